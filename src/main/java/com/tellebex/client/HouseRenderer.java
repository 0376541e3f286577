/*
 * Draws a carried house from a block snapshot in its visual tag: a width by height by depth grid
 * of block-state ids, drawn around the entity and tilted by interpolated sway. When the carrier is
 * an aircraft it also draws a cable from the aircraft's hook to the support point. The sling from
 * the grid corners to the support position is drawn in every case. Animated block-entity blocks
 * are drawn through dummy block entities cached by state id. The frustum test is overridden to
 * always pass.
 */
package com.tellebex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tellebex.entity.AircraftEntity;
import com.tellebex.rigging.HouseEntity;
import com.tellebex.rigging.HouseRigging;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class HouseRenderer extends EntityRenderer<HouseEntity>
{
    private final BlockRenderDispatcher blocks;
    /**
     * Cache keyed by block-state id. Each state's block entity is created once and then reused
     * across houses and frames; entries are never removed.
     */
    private final Map<Integer, BlockEntity> displayEntities = new HashMap<>();

    public HouseRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        this.blocks = context.m_234597_();
        this.f_114477_ = 3.0F;
    }

    @Override
    public void m_7392_(HouseEntity house, float yaw, float partial, PoseStack poseStack,
            MultiBufferSource buffers, int light)
    {
        CompoundTag visual = house.visual();
        int width = visual.m_128451_("Width");
        int height = visual.m_128451_("Height");
        int depth = visual.m_128451_("Depth");
        // Widths outside 1..7, heights over 6 and depths over 7 draw nothing. A zero or negative
        // height or depth passes this check, but the loops then draw no blocks.
        if (width < 1 || width > 7 || height > 6 || depth > 7)
        {
            return;
        }
        int[] states = visual.m_128465_("States");
        BlockPos support = NbtUtils.m_129239_(visual.m_128469_("Support"));
        if (house.m_9236_().m_6815_(house.carrier()) instanceof AircraftEntity ship)
        {
            // Both cable ends are taken relative to the house position, because drawing starts at
            // the entity.
            RiggingCables.cable(poseStack, buffers, light, HouseRigging.hookTop(ship).m_82546_(house.m_20182_()),
                    house.supportWorld().m_82546_(house.m_20182_()));
        }
        // Sway is interpolated between the previous tick and the current one; for example,
        // previous 2 and current 6 at a partial of 0.25 gives 3.
        float rx = house.previousSwayX + (house.swayX() - house.previousSwayX) * partial;
        float rz = house.previousSwayZ + (house.swayZ() - house.previousSwayZ) * partial;
        poseStack.m_85836_();
        // The tilt pivots on the middle of the grid: lift to half height, rotate by rz then rx,
        // then shift back so the grid is centred on x and z with its base at the entity.
        poseStack.m_85837_(0.0D, height / 2.0D, 0.0D);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rz));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rx));
        poseStack.m_85837_(-width / 2.0D, -height / 2.0D, -depth / 2.0D);
        for (int y = 0; y < height; y++)
        {
            for (int z = 0; z < depth; z++)
            {
                for (int x = 0; x < width; x++)
                {
                    // States are stored by y, then z, then x. With width 3 and depth 2, the block
                    // at x 1, y 1, z 0 is index (1*2+0)*3+1 = 7. Indexes past the array end are
                    // skipped, so a short array leaves gaps instead of throwing.
                    int index = (y * depth + z) * width + x;
                    if (index >= states.length)
                    {
                        continue;
                    }
                    BlockState state = Block.m_49803_(states[index]);
                    if (!state.m_60795_())
                    {
                        poseStack.m_85836_();
                        poseStack.m_252880_(x, y, z);
                        // Blocks with the animated entity render shape go through a cached block
                        // entity and its renderer instead of the block model path.
                        if (state.m_60799_() == RenderShape.ENTITYBLOCK_ANIMATED
                                && state.m_60734_() instanceof EntityBlock entityBlock)
                        {
                            int key = states[index];
                            BlockEntity blockEntity = this.displayEntities.computeIfAbsent(key,
                                    stateKey -> entityBlock.m_142194_(BlockPos.f_121853_, state));
                            // The factory may return null; computeIfAbsent then stores nothing, so
                            // creation is retried on later frames and the block is skipped for
                            // now.
                            if (blockEntity != null)
                            {
                                Minecraft.m_91087_().m_167982_().m_112272_(blockEntity, poseStack, buffers, light,
                                        OverlayTexture.f_118083_);
                            }
                        }
                        else
                        {
                            this.blocks.m_110912_(state, poseStack, buffers, light, OverlayTexture.f_118083_);
                        }
                        poseStack.m_85849_();
                    }
                }
            }
        }
        // The support position is used in the grid's own block units, offset to the block centre
        // and 0.65 up. It is drawn inside the tilted pose, so the sling sways with the house.
        RiggingCables.sling(poseStack, buffers, light, width, depth, new Vec3(support.m_123341_() + 0.5D,
                support.m_123342_() + 0.65D, support.m_123343_() + 0.5D));
        poseStack.m_85849_();
        super.m_7392_(house, yaw, partial, poseStack, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(HouseEntity house)
    {
        return InventoryMenu.f_39692_;
    }

    @Override
    public boolean m_5523_(HouseEntity house, Frustum frustum, double x, double y, double z)
    {
        return true;
    }
}
