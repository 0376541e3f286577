/*
 * Checks the refusals of house rigging: configuring a lift support with a spool, capturing a house
 * with action 12, recovering cut-short captures at restart, placing the house with action 15 and
 * carrying it into a wall. Each outcome is read as the word after the message.tellebex.rigging.
 * prefix of the last message the player was told. RiggingTest supplies the rigged site, its
 * corners, support and chest, and the restart and house helpers. A static Forge listener, switched
 * by the cancel field, cancels the chosen block events so the protection refusals can be reached.
 */
package com.tellebex;

import static com.tellebex.RiggingTest.CORNERS;
import static com.tellebex.RiggingTest.SUPPORT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tellebex.entity.AircraftEntity;
import com.tellebex.registry.ModBlocks;
import com.tellebex.registry.ModItems;
import com.tellebex.rigging.HouseData;
import com.tellebex.rigging.HouseEntity;
import com.tellebex.rigging.HousePayload;
import com.tellebex.rigging.SupportBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

class RiggingRulesTest {
    /**
     * Block event class to cancel, or null for none; it is static and outlives each test, so every
     * test that sets it clears it right after the action.
     */
    static Class<?> cancel;

    static {
        MinecraftForge.EVENT_BUS.addListener(BlockEvent.class, e -> { if (cancel != null && cancel.isInstance(e)) e.setCanceled(true); });
    }

    static final BlockState AIR = Blocks.f_50016_.m_49966_(), STONE = Blocks.STONE.m_49966_();

    static String word(TestWorld w, ServerPlayer who) {
        return TestWorld.said(who).substring("message.tellebex.rigging.".length());
    }

    /** The player selects the anchors with a fresh spool and clicks a support placed at the position. */
    static String configure(TestWorld w, ServerPlayer who, List<BlockPos> anchors, BlockPos support) {
        w.level.m_7731_(support, ModBlocks.LIFT_SUPPORT.get().m_49966_(), 3);
        w.hold(who, new ItemStack(ModItems.SPOOL.get()));
        // Anchors are used in the given order, then the support, and only the word said after that
        // last use is returned.
        for (BlockPos p : anchors) w.useOnFloor(who, p.m_123341_(), p.m_123342_(), p.m_123343_());
        w.useOnFloor(who, support.m_123341_(), support.m_123342_(), support.m_123343_());
        return word(w, who);
    }

    /** Sets the block, sends the action, and puts the old block back: returns the word said. */
    static String with(TestWorld w, BlockPos at, BlockState state, int action) {
        BlockState old = w.level.m_8055_(at);
        w.level.m_7731_(at, state, 3);
        String said = act(w, action);
        // The old state goes back after the word is read, so each check starts again from the
        // rigged site.
        w.level.m_7731_(at, old, 3);
        return said;
    }

    static String act(TestWorld w, int action) {
        w.action(action);
        return word(w, w.player);
    }

    /** Configure refuses three anchors, too wide a span, a support off-centre or too high, a lost anchor, a player who may not build and another's support. */
    @Test
    void supportConfigureChecks() {
        try (TestWorld world = new TestWorld()) {
            RiggingTest.build(world);
            ServerPlayer p = world.player;
            assertEquals("configuration_failed", configure(world, p, CORNERS.subList(0, 3), SUPPORT));
            world.fill(0, 64, 4, 0, 64, 8, ModBlocks.ANCHOR.get().m_49966_());
            // A column of anchors at x 0, z 4 to 8, paired with two corners and a support at (4,
            // 66, 6), makes the too-wide set.
            assertEquals("configuration_failed", configure(world, p, List.of(CORNERS.get(1), CORNERS.get(3), new BlockPos(0, 64, 4), new BlockPos(0, 64, 8)), new BlockPos(4, 66, 6)));
            // One block off in x already counts as off-centre, and four blocks up as too high.
            assertEquals("configuration_failed", configure(world, p, CORNERS, SUPPORT.m_7918_(1, 0, 0)));
            assertEquals("configuration_failed", configure(world, p, CORNERS, SUPPORT.m_7918_(0, 4, 0)));
            p.m_150110_().mayBuild = false;
            assertEquals("configuration_failed", configure(world, p, CORNERS, SUPPORT));
            p.m_150110_().mayBuild = true;
            world.hold(p, new ItemStack(ModItems.SPOOL.get()));
            RiggingTest.spool(world, CORNERS);
            // A corner turns to stone after the spool has selected it, so the selection holds a
            // lost anchor while the call adds none of its own.
            world.level.m_7731_(CORNERS.get(0), STONE, 3);
            assertEquals("configuration_failed", configure(world, p, List.of(), SUPPORT));
            world.level.m_7731_(CORNERS.get(0), ModBlocks.ANCHOR.get().m_49966_(), 3);
            assertEquals(null, ((SupportBlockEntity) world.level.m_7702_(SUPPORT)).owner());

            assertEquals("configured", configure(world, p, CORNERS, SUPPORT));
            ServerPlayer other = world.join("Other");
            // A configured support belongs to p; another player is refused until raised to
            // permission level 2, after which the support becomes theirs.
            assertEquals("configuration_failed", configure(world, other, CORNERS, SUPPORT));
            other.permissionLevel = 2;
            assertEquals("configured", configure(world, other, CORNERS, SUPPORT));
            assertEquals(other.m_20148_(), ((SupportBlockEntity) world.level.m_7702_(SUPPORT)).owner());
        }
    }

    /** Action 12 refuses, with its word and the house left standing, each case capture checks. */
    @Test
    void captureRefusals() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity heli = RiggingTest.rigged(world);
            Vec3 over = heli.m_20182_();
            // Three blocks off in z leaves no support below, and any motion, here 0.1 in x,
            // refuses with stop.
            heli.m_146884_(over.m_82520_(0, 0, 3));
            assertEquals("no_support", act(world, 12));
            heli.m_146884_(over);
            heli.m_20256_(new Vec3(0.1, 0, 0));
            assertEquals("stop", act(world, 12));
            heli.m_20256_(Vec3.f_82478_);
            assertEquals("configuration_failed", with(world, CORNERS.get(0), STONE, 12));
            assertEquals("floor", with(world, new BlockPos(5, 64, 6), AIR, 12));
            assertEquals("invalid_blocks", with(world, new BlockPos(6, 66, 7), Blocks.OAK_DOOR.m_49966_(), 12));
            assertEquals("invalid_blocks", with(world, new BlockPos(6, 65, 4), Blocks.RED_BED.m_49966_(), 12));
            // Each listed block is tried at the same spot inside the house, and with puts the old
            // state back between tries.
            for (BlockState listed : List.of(Blocks.BEDROCK.m_49966_(), Blocks.SAND.m_49966_(), Blocks.f_50085_.m_49966_(),
                    Blocks.PISTON.m_49966_(), ModBlocks.HULL.get().m_49966_())) {
                assertEquals("invalid_blocks", with(world, new BlockPos(6, 65, 8), listed, 12));
            }
            assertEquals("highest", with(world, new BlockPos(6, 67, 6), STONE, 12));
            cancel = BlockEvent.BreakEvent.class;
            assertEquals("protected", act(world, 12));
            cancel = null;
            Pig pig = new Pig(world.level);
            pig.m_146884_(new Vec3(6.5, 65, 6.5));
            world.level.m_7967_(pig);
            assertEquals("occupied", act(world, 12));
            pig.m_146870_();
            ChestBlockEntity chest = (ChestBlockEntity) world.level.m_7702_(RiggingTest.CHEST);
            for (int i = 1; i < 6; i++) {
                ItemStack padded = new ItemStack(Items.DIAMOND);
                // Slots 1 to 5 each get a 60000 character tag, 300000 in all, which pushes the
                // payload past its size limit, while slot 0 keeps its diamond.
                padded.m_41784_().m_128359_("Pad", "x".repeat(60000));
                chest.m_6836_(i, padded);
            }
            assertEquals("too_large", act(world, 12));
            for (int i = 1; i < 6; i++) chest.m_6836_(i, ItemStack.f_41583_);
            assertEquals(Items.DIAMOND, chest.m_8020_(0).getItem());

            assertEquals("attached", act(world, 12));
            assertEquals("already_loaded", act(world, 12));
        }
    }

    /** Cut-short captures whose payload has bad bounds, a cell outside the box or a repeated cell are quarantined at start. */
    @Test
    void payloadLoadChecks() {
        try (TestWorld world = new TestWorld()) {
            RiggingTest.rigged(world);
            world.action(12);
            HouseData.Entry good = HouseData.get(world.server).entries.values().iterator().next();
            // The good entry is set back to CAPTURING, so the restart must bring it to AIRBORNE.
            good.phase = HouseData.CAPTURING;
            List<UUID> bad = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // Each bad entry gets a new id and no carrier, with owner, dimension, source and
                // payload taken from the good one before its payload is altered.
                HouseData.Entry e = new HouseData.Entry(UUID.randomUUID(), good.owner, null, good.dimension, good.source, HousePayload.load(world.level, good.payload));
                ListTag cells = e.payload.m_128437_("Cells", 10);
                // Case 0 widens the payload to 8, case 1 moves the first cell to (5, 0, 0) outside
                // the box, and case 2 adds the first cell a second time.
                switch (i) {
                    case 0 -> e.payload.m_128405_("Width", 8);
                    case 1 -> cells.m_128728_(0).m_128365_("Pos", NbtUtils.m_129224_(new BlockPos(5, 0, 0)));
                    default -> cells.add(cells.m_128728_(0).m_6426_());
                }
                e.phase = HouseData.CAPTURING;
                HouseData.get(world.server).entries.put(e.id, e);
                bad.add(e.id);
            }
            HouseData.Entry restarted = RiggingTest.restart(world, good);
            assertEquals(HouseData.AIRBORNE, restarted.phase);
            for (UUID id : bad) assertEquals(HouseData.QUARANTINED, HouseData.get(world.server).entries.get(id).phase);
        }
    }

    /** Action 15 says no_house without one, destination without a floor, over a block, by an entity or under a cancelled place event. */
    @Test
    void destinationChecks() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity heli = RiggingTest.rigged(world);
            assertEquals("no_house", act(world, 15));
            world.action(12);
            heli.m_146884_(new Vec3(-7.5, 72.3, -6.8));
            world.tick(30);
            assertEquals("destination", with(world, new BlockPos(-9, 63, -9), AIR, 15));
            // Air below the site at y 63 or stone inside it at y 66 each refuse with destination.
            assertEquals("destination", with(world, new BlockPos(-9, 66, -9), STONE, 15));
            Pig pig = new Pig(world.level);
            pig.m_146884_(new Vec3(-7.5, 65, -7.5));
            world.level.m_7967_(pig);
            assertEquals("destination", act(world, 15));
            pig.m_146870_();
            // A cancelled entity place event also refuses; once cancel is cleared the same action
            // places the house.
            cancel = BlockEvent.EntityPlaceEvent.class;
            assertEquals("destination", act(world, 15));
            cancel = null;
            assertEquals("placed", act(world, 15));
        }
    }

    /** A house pushed into a wall slides along it, the carrier is pulled back and told; the winch cannot lower it into the floor. */
    @Test
    void blockedCarry() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity heli = RiggingTest.rigged(world);
            world.action(12);
            // A stone wall at x 3, from y 64 to 70 and z -10 to 20, stands beside the load.
            world.fill(3, 64, -10, 3, 70, 20, STONE);
            HouseEntity house = RiggingTest.house(world);
            // The wait aligns house.f_19797_ to a 40-tick cycle: for 57 it waits 39 - 17 = 22
            // ticks, reaching 79, so the next tick lands on 80.
            world.tick(39 - house.f_19797_ % 40);
            Vec3 ship = heli.m_20182_(), load = house.m_20182_();
            // The aircraft is pushed 1 toward -x and +z; after one tick it is back at its old x
            // but keeps the +1 in z, while the house keeps its x and slides 0.32 in z.
            heli.m_146884_(ship.m_82520_(-1, 0, 1));
            world.tick(1);
            assertEquals(ship.f_82479_, heli.m_20185_(), 0.01);
            assertEquals(ship.f_82481_ + 1, heli.m_20189_(), 1e-6);
            assertEquals(load.f_82479_, house.m_20185_(), 0.01);
            assertEquals(load.f_82481_ + 0.32, house.m_20189_(), 0.01);
            assertEquals("load_blocked", word(world, world.player));
            // Action 13 runs the winch for 30 ticks; it stops at 6 and the house's height is
            // unchanged.
            world.action(13);
            world.tick(30);
            assertEquals(6, heli.winch(), 0.01);
            assertEquals(load.f_82480_, house.m_20186_(), 0.01);
        }
    }
}
