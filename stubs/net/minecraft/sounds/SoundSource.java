// Stand-in for net.minecraft.sounds.SoundSource (Minecraft 1.20.1 / Forge 47): the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource { MASTER, NEUTRAL, PLAYERS, BLOCKS, HOSTILE }
