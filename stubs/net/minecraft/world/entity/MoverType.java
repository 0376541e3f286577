// Stand-in for net.minecraft.world.entity.MoverType (Minecraft 1.20.1 / Forge 47): what causes an Entity.move.
package net.minecraft.world.entity;

public enum MoverType { SELF }
