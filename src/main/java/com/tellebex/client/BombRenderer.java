/*
 * Draws a bomb as one block model squeezed into a narrow upright shape, then lets the base entity
 * renderer add its usual extras; the texture it reports is the block atlas, which matches the
 * block model it draws.
 */
package com.tellebex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tellebex.entity.BombEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Blocks;

public final class BombRenderer extends EntityRenderer<BombEntity>
{
    private final BlockRenderDispatcher blocks;

    public BombRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        this.blocks = context.m_234597_();
    }

    @Override
    public void m_7392_(BombEntity bomb, float yaw, float partial, PoseStack poseStack,
            MultiBufferSource buffers, int light)
    {
        poseStack.m_85836_();
        // The offset is half of the 0.4 scale, so the shrunk unit block spans -0.2 to 0.2 and
        // stays centred on the entity's x and z while resting on its feet.
        poseStack.m_85837_(-0.2D, 0.0D, -0.2D);
        poseStack.m_85841_(0.4F, 0.65F, 0.4F);
        this.blocks.m_110912_(Blocks.f_50077_.m_49966_(), poseStack, buffers, light, OverlayTexture.f_118083_);
        poseStack.m_85849_();
        super.m_7392_(bomb, yaw, partial, poseStack, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(BombEntity bomb)
    {
        return InventoryMenu.f_39692_;
    }
}
