// Stand-in for net.minecraft.world.level.block.FallingBlock (Minecraft 1.20.1 / Forge 47): a block gravity pulls down (sand); falling itself is not modelled.
package net.minecraft.world.level.block;

public class FallingBlock extends Block {
    public FallingBlock(Properties properties) {
        super(properties);
    }
}
