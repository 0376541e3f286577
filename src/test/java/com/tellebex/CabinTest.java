/*
 * Drives the aircraft cabin rooms through a TestWorld, one fresh world per test closed by
 * try-with-resources, so no state passes between tests. Players reach a room by walking onto the
 * ramp or through world.enter, and TestWorld helpers such as useOnFloor, action and tick advance
 * the server. Results are read from the player's level, exact positions, effects and the last
 * message key said, so tick counts decide whether a delayed step has run yet.
 */
package com.tellebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellebex.cabin.CabinData;
import com.tellebex.cabin.CabinService;
import com.tellebex.entity.AircraftEntity;
import com.tellebex.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CabinTest {

    /** C1: a player walking into the open ramp of a parked cargo plane enters its room on the server tick. */
    @Test
    void rampZoneEnters() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player;
            player.interactAt(world.place(1, 0, 0), new Vec3(0, 1, -4.3), InteractionHand.MAIN_HAND); // opens the ramp
            player.m_6021_(0.5, 64, -4.5);
            // After 30 ticks the player is still in the overworld and after 40 in the cabins
            // level, so the ramp must finish opening between tick 31 and 40; a slower ramp breaks
            // this test.
            world.tick(30);
            assertEquals(Level.OVERWORLD, player.m_9236_().m_46472_()); // the ramp is still opening
            world.tick(10);
            assertEquals(world.cabins(), player.m_9236_());
            assertEquals(new Vec3(0.5, 65, -12.5), player.m_20182_());
            assertEquals("message.tellebex.welcome", TestWorld.said(player));
        }
    }

    /** C2: the hatch leads out behind the ship, the console into the pilot seat, a sneaking use of the hatch to spawn. */
    @Test
    void exits() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player;
            AircraftEntity plane = world.place(1, 0, 0);
            // enter puts the player straight into the room, skipping the ramp walk, and must be
            // repeated before each exit below because each exit takes the player out.
            world.enter(player, plane);
            world.useOnFloor(player, 0, 65, -14); // the hatch
            world.tick(1);
            assertEquals(world.level, player.m_9236_());
            assertEquals(new Vec3(0.5, 64.25, -7), player.m_20182_());
            assertTrue(player.hasEffect(MobEffects.f_19608_));

            world.enter(player, plane);
            world.useOnFloor(player, 1, 65, -14); // the console
            world.tick(1);
            assertEquals(plane, player.m_20202_());
            assertEquals("message.tellebex.controls", TestWorld.said(player));

            world.action(5);
            player.setShiftKeyDown(true);
            // No tick follows this sneaking use, so the emergency exit to spawn is done inside the
            // use call itself.
            world.useOnFloor(player, 0, 65, -14);
            assertEquals(world.level, player.m_9236_());
            assertEquals(new Vec3(0.5, 65, 0.5), player.m_20182_()); // above the spawn's surface
            assertTrue(player.hasEffect(MobEffects.f_19591_));
            assertEquals("message.tellebex.emergency", TestWorld.said(player));
        }
    }

    /** C3: cabin blocks stand against players, entities and pistons; the light shines; hatch and console have shapes. */
    @Test
    void cabinBlocks() {
        try (TestWorld world = new TestWorld()) {
            world.enter(world.player, world.place(1, 0, 0));
            ServerLevel cabins = world.cabins();
            BlockPos floor = new BlockPos(0, 64, -10);
            // The hull refuses the player's break and stays hull, while the window block can be
            // broken.
            assertFalse(world.player.breakBlock(floor));
            assertEquals(ModBlocks.HULL.get(), cabins.m_8055_(floor).m_60734_());
            assertTrue(world.player.breakBlock(new BlockPos(7, 66, 0))); // the window is glass
            for (Block block : List.of(ModBlocks.HULL.get(), ModBlocks.LIGHT.get(), ModBlocks.HATCH.get(), ModBlocks.CONSOLE.get())) {
                BlockState state = block.m_49966_();
                assertFalse(block.canEntityDestroy(state, cabins, floor, new Pig(cabins)));
                assertEquals(PushReaction.BLOCK, state.getPistonPushReaction());
                assertEquals(block == ModBlocks.LIGHT.get() ? 15 : 0, state.getLightEmission());
            }
            BlockPos hatch = new BlockPos(0, 65, -14), console = new BlockPos(1, 65, -14);
            // The hatch collision is one slab, full in x and y and from 6.7/16 = 0.41875 to 9/16 =
            // 0.5625 along z.
            assertEquals(List.of(new AABB(0, 0, 6.7 / 16, 1, 1, 9 / 16.0)), cabins.m_8055_(hatch).m_60812_(cabins, hatch).m_83299_());
            assertEquals(3, cabins.m_8055_(console).m_60812_(cabins, console).m_83299_().size());
        }
    }

    /** C4: Action 8 moves up to 8 mobs from behind the tail into room slots, Action 9 sets them behind the tail. */
    @Test
    void loadAndUnloadMobs() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = world.place(1, 0, 0);
            world.player.interactOn(plane, InteractionHand.MAIN_HAND);
            world.action(2);
            // Action 2 with 40 ticks gives the ramp the same opening time as in rampZoneEnters.
            world.tick(40);
            for (int i = 0; i < 9; i++) {
                Pig pig = new Pig(world.level);
                // Nine pigs stand on a 3 by 3 grid behind the tail; for i = 4, x = 1 * 1.5 - 1 =
                // 0.5 and z = -3 - 1 * 1.5 = -4.5. Nine is one over the limit, so one pig must
                // stay outside.
                pig.m_6034_(i % 3 * 1.5 - 1, 64, -3 - i / 3 * 1.5);
                world.level.m_7967_(pig);
            }
            world.action(8);
            world.tick(10);
            List<Pig> loaded = world.cabins().m_45976_(Pig.class, new AABB(-8, 60, -16, 9, 80, 17));
            assertEquals(8, loaded.size());
            for (int i = 0; i < 8; i++) {
                // Slot i is at x = (i % 3 - 1) * 2 and z = 2 + i / 3 * 2, so i = 7 gives (0, 65,
                // 6); the check also relies on the query returning pigs in slot order.
                assertEquals(new Vec3((i % 3 - 1) * 2, 65, 2 + i / 3 * 2), loaded.get(i).m_20182_());
            }
            assertEquals(List.of("Loaded 8 mobs"), TestWorld.texts(world.player));

            world.action(9);
            world.tick(10);
            for (int i = 0; i < 8; i++) {
                Vec3 spot = new Vec3(0.5 + (i % 3 - 1) * 2, 64.3, -7 - i / 3 * 2);
                // Unload spots step 2 apart behind the tail, i = 5 giving (2.5, 64.3, -9); each
                // point is grown by 0.01 so exactly one pig must stand on it.
                assertEquals(1, world.level.m_45976_(Pig.class, new AABB(spot, spot).m_82400_(0.01)).size());
            }
            assertEquals(List.of("Loaded 8 mobs", "Unloaded 8 mobs"), TestWorld.texts(world.player));

            world.action(8);
            world.action(2); // the ramp closes before the task runs
            // With the ramp shut by the time the queued load runs, it moves no mobs and says
            // ramp_required.
            world.tick(10);
            assertEquals("message.tellebex.ramp_required", TestWorld.said(world.player));
        }
    }

    /** C5: the cabin registry survives a restart; a removed aircraft's room is inactive; indices are not reused. */
    @Test
    void registrySurvivesRestart() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity kept = world.place(1, 0, 0), gone = world.place(0, 0, 14);
            world.enter(world.player, kept);
            gone.m_146870_();
            world.stop();
            // Stopping and starting the server of the same TestWorld sends the cabin registry
            // through save and load, after the second aircraft was removed.
            world.start();
            CabinData data = CabinData.get(world.server);
            CabinData.Entry room = data.entries.get(kept.cabinId()), removed = data.entries.get(gone.cabinId());
            // Indices follow placement order: the kept aircraft got 0 and the removed one 1.
            assertEquals(0, room.index);
            assertTrue(room.active && room.built && room.large);
            assertEquals(1, removed.index);
            assertFalse(removed.active);
            world.player = world.join("Pilot");
            // A new aircraft after the restart gets 2, so the index of the removed room is not
            // handed out again.
            assertEquals(2, data.entries.get(world.place(1, 0, 0).cabinId()).index);
        }
    }
}
