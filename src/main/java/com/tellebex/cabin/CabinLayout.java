/*
 * Places a cabin room in the cabin dimension around the record's grid centre. It first fills a box
 * from y 64 to the ceiling with hull on every face and air inside, with another block replacing
 * the side walls in two rows. It then adds ceiling lights, the exit hatch and console by the front
 * wall, and fittings along both sides. Later placements overwrite earlier ones.
 */
package com.tellebex.cabin;

import com.tellebex.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Builds the interior of a cabin room. */
public final class CabinLayout {
    /**
     * Every position is written with flag 3, updating neighbours and clients, so a rebuild also
     * clears whatever was inside; a small room touches 9 × 17 × 6 = 918 positions.
     */
    public static void build(ServerLevel level, CabinData.Entry room) {
        int halfWidth = room.halfWidth();
        int halfLength = room.halfLength();
        int ceiling = room.ceiling();
        for (int x = -halfWidth; x <= halfWidth; x++) {
            for (int z = -halfLength; z <= halfLength; z++) {
                for (int y = 64; y <= ceiling; y++) {
                    boolean shell = Math.abs(x) == halfWidth || Math.abs(z) == halfLength
                        || y == 64 || y == ceiling;
                    Block block = shell ? ModBlocks.HULL.get() : Blocks.f_50016_;
                    // Only the two x walls get this band, at y 66 and 67 and away from the ends:
                    // in a small room |z| < 6, so z runs from -5 to 5.
                    if (Math.abs(x) == halfWidth && Math.abs(z) < halfLength - 2
                        && (y == 66 || y == 67)) block = Blocks.f_50058_;
                    level.m_7731_(new BlockPos(room.cx() + x, y, room.cz() + z),
                        block.m_49966_(), 3);
                }
            }
        }
        // Lights every four blocks along the centre line of the ceiling.
        for (int z = -halfLength + 2; z < halfLength - 1; z += 4) {
            level.m_7731_(new BlockPos(room.cx(), ceiling, room.cz() + z),
                ModBlocks.LIGHT.get().m_49966_(), 3);
        }
        // Exit hatch and console at the front wall, then the fittings along the side walls.
        level.m_7731_(new BlockPos(room.cx(), 65, room.cz() - halfLength + 1),
            ModBlocks.HATCH.get().m_49966_(), 3);
        // The console sits one block east of the hatch, both in the first row inside the front
        // wall at y 65; CabinService.enter lands the player one row further in.
        level.m_7731_(new BlockPos(room.cx() + 1, 65, room.cz() - halfLength + 1),
            ModBlocks.CONSOLE.get().m_49966_(), 3);
        // Two of the same vanilla block go one block inside the +x wall, three and four rows from
        // the front wall.
        for (int z : new int[] { -halfLength + 3, -halfLength + 4 }) {
            level.m_7731_(new BlockPos(room.cx() + halfWidth - 1, 65, room.cz() + z),
                Blocks.f_50618_.m_49966_(), 3);
        }
        // The opposite wall gets two different vanilla blocks in those same rows.
        level.m_7731_(new BlockPos(room.cx() - halfWidth + 1, 65, room.cz() - halfLength + 3),
            Blocks.f_50091_.m_49966_(), 3);
        level.m_7731_(new BlockPos(room.cx() - halfWidth + 1, 65, room.cz() - halfLength + 4),
            Blocks.f_50094_.m_49966_(), 3);
    }
}
