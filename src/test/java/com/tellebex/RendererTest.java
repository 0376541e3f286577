/*
 * Draws aircraft, bomb, lifted house and lift support through the renderers their registrations
 * provide, and measures each draw by the vertex count of a fresh buffer source and by the block
 * states the block renderer records in its drawn list. That list lives on the shared Minecraft
 * instance, so it is cleared at the start of each entity draw and afterward holds only that draw's
 * blocks.
 */
package com.tellebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tellebex.entity.AircraftEntity;
import com.tellebex.registry.ModBlocks;
import com.tellebex.registry.ModEntities;
import com.tellebex.rigging.HouseData;
import com.tellebex.rigging.HouseEntity;
import com.tellebex.rigging.HousePayload;
import com.tellebex.rigging.HouseRigging;
import com.tellebex.rigging.SupportBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class RendererTest {
    private static final Minecraft MC = Minecraft.m_91087_();
    private static final int LIGHT = 0xF000F0;

    /** Draws the entity with the renderer built from its registered provider; the vertices recorded. */
    private static int draw(Entity entity) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        MC.getBlockRenderer().drawn.clear();
        MC.entityRenderer(entity).m_7392_(entity, entity.m_146908_(), 0, new PoseStack(), buffers, LIGHT);
        return buffers.vertexCount();
    }

    /**
     * Unlike the entity overload this one leaves the drawn block list untouched, so only its
     * vertex count is meaningful.
     */
    private static int draw(SupportBlockEntity support) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        MC.blockEntityRenderer(support).m_6922_(support, 0, new PoseStack(), buffers, LIGHT, 0);
        return buffers.vertexCount();
    }

    /** K5: every variant, the bomb, a carried house (blocks, cable, sling) and a configured support draw. */
    @Test
    void renderersDraw() {
        try (TestWorld world = new TestWorld()) {
            List<BlockState> blocks = MC.getBlockRenderer().drawn;
            AircraftEntity heli = world.place(5, 0, 0);
            // One aircraft is switched through all six variants, and each must write over 100
            // vertices and draw at least one block.
            for (int variant = 0; variant < 6; variant++) {
                heli.setVariant(variant);
                assertTrue(draw(heli) > 100 && !blocks.isEmpty(), "variant " + variant);
            }
            assertEquals(0, draw(ModEntities.BOMB.get().m_20615_(world.level)));
            // The bomb writes no vertices of its own and sends exactly one block state to the
            // block renderer.
            assertEquals(List.of(Blocks.f_50077_.m_49966_()), blocks);

            // A 3 x 2 x 3 house on the tandem helicopter's hook, spawned as a capture spawns it.
            List<HousePayload.Cell> cells = new ArrayList<>();
            // Nine stone cells form the 3 by 3 base; with the support and the chest on the second
            // layer the payload holds 11 cells.
            for (BlockPos at : BlockPos.m_121940_(BlockPos.f_121853_, new BlockPos(2, 0, 2))) {
                cells.add(new HousePayload.Cell(at.m_7949_(), Blocks.STONE.m_49966_(), null));
            }
            cells.add(new HousePayload.Cell(new BlockPos(1, 1, 1), ModBlocks.LIFT_SUPPORT.get().m_49966_(), null));
            cells.add(new HousePayload.Cell(new BlockPos(0, 1, 0), Blocks.CHEST.m_49966_(), null));
            // The block entity renderer's list is cleared here so its first entry must be the
            // chest.
            MC.m_167982_().drawn.clear();
            HouseData.Entry entry = new HouseData.Entry(UUID.randomUUID(), world.player.m_20148_(), heli.m_20148_(),
                    "minecraft:overworld", new BlockPos(-1, 64, -12), new HousePayload(3, 2, 3, new BlockPos(1, 1, 1), cells));
            entry.phase = HouseData.AIRBORNE;
            // The entry is set to AIRBORNE and registered in HouseData before HouseRigging.spawn,
            // as a capture leaves it.
            HouseData.get(world.server).entries.put(entry.id, entry);
            HouseEntity house = HouseRigging.spawn(world.level, entry);
            world.tick(1);
            assertEquals(16 * 13, draw(house)); // the cable and the sling's 12 cables, 16 vertices each
            assertEquals(10, blocks.size()); // the chest goes through its block entity renderer
            assertEquals(Blocks.CHEST, MC.m_167982_().drawn.get(0).m_58900_().m_60734_());
            house.visual().m_128405_("Width", 8); // over 7 x 6 x 7, as a client might receive it
            // Over-large bounds make the renderer draw nothing at all, neither cables nor blocks.
            assertEquals(0, draw(house));
            assertTrue(blocks.isEmpty());

            List<BlockPos> anchors = List.of(new BlockPos(10, 64, 10), new BlockPos(14, 64, 10),
                    new BlockPos(10, 64, 14), new BlockPos(14, 64, 14));
            anchors.forEach(at -> world.level.m_7731_(at, ModBlocks.ANCHOR.get().m_49966_(), 3));
            // The four anchors mark a 4 by 4 square, and the support sits above its centre at (12,
            // 66, 12), two blocks higher.
            BlockPos top = new BlockPos(12, 66, 12);
            world.level.m_7731_(top, ModBlocks.LIFT_SUPPORT.get().m_49966_(), 3);
            SupportBlockEntity support = (SupportBlockEntity) world.level.m_7702_(top);
            assertEquals(0, draw(support));
            assertTrue(support.configure(world.player, anchors));
            // Unconfigured the support draws nothing; once configure succeeds it draws 12 cables
            // of 16 vertices, 192 in all.
            assertEquals(16 * 12, draw(support));
        }
    }
}
