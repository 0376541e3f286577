// Stand-in for net.minecraft.world.level.chunk.LevelChunk (Minecraft 1.20.1 / Forge 47): a loaded chunk column (its blocks
// stay in the level's map).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class LevelChunk {
    private final ChunkPos pos;

    public LevelChunk(ChunkPos pos) { this.pos = pos; }

    public ChunkPos getPos() { return pos; }
}
