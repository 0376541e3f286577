/*
 * Walks through the aircraft features one test each, from placing and boarding to flight, cockpit
 * toggles, cargo, fuel, packing, damage, the ramp, hitbox parts, the shield, bombs, saving and
 * client smoothing. Every test builds and closes its own TestWorld and drives the aircraft as the
 * client does: world.action for cockpit buttons, world.control for held-key masks and world.tick
 * to advance time. Positions are compared with near, and dropped items are found with drops, which
 * reads every ItemEntity in the overworld.
 */
package com.tellebex;

import static com.tellebex.entity.AircraftEntity.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellebex.entity.AircraftEntity;
import com.tellebex.entity.AircraftPart;
import com.tellebex.entity.BombEntity;
import com.tellebex.registry.ModEntities;
import com.tellebex.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The aircraft jobs A1-A16, one test each. */
class AircraftTest {
    static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    static ItemStack held(ServerPlayer who) {
        return who.m_21120_(HAND);
    }

    static List<ItemStack> drops(TestWorld world) {
        return world.level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    /**
     * Compares by distance, so the 1e-6 tolerance covers the whole vector rather than each axis;
     * the actual position is the failure message.
     */
    static void near(Vec3 expected, Vec3 actual) {
        assertEquals(0, expected.m_82554_(actual), 1e-6, actual.toString());
    }

    @Test
    void a1PlaceFromItem() {
        try (TestWorld world = new TestWorld()) {
            // A yaw of 90 carries over to the plane, which stands centred on the clicked block at
            // (5.5, 64, 0.5), on top of the floor at 63.
            world.player.m_146922_(90);
            AircraftEntity plane = world.place(1, 5, 0);
            near(new Vec3(5.5, 64, 0.5), plane.m_20182_());
            assertEquals(90, plane.m_146908_());
            assertEquals(1, plane.getVariant());
            assertTrue(held(world.player).m_41619_());
            // With this ability flag set, placing does not use up the stack.
            world.player.m_150110_().f_35937_ = true;
            world.place(0, -12, 0);
            assertEquals(1, held(world.player).getCount());
        }
    }

    @Test
    void a2SeaplaneOnWater() {
        try (TestWorld world = new TestWorld()) {
            // Water from x 6 to 16 at floor height; the player stands over it at 10.5 looking
            // straight down (pitch 90) and uses the item in the air, not on a block.
            world.fill(6, 63, -6, 16, 63, 6, Blocks.WATER.m_49966_());
            world.player.m_7678_(10.5, 64, 0.5, 0, 90);
            world.hold(world.player, new ItemStack(ModItems.aircraft(0)));
            world.player.useItem(HAND);
            // Variant 0 will not go on water, variant 2 does and sits at y 64, and on dry floor
            // variant 2 is refused in turn and the stack is kept.
            assertEquals(0, world.level.m_45976_(AircraftEntity.class, world.player.m_20191_()).size());
            world.hold(world.player, new ItemStack(ModItems.aircraft(2)));
            world.player.useItem(HAND);
            AircraftEntity seaplane = world.level.m_45976_(AircraftEntity.class, world.player.m_20191_()).get(0);
            assertEquals(2, seaplane.getVariant());
            near(new Vec3(10.5, 64, 0.5), seaplane.m_20182_());
            world.player.m_7678_(0.5, 64, 0.5, 0, 90);
            world.hold(world.player, new ItemStack(ModItems.aircraft(2)));
            world.player.useItem(HAND);
            assertEquals(1, held(world.player).getCount());
        }
    }

    @Test
    void a3Tooltip() {
        try (TestWorld world = new TestWorld()) {
            ItemStack stack = new ItemStack(ModItems.aircraft(3));
            List<Component> lines = new ArrayList<>();
            stack.getItem().m_7373_(stack, world.level, lines, TooltipFlag.NORMAL);
            assertEquals("Place on open ground, then ride it to fly", lines.get(0).getString());
        }
    }

    @Test
    void a4BoardAndDismount() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = world.place(0, 0, 0);
            ServerPlayer second = world.join("Second"), third = world.join("Third");
            third.setShiftKeyDown(true);
            // A sneaking player gets PASS and does not board; of three players the third is turned
            // away, so two ride, in boarding order.
            assertEquals(InteractionResult.PASS, third.interactOn(plane, HAND));
            third.setShiftKeyDown(false);
            world.player.interactOn(plane, HAND);
            second.interactOn(plane, HAND);
            third.interactOn(plane, HAND);
            assertEquals(List.of(world.player, second), plane.m_20197_());
            // One tick seats the riders 0.5 either side of the plane's centre x 0.5, 0.7 up and
            // 1.5 forward.
            world.tick(1);
            near(new Vec3(0, 64.7, 2), world.player.m_20182_());
            near(new Vec3(1, 64.7, 2), second.m_20182_());
            // Dismounting puts the rider 4.5 behind the centre at 64.25; with stone over that spot
            // the next rider goes on top at 67.2.
            world.player.m_8127_();
            near(new Vec3(0.5, 64.25, -4), world.player.m_20182_());
            world.fill(-2, 64, -6, 2, 66, -3, Blocks.STONE.m_49966_());
            second.m_8127_();
            near(new Vec3(0.5, 67.2, 0.5), second.m_20182_());
        }
    }

    @Test
    void a5Fly() {
        try (TestWorld world = new TestWorld()) {
            // Mask 1 | 16 gives forward and climb; 20 ticks raise the throttle 3 a tick to 60 and
            // burn 1 fuel a tick, 12000 − 20 = 11980.
            AircraftEntity heli = world.fly(4, 0, 0);
            world.control(1 | 16);
            world.tick(20);
            assertEquals(60, heli.throttle());
            assertEquals(11980, heli.fuel());
            assertTrue(heli.m_20186_() > 66, "climbs");
            assertTrue(heli.m_20189_() > 1.5, "goes forward");
            world.action(11);
            world.action(11);
            double x = heli.m_20185_();
            // Mask 8 | 128 turns and strafes right; facing +z, right is -x, so x drops by over a
            // block while yaw rises and the plane banks.
            world.control(8 | 128);
            world.tick(10);
            assertTrue(heli.m_146908_() > 5 && heli.bank() > 0, "turns right and banks");
            assertTrue(heli.m_20185_() < x - 1, "strafes right, to -x when facing +z");
        }
    }

    @Test
    void a6CockpitToggles() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity osprey = world.place(3, 0, 0);
            world.player.interactOn(osprey, HAND);
            // Starting the engine with no fuel is refused with the fuel message and leaves the
            // placed flags LIGHTS | HOLD.
            world.action(0);
            assertEquals("message.tellebex.fuel", TestWorld.said(world.player));
            assertEquals(LIGHTS | HOLD, osprey.flags());
            osprey.addFuel(100);
            // Together these five actions turn ENGINE, AIRPLANE and SHIELD on and LIGHTS and HOLD
            // off; afterwards 1 turns AIRPLANE off and 2 opens the ramp.
            for (int action : new int[] {0, 1, 3, 4, 11}) {
                world.action(action);
            }
            assertEquals(ENGINE | AIRPLANE | SHIELD, osprey.flags());
            world.action(1);
            world.action(2);
            assertEquals(ENGINE | SHIELD | RAMP_OPEN, osprey.flags());
            // With a second player riding, action 4 no longer changes any flag.
            world.join("Rider").interactOn(osprey, HAND);
            world.action(4);
            assertEquals(ENGINE | SHIELD | RAMP_OPEN, osprey.flags());
        }
    }

    @Test
    void a7CargoMenu() {
        try (TestWorld world = new TestWorld()) {
            world.player.interactOn(world.place(0, 0, 0), HAND);
            // Action 6 opens a chest menu on the hold: 27 slots for variant 0, 54 for variant 1.
            world.action(6);
            assertEquals(27, ((ChestMenu) world.player.containerMenu).getContainer().m_6643_());
            world.player.m_8127_();
            world.player.interactOn(world.place(1, 0, 12), HAND);
            world.action(6);
            assertEquals(54, ((ChestMenu) world.player.containerMenu).getContainer().m_6643_());
        }
    }

    @Test
    void a8Refuel() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = world.place(0, 0, 0);
            world.player.interactOn(plane, HAND);
            // Without the fuel item refuelling gives the fuel message; with two it uses one and
            // adds 1200.
            world.action(7);
            assertEquals("message.tellebex.fuel", TestWorld.said(world.player));
            world.player.m_150109_().add(new ItemStack(Items.f_42413_, 2));
            world.action(7);
            assertEquals(1200, plane.fuel());
            assertEquals(1, world.player.m_150109_().m_8020_(0).getCount());
        }
    }

    @Test
    void a9PackAndPlaceAgain() {
        try (TestWorld world = new TestWorld()) {
            // Packed by a sneaking attack once the pilot is off, the dropped item keeps the
            // variant with flags reset to LIGHTS | HOLD, and the fuel, hold contents, name and
            // cabin id return when it is placed again.
            AircraftEntity plane = world.fly(1, 0, 0);
            plane.cargo.m_6836_(40, new ItemStack(Items.DIAMOND, 5));
            plane.m_6593_(Component.m_237113_("Albatross"));
            world.player.m_8127_();
            world.player.setShiftKeyDown(true);
            world.player.attack(plane);
            assertTrue(plane.m_213877_());
            ItemStack item = drops(world).get(0);
            assertEquals(ModItems.aircraft(1), item.getItem());
            assertEquals(LIGHTS | HOLD, item.m_41783_().m_128451_("Flags"));
            world.player.setShiftKeyDown(false);
            world.hold(world.player, item);
            world.useOnFloor(world.player, 0, 63, 12);
            AircraftEntity again = world.level.m_45976_(AircraftEntity.class, new AABB(0, 60, 12, 1, 70, 13)).get(0);
            assertEquals(12000, again.fuel());
            assertEquals(5, again.cargo.m_8020_(40).getCount());
            assertEquals("Albatross", again.m_7770_().getString());
            assertEquals(plane.cabinId(), again.cabinId());
        }
    }

    @Test
    void a10Damage() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = world.place(0, 0, 0);
            ServerPlayer other = world.join("Other");
            // A hit from a player on foot costs 1 health, one from the aircraft's own rider costs
            // nothing, and 500 generic damage destroys it, puts the rider off and drops its item.
            other.attack(plane);
            assertEquals(199, plane.health());
            world.player.interactOn(plane, HAND);
            world.player.attack(plane);
            assertEquals(199, plane.health());
            plane.m_6469_(world.level.damageSources().generic(), 500);
            assertTrue(plane.m_213877_() && !world.player.m_20159_());
            assertEquals(ModItems.aircraft(0), drops(world).get(0).getItem());
            // With this game rule set false, wrecking a second plane adds no drop, so the count
            // stays 1.
            world.level.m_46469_().getRule(GameRules.f_46137_).set(false);
            world.place(0, 0, 12).m_6469_(world.level.damageSources().generic(), 500);
            assertEquals(1, drops(world).size());
        }
    }

    @Test
    void a11RampFromOutside() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = world.place(1, 0, 0);
            // A click at local (0, 1, -4.2), at the rear, opens the ramp without boarding; with
            // another player aboard a second click leaves it open.
            world.player.interactAt(plane, new Vec3(0, 1, -4.2), HAND);
            assertTrue(plane.on(RAMP_OPEN) && !world.player.m_20159_());
            world.join("Other").interactOn(plane, HAND);
            world.player.interactAt(plane, new Vec3(0, 1, -4.2), HAND);
            assertTrue(plane.on(RAMP_OPEN));
        }
    }

    @Test
    void a12HitboxParts() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = world.place(0, 0, 0);
            // Part 0 acts for the plane: a hit costs it 1 health, a click boards it, and its pick
            // result is the aircraft item; part 95 takes neither hits nor clicks.
            AircraftPart part = plane.getParts()[0], idle = plane.getParts()[95];
            ServerPlayer other = world.join("Other");
            other.attack(part);
            other.attack(idle);
            assertEquals(199, plane.health());
            assertEquals(InteractionResult.PASS, other.interactOn(idle, HAND));
            other.interactOn(part, HAND);
            assertEquals(plane, other.m_20202_());
            assertEquals(ModItems.aircraft(0), part.m_142340_().getItem());
        }
    }

    @Test
    void a13ShieldAndProtection() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity osprey = world.fly(3, 0, 0);
            // With the shield on, the near arrow, the TNT and the bomb without a launcher are gone
            // within two ticks, while the far arrow and this aircraft's own bomb stay.
            world.action(3);
            Arrow near = new Arrow(world.level, 0.5, 70, 8.5), far = new Arrow(world.level, 10.5, 64, 12.5);
            PrimedTnt tnt = new PrimedTnt(world.level, 8.5, 64, 0.5);
            BombEntity foreign = ModEntities.BOMB.get().m_20615_(world.level), own = ModEntities.BOMB.get().m_20615_(world.level);
            foreign.m_6034_(0.5, 74, 0.5);
            own.m_6034_(4.5, 74, 0.5);
            own.setLauncher(osprey);
            for (var e : List.of(near, far, tnt, foreign, own)) {
                world.level.m_7967_(e);
            }
            world.tick(2);
            assertTrue(near.m_213877_() && tnt.m_213877_() && foreign.m_213877_());
            assertTrue(!far.m_213877_() && !own.m_213877_());
            // The shield also stops fall damage to the pilot and an arrow flying at the aircraft,
            // so neither health drops.
            assertTrue(!world.player.m_6469_(world.level.damageSources().fall(), 4));
            Arrow shot = new Arrow(world.level, 4.5, 65.5, 0.5);
            shot.m_20256_(new Vec3(-3, 0, 0));
            world.level.m_7967_(shot);
            world.tick(1);
            assertTrue(shot.m_213877_());
            assertEquals(200, osprey.health());
            assertEquals(20, world.player.getHealth());
        }
    }

    @Test
    void a14Bomb() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity osprey = world.fly(3, 0, 0);
            world.control(16);
            world.tick(15);
            // With no bombs in the hold the drop gives the tnt message; with two in slot 5, two
            // drops in the same tick release one bomb and leave one.
            world.action(10);
            assertEquals("message.tellebex.tnt", TestWorld.said(world.player));
            osprey.cargo.m_6836_(5, new ItemStack(Items.f_41996_, 2));
            world.action(10);
            world.action(10);
            assertEquals(1, osprey.cargo.m_8020_(5).getCount());
            List<?> bombs = world.level.entities().stream().filter(e -> e instanceof BombEntity).toList();
            assertEquals(1, bombs.size());
            // The explosion comes within 60 ticks, from that bomb, with radius 4.
            world.tick(60);
            assertEquals(1, world.level.explosions.size());
            assertEquals(bombs.get(0), world.level.explosions.get(0).source);
            assertEquals(4, world.level.explosions.get(0).radius);
        }
    }

    @Test
    void a15SaveAndLoad() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity osprey = world.fly(3, 0, 0);
            world.action(1);
            world.action(2);
            // 40 ticks in airplane mode with the ramp opening leave fuel at 12000 − 40 = 11960,
            // tilt at 0.5 and ramp at 1, all surviving saveWithoutId and load with cargo, damage
            // and position.
            world.tick(40);
            osprey.cargo.m_6836_(40, new ItemStack(Items.DIAMOND, 5));
            osprey.m_6469_(world.level.damageSources().generic(), 50);
            AircraftEntity copy = ModEntities.AIRCRAFT.get().m_20615_(world.level);
            copy.load(osprey.saveWithoutId(new CompoundTag()));
            assertEquals(3, copy.getVariant());
            assertEquals(osprey.cabinId(), copy.cabinId());
            assertEquals(11960, copy.fuel());
            assertEquals(ENGINE | AIRPLANE | RAMP_OPEN | LIGHTS | HOLD, copy.flags());
            assertEquals(150, copy.health());
            assertEquals(0.5, copy.tilt(), 1e-6);
            assertEquals(1, copy.ramp(), 1e-6);
            assertEquals(5, copy.cargo.m_8020_(40).getCount());
            near(osprey.m_20182_(), copy.m_20182_());
        }
    }

    @Test
    void a16ClientSmoothing() {
        try (TestWorld world = new TestWorld()) {
            ClientLevel client = new ClientLevel();
            // The client level needs its own floor, since a saved server plane is loaded into it.
            for (int x = -4; x <= 10; x++) {
                for (int z = -4; z <= 5; z++) {
                    client.m_7731_(new BlockPos(x, 63, z), Blocks.STONE.m_49966_(), 3);
                }
            }
            AircraftEntity plane = ModEntities.AIRCRAFT.get().m_20615_(client);
            plane.load(world.fly(0, 0, 0).saveWithoutId(new CompoundTag()));
            client.m_7967_(plane);
            // The move is spread over three client ticks whatever step count is passed: after one,
            // x is 0.5 + 6 / 3 = 2.5 and yaw 30 / 3 = 10; after three it reaches the target.
            plane.m_6453_(6.5, 64, 0.5, 30, 0, 1, false);
            client.tick();
            assertEquals(2.5, plane.m_20185_(), 1e-9);
            assertEquals(10, plane.m_146908_(), 1e-4);
            client.tick();
            client.tick();
            near(new Vec3(6.5, 64, 0.5), plane.m_20182_());
            // Moving on the client also advances the engine, rotor and wheel values past their
            // previous-tick copies.
            assertTrue(plane.engineRpm > plane.previousEngineRpm && plane.rotorAngle > plane.previousRotorAngle);
            assertTrue(plane.wheelAngle > plane.previousWheel);
        }
    }
}
