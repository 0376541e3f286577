/*
 * A block built from another block's properties with strength 4.0, whose only added behaviour is
 * creating a SupportBlockEntity for its position.
 */
package com.tellebex.rigging;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class SupportBlock extends Block implements EntityBlock {
    public SupportBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(4.0F).m_60955_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placement gets its own entity, which starts with no owner and no offsets.
        return new SupportBlockEntity(pos, state);
    }
}
