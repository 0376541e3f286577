// Stand-in for net.minecraftforge.network.NetworkDirection (Minecraft 1.20.1 / Forge 47): which way a play message travels.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
