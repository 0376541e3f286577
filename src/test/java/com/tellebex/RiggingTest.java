package com.tellebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellebex.cabin.CabinService;
import com.tellebex.entity.AircraftEntity;
import com.tellebex.registry.ModBlocks;
import com.tellebex.registry.ModItems;
import com.tellebex.rigging.HouseData;
import com.tellebex.rigging.HouseEntity;
import com.tellebex.rigging.HousePayload;
import com.tellebex.rigging.HouseRigging;
import com.tellebex.rigging.SupportBlockEntity;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class RiggingTest {
    static final BlockPos SUPPORT = new BlockPos(6, 66, 6), CHEST = new BlockPos(5, 65, 5);
    static final List<BlockPos> CORNERS = List.of(new BlockPos(4, 64, 4), new BlockPos(8, 64, 4), new BlockPos(4, 64, 8), new BlockPos(8, 64, 8));

    /** The house on x and z 4..8: a plank floor with anchors on its corners, walls, a chest holding a diamond, the support on a post over the centre. */
    static void build(TestWorld w) {
        w.fill(4, 64, 4, 8, 65, 8, Blocks.OAK_PLANKS.m_49966_());
        w.fill(5, 65, 5, 7, 65, 7, Blocks.f_50016_.m_49966_());
        w.level.m_7731_(SUPPORT.m_7495_(), Blocks.OAK_PLANKS.m_49966_(), 3);
        for (BlockPos corner : CORNERS) {
            w.level.m_7731_(corner, Blocks.f_50016_.m_49966_(), 3); // left open for the anchor
            put(w, ModItems.ANCHOR.get(), corner);
        }
        w.level.m_7731_(CHEST, Blocks.CHEST.m_49966_(), 3);
        ((ChestBlockEntity) w.level.m_7702_(CHEST)).m_6836_(0, new ItemStack(Items.DIAMOND));
        put(w, ModItems.SUPPORT.get(), SUPPORT);
        w.hold(w.player, new ItemStack(ModItems.SPOOL.get()));
    }

    /** The player places the item's block at p, as a right-click on the top of the block below. */
    static void put(TestWorld w, Item item, BlockPos p) {
        w.hold(w.player, new ItemStack(item));
        w.useOnFloor(w.player, p.m_123341_(), p.m_123342_() - 1, p.m_123343_());
    }

    /** Clicks the blocks with the spool in hand. */
    static void spool(TestWorld w, List<BlockPos> clicks) {
        for (BlockPos p : clicks) w.useOnFloor(w.player, p.m_123341_(), p.m_123342_(), p.m_123343_());
    }

    /** Builds and configures the house, and flies a tandem helicopter whose hook hangs at the support. */
    static AircraftEntity rigged(TestWorld w) {
        build(w);
        spool(w, CORNERS);
        spool(w, List.of(SUPPORT));
        AircraftEntity heli = w.fly(5, -10, -10);
        heli.m_146884_(new Vec3(6.5, 72.15, 7.2)); // the hook: 0.5 up and 0.7 back, then the winch's 6 down
        w.tick(2);
        return heli;
    }

    static HouseEntity house(TestWorld w) {
        return (HouseEntity) w.level.entities().stream().filter(e -> e instanceof HouseEntity).findFirst().orElse(null);
    }

    /** The last message's English text. */
    static String last(TestWorld w) {
        List<String> texts = TestWorld.texts(w.player);
        return texts.get(texts.size() - 1);
    }

    /** R1: the spool selects up to four anchors, afresh when sneaking or in another level, and configures the support. */
    @Test
    void spoolConfiguresSupport() {
        try (TestWorld world = new TestWorld()) {
            BlockPos fifth = new BlockPos(10, 64, 10);
            put(world, ModItems.ANCHOR.get(), fifth);
            build(world);
            spool(world, CORNERS.subList(0, 2));
            assertEquals("Anchors selected: 2 of 4", last(world));
            world.player.setShiftKeyDown(true);
            spool(world, CORNERS.subList(2, 3));
            assertEquals("Anchors selected: 1 of 4", last(world));
            world.player.setShiftKeyDown(false);
            ServerLevel cabins = world.server.m_129880_(CabinService.DIMENSION);
            cabins.m_7731_(fifth.m_7495_(), Blocks.STONE.m_49966_(), 3);
            world.player.m_8999_(cabins, 10, 65, 10, 0, 0);
            put(world, ModItems.ANCHOR.get(), fifth);
            world.hold(world.player, new ItemStack(ModItems.SPOOL.get()));
            spool(world, List.of(fifth));
            world.player.m_8999_(world.level, 10, 65, 10, 0, 0);
            spool(world, CORNERS);
            assertEquals("Anchors selected: 4 of 4", last(world));
            spool(world, List.of(CORNERS.get(0), fifth));
            assertEquals("message.tellebex.rigging.select_four", TestWorld.said(world.player));
            spool(world, List.of(SUPPORT));
            assertEquals("message.tellebex.rigging.configured", TestWorld.said(world.player));
            SupportBlockEntity support = (SupportBlockEntity) world.level.m_7702_(SUPPORT);
            assertEquals(world.player.m_20148_(), support.owner());
            assertEquals(Set.copyOf(CORNERS), Set.copyOf(support.anchors()));
        }
    }

    /** R2: Action 12 over the support lifts the house: its blocks leave the world and it hangs from the hook. */
    @Test
    void actionTwelveCapturesHouse() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity heli = rigged(world);
            world.action(12);
            assertEquals("message.tellebex.rigging.attached", TestWorld.said(world.player));
            assertTrue(world.level.m_8055_(CHEST).m_60795_() && world.level.m_8055_(CORNERS.get(0)).m_60795_());
            world.tick(20);
            assertTrue(heli.hasHouse());
            assertEquals(0, house(world).supportWorld().m_82554_(HouseRigging.hook(heli)), 0.05);
        }
    }

    /** R3: the house follows the hook, swaying and slowing the aircraft; the winch lowers and raises it; a free house is picked up again. */
    @Test
    void houseFollowsHookAndWinch() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity heli = rigged(world);
            world.action(12);
            for (int i = 0; i < 4; i++) {
                world.control(1 | 16);
                world.tick(10);
            }
            assertTrue(heli.m_20182_().f_82480_ > 80 && heli.m_20184_().f_82481_ > 0.2 && heli.m_20184_().f_82481_ < 0.35);
            assertTrue(house(world).supportWorld().m_82554_(HouseRigging.hook(heli)) < 1 && house(world).swayX() < -0.5);
            world.action(11);
            for (int i = 0; i < 5; i++) world.action(13);
            world.tick(110);
            assertEquals(14, heli.winch(), 1e-3);
            assertEquals(0, house(world).supportWorld().m_82554_(HouseRigging.hook(heli)), 0.01);
            world.action(14);
            world.tick(40);
            assertEquals(12, heli.winch(), 1e-3);
            assertEquals(0, house(world).supportWorld().m_82554_(HouseRigging.hook(heli)), 0.01);

            heli.m_6469_(world.level.damageSources().generic(), 500);
            AircraftEntity next = world.fly(5, -10, -10);
            next.m_146884_(house(world).supportWorld().m_82520_(0, 5.5, 0.7));
            world.action(12);
            assertEquals("message.tellebex.rigging.attached", TestWorld.said(world.player));
            world.tick(1);
            assertEquals(next.m_19879_(), house(world).carrier());
        }
    }

    /** R4: carried to a new spot and lowered, Action 15 writes the blocks and the chest's item back there. */
    @Test
    void actionFifteenPlacesHouse() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity heli = rigged(world);
            world.action(12);
            heli.m_146884_(new Vec3(-7.5, 72.3, -6.8)); // the house 0.15 over the floor, its corner at (-10, 64, -10)
            world.tick(30);
            world.action(15);
            assertEquals("message.tellebex.rigging.placed", TestWorld.said(world.player));
            ChestBlockEntity chest = (ChestBlockEntity) world.level.m_7702_(CHEST.m_7918_(-14, 0, -14));
            assertEquals(Items.DIAMOND, chest.m_8020_(0).getItem());
            assertTrue(world.level.m_8055_(new BlockPos(-6, 64, -6)).m_60713_(ModBlocks.ANCHOR.get()));
            world.tick(1);
            assertEquals(null, house(world));
            assertTrue(!heli.hasHouse());
        }
    }

    /** R5: when the carrier is destroyed the house is left free and settles 0.1 a tick; its owner places it by right-click. */
    @Test
    void destroyedCarrierLeavesHouseToSettle() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity heli = rigged(world);
            world.action(12);
            heli.m_146884_(heli.m_20182_().m_82520_(0, 3, 0));
            world.tick(40);
            HouseEntity house = house(world);
            assertEquals(67, house.m_20186_(), 0.01);
            heli.m_6469_(world.level.damageSources().generic(), 500);
            world.tick(1);
            assertTrue(!heli.m_6084_() && house.carrier() == -1);
            assertEquals(66.9, house.m_20186_(), 0.01);
            world.tick(40);
            assertEquals(64, house.m_20186_(), 0.01);
            world.player.interactOn(house, InteractionHand.MAIN_HAND);
            assertEquals("message.tellebex.rigging.placed", TestWorld.said(world.player));
            assertEquals(Items.DIAMOND, ((ChestBlockEntity) world.level.m_7702_(CHEST)).m_8020_(0).getItem());
        }
    }

    static HouseData.Entry restart(TestWorld w, HouseData.Entry cut) {
        HouseData.get(w.server).persist(w.server);
        w.stop();
        w.start();
        return HouseData.get(w.server).entries.get(cut.id);
    }

    /** R6: the ledger survives restarts; a cut-short capture and placement are finished, one that cannot finish is quarantined; a missing house is spawned again. */
    @Test
    void ledgerRecoversAcrossRestart() {
        try (TestWorld world = new TestWorld()) {
            rigged(world);
            world.action(12);
            HouseData.Entry entry = HouseData.get(world.server).entries.values().iterator().next();
            entry.phase = HouseData.CAPTURING; // as capture saves it before it removes any block
            entry = restart(world, entry);
            assertEquals(HouseData.AIRBORNE, entry.phase);
            world.tick(100);
            assertEquals(null, house(world));
            world.tick(20);
            assertEquals(entry.pos, house(world).m_20182_());
            assertEquals(new ChunkPos(BlockPos.m_274446_(entry.pos)), world.level.m_7726_().tickets().get(0).pos());

            // Placements cut short after phase 2 was saved: one with its destination, one without.
            HouseData.Entry stray = new HouseData.Entry(UUID.randomUUID(), entry.owner, null, entry.dimension, entry.source, HousePayload.load(world.level, entry.payload));
            stray.phase = HouseData.PLACING;
            HouseData.get(world.server).entries.put(stray.id, stray);
            entry.destination = new BlockPos(-10, 64, -10);
            entry.phase = HouseData.PLACING;
            entry = restart(world, entry);
            assertEquals(HouseData.COMPLETED, entry.phase);
            assertEquals(Items.DIAMOND, ((ChestBlockEntity) world.level.m_7702_(new BlockPos(-9, 65, -9))).m_8020_(0).getItem());
            stray = HouseData.get(world.server).entries.get(stray.id);
            assertEquals(HouseData.QUARANTINED, stray.phase);
            assertTrue(stray.payload.m_128441_("Cells"));
        }
    }

    /** R7: the support's saved data gives a support elsewhere its owner and the anchors at the same offsets. */
    @Test
    void supportSavesOwnerAndAnchors() {
        try (TestWorld world = new TestWorld()) {
            build(world);
            spool(world, CORNERS);
            spool(world, List.of(SUPPORT));
            CompoundTag tag = world.level.m_7702_(SUPPORT).m_187480_();
            BlockPos moved = SUPPORT.m_7918_(-10, -2, 0);
            put(world, ModItems.SUPPORT.get(), moved);
            SupportBlockEntity copy = (SupportBlockEntity) world.level.m_7702_(moved);
            copy.m_142466_(tag);
            assertEquals(world.player.m_20148_(), copy.owner());
            assertEquals(CORNERS.stream().map(p -> p.m_7918_(-10, -2, 0)).collect(Collectors.toSet()), Set.copyOf(copy.anchors()));
            assertTrue(copy.configured());
        }
    }
}
