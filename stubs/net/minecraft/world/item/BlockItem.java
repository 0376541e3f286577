// Stand-in for net.minecraft.world.item.BlockItem (Minecraft 1.20.1 / Forge 47): the item of a block, placing its block's
// default state where a player uses it on a block face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    // Into the clicked block if it can be replaced, else beside it on the clicked face; living and collidable entities obstruct.
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        BlockPos clicked = context.m_8083_();
        BlockPos pos = replaceable(level.m_8055_(clicked)) ? clicked : clicked.m_121945_(context.m_43719_());
        if (player != null && (!player.m_36326_() || !level.m_7966_(player, pos))) return InteractionResult.PASS;
        BlockState state = block.m_49966_();
        if (!replaceable(level.m_8055_(pos))) return InteractionResult.FAIL;
        VoxelShape shape = state.m_60812_(level, pos).move(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        if (shape.m_83299_().stream().anyMatch(box -> !level.m_6249_(null, box, e -> e instanceof LivingEntity || e.m_5829_()).isEmpty())) {
            return InteractionResult.FAIL;
        }
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    // Air and fluids give way to a placed block.
    private static boolean replaceable(BlockState state) {
        return state.m_60795_() || !state.m_60819_().m_76178_();
    }
}
