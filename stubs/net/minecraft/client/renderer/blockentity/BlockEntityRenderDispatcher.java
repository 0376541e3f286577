// Stand-in for net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher (Minecraft 1.20.1 / Forge 47):
// builds each block entity type's registered renderer once and draws block entities through it (recorded).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;

public class BlockEntityRenderDispatcher {
    // Each block entity drawn through renderItem, in order.
    public final List<BlockEntity> drawn = new ArrayList<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    // Null when no renderer is registered for the type.
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> renderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.getType(), type -> {
            BlockEntityRendererProvider<?> provider = EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITIES.get(type);
            return provider == null ? null : provider.create(new BlockEntityRendererProvider.Context());
        });
    }

    // Draws outside any level (as an item or display), at tick time 0; false when the type has no renderer.
    public <E extends BlockEntity> boolean m_112272_(E blockEntity, PoseStack pose, MultiBufferSource buffers,
            int light, int overlay) {
        drawn.add(blockEntity);
        BlockEntityRenderer<E> renderer = renderer(blockEntity);
        if (renderer == null) {
            return false;
        }
        renderer.m_6922_(blockEntity, 0.0F, pose, buffers, light, overlay);
        return true;
    }
}
