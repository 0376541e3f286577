/*
 * Defines one block class for the cabin interior whose integer variant picks its behaviour.
 * Variants 1 and 2 get custom outlines, no occlusion, and forward a use to
 * CabinService.requestExit. Variant 3 glows at level 15, and 0 or 3 pass on use. All variants copy
 * a base block's properties, take hardness -1 with very high blast resistance, resist pistons and
 * cannot be destroyed by entities.
 */
package com.tellebex.cabin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shared special block of the cabin interior. Its behaviour depends only on the variant.
 */
public final class CabinBlock extends Block {
    // Variants 1 and 2 are exits (2 puts the player back at the controls); 3 emits light.
    private final int action;

    public CabinBlock(int action) {
        // The light callback reads the constructor argument because the field is not yet set
        // during the super call; hardness -1 makes every variant unbreakable by normal mining.
        super(properties(action).m_60913_(-1f, 3_600_000f).m_222994_()
            .m_60953_(state -> action == 3 ? 15 : 0)
            .m_278166_(PushReaction.BLOCK));
        this.action = action;
    }

    private static Properties properties(int action) {
        Properties properties = Properties.m_60926_(Blocks.f_50075_);
        // Exit variants drop occlusion so their partial shapes do not cull or darken neighbouring
        // faces; other variants keep the copied properties unchanged.
        return action == 1 || action == 2 ? properties.m_60955_() : properties;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Box coordinates are in sixteenths of a block: variant 1 is a full-width, full-height
        // panel 2.3 units thick just past the block's middle on z.
        if (action == 1) return m_49796_(0, 0, 6.7, 16, 16, 9.0);
        // Variant 2 is the union of a base 8 units high, a raised part up to 13 and a front lip at
        // heights 8 to 10.
        if (action == 2) return Shapes.m_83124_(m_49796_(1, 0, 2, 15, 8, 14),
            m_49796_(2, 8, 5, 14, 13, 13), m_49796_(3, 8, 2, 13, 10, 6));
        // Variants 0 and 3 keep the inherited shape.
        return super.m_5940_(state, level, pos, context);
    }

    /**
     * The exit variants do not occlude neighbouring faces.
     */
    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return action == 1 || action == 2 ? Shapes.m_83040_() : super.m_7952_(state, level, pos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the exit variants react to use; sneaking on variant 1 is the emergency exit.
        if (action == 0 || action == 3) return InteractionResult.PASS;
        // Only the server side queues an exit; the sided result still reports success on the
        // client.
        if (player instanceof ServerPlayer server) {
            // Variant 2 asks to be seated at the controls, and only a sneaking use of variant 1
            // triggers the emergency path.
            CabinService.requestExit(server, action == 2, action == 1 && player.m_6144_());
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // Together with CabinService.protect, which cancels player breaking, no variant can be
        // removed by entities or players.
        return false;
    }
}
