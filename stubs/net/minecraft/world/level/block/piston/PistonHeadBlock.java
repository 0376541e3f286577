// Stand-in for net.minecraft.world.level.block.piston.PistonHeadBlock (Minecraft 1.20.1 / Forge 47): the extended piston's head.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;

public class PistonHeadBlock extends Block {
    public PistonHeadBlock(Properties properties) {
        super(properties);
    }
}
