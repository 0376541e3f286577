/*
 * Draws a configured support block's sling over the footprint of its anchors. The anchor positions
 * give a bounding rectangle on x and z, and the sling runs from that rectangle's corners up to a
 * point just above the support block's centre. Unconfigured supports draw nothing.
 */
package com.tellebex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tellebex.rigging.SupportBlockEntity;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class SupportRenderer implements BlockEntityRenderer<SupportBlockEntity>
{
    public SupportRenderer(BlockEntityRendererProvider.Context context)
    {
    }

    @Override
    public void m_6922_(SupportBlockEntity support, float partial, PoseStack poseStack,
            MultiBufferSource buffers, int light, int overlay)
    {
        if (!support.configured())
        {
            return;
        }
        List<BlockPos> anchors = support.anchors();
        int minX = anchors.stream().mapToInt(anchor -> anchor.m_123341_()).min().orElse(0);
        int maxX = anchors.stream().mapToInt(anchor -> anchor.m_123341_()).max().orElse(0);
        int minZ = anchors.stream().mapToInt(anchor -> anchor.m_123343_()).min().orElse(0);
        int maxZ = anchors.stream().mapToInt(anchor -> anchor.m_123343_()).max().orElse(0);
        // The height is taken from the first anchor only, which relies on a configured support
        // having at least one anchor. An empty list would make get(0) throw, even though the min
        // and max fall back to 0.
        int y = anchors.get(0).m_123342_();
        BlockPos pos = support.m_58899_();
        poseStack.m_85836_();
        // Moves from the block's own origin to the rectangle's lowest corner at anchor height, so
        // the sling's grid coordinates start at 0.
        poseStack.m_252880_(minX - pos.m_123341_(), y - pos.m_123342_(), minZ - pos.m_123343_());
        // The size is inclusive: anchors at x 2 and 6 give a width of 5. The top point is the
        // support block's centre, 0.65 up, given in this shifted frame.
        RiggingCables.sling(poseStack, buffers, light, maxX - minX + 1, maxZ - minZ + 1,
                new Vec3(pos.m_123341_() - minX + 0.5D, pos.m_123342_() - y + 0.65D,
                        pos.m_123343_() - minZ + 0.5D));
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(SupportBlockEntity support)
    {
        return true;
    }
}
