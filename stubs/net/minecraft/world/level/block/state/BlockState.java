// Stand-in for net.minecraft.world.level.block.state.BlockState (Minecraft 1.20.1 / Forge 47): a block's state, answering from its block and properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    // Index in the global state list (Block.m_49956_).
    public final int id;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table, int id) {
        super(block, values, table);
        this.id = id;
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_60795_() {
        return owner.properties.isAir;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.properties.destroyTime;
    }

    public int getLightEmission() {
        return owner.properties.lightEmission.applyAsInt(this);
    }

    public PushReaction getPistonPushReaction() {
        return owner.properties.pushReaction;
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public RenderShape m_60799_() {
        return owner.getRenderShape(this);
    }

    public FluidState m_60819_() {
        return owner.getFluidState(this);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return owner.m_5940_(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    // Sturdy when the collision boxes reaching that face cover the whole unit square of it.
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // The game tests sturdiness against the block's support shape, which blocks may override
        // and which by default is the collision shape; this stub has no such hook and always uses
        // the collision shape.
        int axis = face.getStepX() != 0 ? 0 : face.getStepY() != 0 ? 1 : 2, u = (axis + 1) % 3, v = (axis + 2) % 3;
        boolean positive = face.getStepX() + face.getStepY() + face.getStepZ() > 0;
        List<double[]> rects = new ArrayList<>();
        TreeSet<Double> us = new TreeSet<>(List.of(0.0, 1.0)), vs = new TreeSet<>(List.of(0.0, 1.0));
        for (AABB box : m_60812_(level, pos).m_83299_()) {
            double[] min = {box.f_82288_, box.f_82289_, box.f_82290_}, max = {box.f_82291_, box.f_82292_, box.f_82293_};
            if (positive ? max[axis] < 1 - 1e-7 : min[axis] > 1e-7) continue;
            rects.add(new double[] {min[u], min[v], max[u], max[v]});
            for (double d : new double[] {min[u], max[u]}) if (d > 0 && d < 1) us.add(d);
            for (double d : new double[] {min[v], max[v]}) if (d > 0 && d < 1) vs.add(d);
        }
        // Every cell of the grid the box edges make must lie inside some box.
        for (Double u0 = us.first(), u1; (u1 = us.higher(u0)) != null; u0 = u1) {
            for (Double v0 = vs.first(), v1; (v1 = vs.higher(v0)) != null; v0 = v1) {
                double cu = (u0 + u1) / 2, cv = (v0 + v1) / 2;
                if (rects.stream().noneMatch(r -> r[0] <= cu && cu <= r[2] && r[1] <= cv && cv <= r[3])) return false;
            }
        }
        return true;
    }
}
