// Stand-in for net.minecraft.world.level.levelgen.Heightmap (Minecraft 1.20.1 / Forge 47): the heightmap kinds
// (Level.m_5452_ scans the column).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    // The highest block that blocks motion or holds a fluid (no leaves exist here).
    public enum Types { MOTION_BLOCKING_NO_LEAVES }
}
