// Stand-in for net.minecraft.world.level.block.DoorBlock (Minecraft 1.20.1 / Forge 47): a two-block door with a half (lower by default) and a facing.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = EnumProperty.create("half", DoubleBlockHalf.class);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public DoorBlock(Properties properties) {
        super(properties, FACING, f_52730_);
        registerDefaultState(m_49966_().m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }
}
