// Stand-in for net.minecraft.world.level.block.piston.PistonBaseBlock (Minecraft 1.20.1 / Forge 47): the piston body; pushing is not modelled.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;

public class PistonBaseBlock extends Block {
    public PistonBaseBlock(Properties properties) {
        super(properties);
    }
}
