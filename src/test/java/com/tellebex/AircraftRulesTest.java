/*
 * Checks the aircraft's edge rules, one scenario per test, each in its own TestWorld closed by
 * try-with-resources so no state carries across tests. A test places or flies an aircraft through
 * TestWorld, feeds it cockpit actions and control masks as the client would, and advances time
 * with tick. Results are read from the aircraft's getters and flags, from entity queries on the
 * level, and from the message key TestWorld.said returns, so a refusal is checked both by what
 * stayed unchanged and by the message given.
 */
package com.tellebex;

import static com.tellebex.entity.AircraftEntity.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellebex.cabin.CabinService;
import com.tellebex.entity.AircraftEntity;
import com.tellebex.entity.BombEntity;
import com.tellebex.registry.ModEntities;
import com.tellebex.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The rules the aircraft jobs rest on. */
class AircraftRulesTest {

    /**
     * Counts aircraft in the one-block column above (x, z) between heights 60 and 70, which holds
     * a plane standing on the floor at 63; 0 means placement was refused there.
     */
    static int aircraftAt(TestWorld world, int x, int z) {
        return world.level.m_45976_(AircraftEntity.class, new AABB(x, 60, z, x + 1, 70, z + 1)).size();
    }

    @Test
    void placementRefusals() {
        try (TestWorld world = new TestWorld()) {
            // Stone at z 2, heights 64 and 65, lies in the space a plane at (0, 0) would take, so
            // the placement is refused with the space message and nothing spawns.
            world.fill(0, 64, 2, 0, 65, 2, Blocks.STONE.m_49966_());
            world.hold(world.player, new ItemStack(ModItems.aircraft(0)));
            world.useOnFloor(world.player, 0, 63, 0);
            assertEquals("message.tellebex.space", TestWorld.said(world.player));
            assertEquals(0, aircraftAt(world, 0, 0));
            AircraftEntity plane = world.place(1, 0, -14);
            // The packed item comes from a plane still standing at z -14, and using it on open
            // floor at z 12 places nothing.
            world.hold(world.player, plane.packedItem());
            world.useOnFloor(world.player, 0, 63, 12);
            assertEquals(0, aircraftAt(world, 0, 12));
            // In the cabin dimension placement is refused outright: the stack keeps its one item
            // and that level holds no aircraft.
            world.player.m_8999_(world.server.m_129880_(CabinService.DIMENSION), 0.5, 64, 0.5, 0, 0);
            world.hold(world.player, new ItemStack(ModItems.aircraft(0)));
            world.useOnFloor(world.player, 0, 63, 0);
            assertEquals(1, world.player.m_21120_(InteractionHand.MAIN_HAND).getCount());
            assertTrue(world.player.m_9236_().entities().stream().noneMatch(e -> e instanceof AircraftEntity));
        }
    }

    /** A fresh item renamed at an anvil (a tag with its name alone) places its own variant under that name. */
    @Test
    void renamedFreshItemKeepsVariant() {
        try (TestWorld world = new TestWorld()) {
            world.hold(world.player, new ItemStack(ModItems.aircraft(3)).m_41714_(Component.m_237113_("Kestrel")));
            world.useOnFloor(world.player, 0, 63, 0);
            AircraftEntity osprey = world.level.m_45976_(AircraftEntity.class, new AABB(0, 60, 0, 1, 70, 1)).get(0);
            assertEquals(3, osprey.getVariant());
            assertEquals("Kestrel", osprey.m_7770_().getString());
        }
    }

    @Test
    void throttleClampAndInputDrop() {
        try (TestWorld world = new TestWorld()) {
            // At the 3 a tick that a5 shows, 75 is 25 ticks of rise, so the held control is
            // expected to stop acting before the 30 ticks end; sending it again resumes the rise
            // up to the 100 cap.
            AircraftEntity heli = world.fly(4, 0, 0);
            world.control(1);
            world.tick(30);
            assertEquals(75, heli.throttle());
            world.control(1);
            world.tick(20);
            assertEquals(100, heli.throttle());
            // Action 11 acts at once, with no tick, and drops the throttle to 0.
            world.action(11);
            assertEquals(0, heli.throttle());
        }
    }

    @Test
    void fuelCapBurnAndEmpty() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity osprey = world.place(3, 0, 0);
            world.player.interactOn(osprey, InteractionHand.MAIN_HAND);
            // Five units with the engine (action 0) and shield (action 3) on run out within 10
            // ticks, and at empty both flags clear, leaving LIGHTS | HOLD.
            osprey.addFuel(5);
            world.action(0);
            world.action(3);
            world.tick(10);
            assertEquals(0, osprey.fuel());
            assertEquals(LIGHTS | HOLD, osprey.flags());
            // 38000 plus one fuel item's 1200 gives 39200; the other item left in slot 0 shows
            // refuelling takes only the matching item.
            osprey.addFuel(38000);
            world.player.m_150109_().add(new ItemStack(Items.f_42200_));
            world.player.m_150109_().add(new ItemStack(Items.f_42413_));
            world.action(7);
            assertEquals(39200, osprey.fuel());
            assertEquals(Items.f_42200_, world.player.m_150109_().m_8020_(0).getItem());
            // 50000 more clamps to the 48000 cap, and a refuel at the cap is refused with the fuel
            // message.
            osprey.addFuel(50000);
            world.player.m_150109_().add(new ItemStack(Items.f_42413_));
            world.action(7);
            assertEquals("message.tellebex.fuel", TestWorld.said(world.player));
            assertEquals(48000, osprey.fuel());
            // Engine alone burns 1 a tick (48000 − 10 = 47990); engine and shield burn 2 a tick
            // (47990 − 20 = 47970).
            world.action(0);
            world.tick(10);
            assertEquals(47990, osprey.fuel());
            world.action(3);
            world.tick(10);
            assertEquals(47970, osprey.fuel());
        }
    }

    @Test
    void hardLandingAndWallSlide() {
        try (TestWorld world = new TestWorld()) {
            // The climb mask (16) is re-sent every 20 ticks so it never lapses; after the engine
            // is cut the fall must leave health between 180 and 195 and the aircraft grounded.
            AircraftEntity heli = world.fly(4, 0, 0);
            for (int i = 0; i < 4; i++) {
                world.control(16);
                world.tick(20);
            }
            world.action(0);
            world.tick(200);
            assertTrue(heli.health() < 195 && heli.health() > 180, "hard landing: " + heli.health());
            assertTrue(heli.grounded());

            world.player.m_8127_();
            heli.m_146870_();
            // A stone wall at x 8 spans z -24 to 24 and heights 64 to 72; yaw -30 points the next
            // plane toward +x and +z, so forward flight meets the wall at an angle.
            world.fill(8, 64, -24, 8, 72, 24, Blocks.STONE.m_49966_());
            world.player.m_146922_(-30);
            AircraftEntity plane = world.fly(4, 0, -14);
            for (int i = 0; i < 4; i++) {
                world.control(1);
                world.tick(20);
            }
            // Pressed against the wall, 10 more ticks leave x unchanged within 1e-3 while z still
            // gains over a block.
            double x = plane.m_20185_(), z = plane.m_20189_();
            world.control(1);
            world.tick(10);
            assertEquals(x, plane.m_20185_(), 1e-3);
            assertTrue(plane.m_20189_() > z + 1, "slides along the wall");
        }
    }

    @Test
    void rampAndModeConditions() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity osprey = world.fly(3, 0, 0);
            // With the ramp open the throttle stays at 0 under forward input, and the mode switch
            // (action 1) is refused with close_ramp, so AIRPLANE stays off.
            world.action(2);
            world.control(1);
            world.tick(5);
            world.action(1);
            assertEquals("message.tellebex.close_ramp", TestWorld.said(world.player));
            assertEquals(0, osprey.throttle());
            assertEquals(ENGINE | RAMP_OPEN | LIGHTS, osprey.flags());
            // Once closed and 20 ticks into a climb, the ramp cannot be reopened: land_first.
            world.action(2);
            world.control(16);
            world.tick(20);
            world.action(2);
            assertEquals("message.tellebex.land_first", TestWorld.said(world.player));
            assertTrue(!osprey.on(RAMP_OPEN));

            // From z -6, about 20 blocks from this plane at z 14, a click on the spot a11 uses
            // leaves the ramp shut.
            AircraftEntity cargo = world.place(1, 0, 14);
            ServerPlayer far = world.join("Far");
            far.m_6021_(0.5, 64, -6);
            far.interactAt(cargo, new Vec3(0, 1, -4.2), InteractionHand.MAIN_HAND);
            assertTrue(!cargo.on(RAMP_OPEN));
            // Boarded with the engine off, actions 1 and 3 leave this plane's flags at LIGHTS |
            // HOLD.
            far.interactOn(cargo, InteractionHand.MAIN_HAND);
            world.action(1);
            world.action(3);
            assertEquals(LIGHTS | HOLD, cargo.flags());
        }
    }

    @Test
    void packingRefusals() {
        try (TestWorld world = new TestWorld()) {
            // Three sneaking attacks are refused: one with setHasHouse(true), one with a rider
            // aboard, one while that rider is in the cabin dimension after action 5.
            AircraftEntity plane = world.place(1, 0, 0);
            ServerPlayer packer = world.join("Packer");
            packer.setShiftKeyDown(true);
            plane.setHasHouse(true);
            packer.attack(plane);
            plane.setHasHouse(false);
            world.player.interactOn(plane, InteractionHand.MAIN_HAND);
            packer.attack(plane);
            // The client's player is set to the pilot so that action 5 is the pilot's.
            Minecraft.m_91087_().f_91074_ = world.player;
            world.action(5);
            assertEquals(CabinService.DIMENSION, world.player.m_9236_().m_46472_());
            packer.attack(plane);
            assertTrue(!plane.m_213877_());
            // Only the plane and the packer remain in the overworld, so no attempt dropped an
            // item.
            assertEquals(1, world.level.entities().stream().filter(e -> e instanceof AircraftEntity).count());
            assertEquals(2, world.level.entities().size());
        }
    }

    @Test
    void loadClamps() {
        try (TestWorld world = new TestWorld()) {
            // Slot 30 exists only in the larger hold; once Variant is forced from -1 to 0, whose
            // hold a7 shows to be 27 slots, that stack is lost on load while slot 3 survives.
            AircraftEntity plane = world.place(1, 0, 0);
            plane.cargo.m_6836_(3, new ItemStack(Items.DIAMOND));
            plane.cargo.m_6836_(30, new ItemStack(Items.DIAMOND));
            CompoundTag tag = plane.saveWithoutId(new CompoundTag());
            // Each value is pushed out of range so load clamps it: variant to 0, fuel to the 48000
            // cap, flags to the low six bits (0xFFFF to 63), health up to 1, tilt down to 1, ramp
            // up to 0, winch down to 14.
            tag.m_128405_("Variant", -1);
            tag.m_128405_("Fuel", 99999);
            tag.m_128405_("Flags", 0xFFFF);
            tag.m_128350_("Health", 0);
            tag.m_128350_("Tilt", 5);
            tag.m_128350_("Ramp", -1);
            tag.m_128350_("Winch", 20);
            AircraftEntity copy = ModEntities.AIRCRAFT.get().m_20615_(world.level);
            copy.load(tag);
            assertEquals(0, copy.getVariant());
            assertEquals(48000, copy.fuel());
            assertEquals(63, copy.flags());
            assertEquals(1, copy.health());
            assertEquals(1, copy.tilt());
            assertEquals(0, copy.ramp());
            assertEquals(14, copy.winch());
            assertEquals(1, copy.cargo.m_8020_(3).getCount());
            assertTrue(copy.cargo.m_8020_(30).m_41619_());
        }
    }

    @Test
    void bombConditionsAndFuse() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity osprey = world.fly(3, 0, 0);
            osprey.cargo.m_6836_(0, new ItemStack(Items.f_41996_, 3));
            // Neither drop takes an item: the first is made on the ground, the second in the air
            // with the ramp opened by action 2.
            world.action(10);
            world.action(2);
            world.tick(40);
            world.control(16);
            world.tick(5);
            assertTrue(!osprey.grounded());
            world.action(10);
            assertEquals(3, osprey.cargo.m_8020_(0).getCount());
            // A bomb spawned at height 200, far from the floor, has a fuse of exactly 160 ticks:
            // nothing after 159, its own explosion on the 160th.
            BombEntity bomb = ModEntities.BOMB.get().m_20615_(world.level);
            bomb.m_6034_(100, 200, 100);
            world.level.m_7967_(bomb);
            world.tick(159);
            assertTrue(world.level.explosions.isEmpty());
            world.tick(1);
            assertEquals(bomb, world.level.explosions.get(0).source);
        }
    }
}
