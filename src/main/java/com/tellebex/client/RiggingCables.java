/*
 * Draws rigging as thin square tubes textured with a single block sprite. cable emits four quads
 * between two points in the current pose. sling builds three-segment cables from each bottom
 * corner of a grid: outwards, then up to the height of a top point, then in to that point. The
 * house and support renderers both pass coordinates that are already local to their pose.
 */
package com.tellebex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

public final class RiggingCables
{
    public static void cable(PoseStack poseStack, MultiBufferSource buffers, int light, Vec3 start, Vec3 end)
    {
        Vec3 direction = end.m_82546_(start);
        // Ends closer than about 0.003 draw nothing, which also avoids normalising a zero vector
        // below.
        if (direction.m_82556_() < 0.00001D)
        {
            return;
        }
        // Build a square cross-section perpendicular to the cable
        Vec3 uVec = direction.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        // A vertical cable crossed with up gives almost nothing, so the x axis is used instead.
        if (uVec.m_82556_() < 0.001D)
        {
            uVec = new Vec3(1.0D, 0.0D, 0.0D);
        }
        // Corners sit 0.035 from the cable's axis, so each side of the square is about 0.049 wide.
        uVec = uVec.m_82541_().m_82490_(0.035D);
        // v is perpendicular to both the cable and u, giving two orthogonal axes for the
        // cross-section.
        Vec3 vVec = direction.m_82537_(uVec).m_82541_().m_82490_(0.035D);
        // The corners in the order u, v, -u, -v go round the square, so each consecutive pair
        // forms one side.
        Vec3[] edge = { uVec, vVec, uVec.m_82490_(-1.0D), vVec.m_82490_(-1.0D) };
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_)
                .apply(new ResourceLocation("minecraft", "block/polished_blackstone"));
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(InventoryMenu.f_39692_));
        for (int i = 0; i < 4; i++)
        {
            // next wraps 3 back to 0, which closes the tube.
            int next = (i + 1) % 4;
            // The sum of a side's two corners points out through the middle of that side, giving
            // its outward normal.
            Vec3 normal = edge[i].m_82549_(edge[next]).m_82541_();
            Vec3[] verts = {
                    start.m_82549_(edge[i]),
                    start.m_82549_(edge[next]),
                    end.m_82549_(edge[next]),
                    end.m_82549_(edge[i]) };
            // The whole sprite is stretched along each side, whatever the cable's length.
            float[] uCoords =
                    { sprite.m_118409_(), sprite.m_118410_(), sprite.m_118410_(), sprite.m_118409_() };
            float[] vCoords =
                    { sprite.m_118411_(), sprite.m_118411_(), sprite.m_118412_(), sprite.m_118412_() };
            for (int j = 0; j < 4; j++)
            {
                // Each vertex is transformed by the current pose, tinted light grey at full alpha
                // and lit with the light passed in.
                consumer.m_252986_(poseStack.m_85850_().m_252922_(), (float) verts[j].f_82479_,
                        (float) verts[j].f_82480_, (float) verts[j].f_82481_)
                        .m_6122_(235, 235, 235, 255).m_7421_(uCoords[j], vCoords[j])
                        .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                        .m_252939_(poseStack.m_85850_().m_252943_(), (float) normal.f_82479_,
                                (float) normal.f_82480_, (float) normal.f_82481_)
                        .m_5752_();
            }
        }
    }

    public static void sling(PoseStack poseStack, MultiBufferSource buffers, int light, int width, int depth, Vec3 top)
    {
        // Only the four corner cells are used. With a width or depth of 1 the same corner comes up
        // twice, so its cables are drawn twice.
        for (int x : new int[] { 0, width - 1 })
        {
            for (int z : new int[] { 0, depth - 1 })
            {
                Vec3 anchor = new Vec3(x + 0.5D, 0.85D, z + 0.5D);
                // The bend point sits 0.1 outside the grid at that corner, at the anchor's 0.85
                // height; a width of 5 puts the far x bend at 5.1.
                Vec3 edge = new Vec3(x == 0 ? -0.1D : width + 0.1D, 0.85D, z == 0 ? -0.1D : depth + 0.1D);
                Vec3 guide = new Vec3(edge.f_82479_, top.f_82480_, edge.f_82481_);
                cable(poseStack, buffers, light, anchor, edge);
                cable(poseStack, buffers, light, edge, guide);
                cable(poseStack, buffers, light, guide, top);
            }
        }
    }
}
