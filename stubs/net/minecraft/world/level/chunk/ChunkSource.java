// Stand-in for net.minecraft.world.level.chunk.ChunkSource (Minecraft 1.20.1 / Forge 47): a level's chunk provider; every
// chunk counts as loaded here.
package net.minecraft.world.level.chunk;

public class ChunkSource {
}
