/*
 * Checks the cabin rooms cargo aircraft get in a separate dimension: how CabinLayout.build lays a
 * room out, how CabinService finds the room a player is in, picks free mob slots and refuses
 * exits, and how CabinData loads its registry. Each placed aircraft gets a registry entry whose
 * index fixes its room; the tests expect index 0 centred at x 0 and index 1 at x 64, with ramp
 * aircraft in the large room.
 */
package com.tellebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellebex.cabin.CabinData;
import com.tellebex.cabin.CabinLayout;
import com.tellebex.cabin.CabinService;
import com.tellebex.entity.AircraftEntity;
import com.tellebex.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CabinRulesTest {

    private static Block at(ServerLevel level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    /**
     * Spawns a pig standing on the room floor at height 65, at the given x and z.
     */
    private static Pig pig(ServerLevel level, double x, double z) {
        Pig pig = new Pig(level);
        pig.m_6034_(x, 65, z);
        level.m_7967_(pig);
        return pig;
    }

    /** A large room (ramp aircraft, index 0) and a small one (index 1): shell, windows, lights, hatch and console. */
    @Test
    void roomLayout() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel cabins = world.cabins();
            cabins.m_7731_(new BlockPos(64, 66, 0), Blocks.STONE.m_49966_(), 3);
            CabinData data = CabinData.get(world.server);
            // Per room: centre x, half-width, half-length and ceiling height; the floor is 64,
            // walls stand at centre ± half-width and z ± half-length.
            int[][] sizes = {{0, 7, 15, 71}, {64, 4, 8, 69}};
            // Ceiling lights every 4 blocks from 2 in at the -z end: -13 to 11 in the large room,
            // -6 to 6 in the small one.
            List<List<Integer>> lights = List.of(List.of(-13, -9, -5, -1, 3, 7, 11), List.of(-6, -2, 2, 6));
            AircraftEntity[] planes = {world.place(1, 0, 0), world.place(0, 0, 14)};
            for (int i = 0; i < 2; i++) {
                // The first aircraft placed, a ramp aircraft, holds index 0 and so the large room.
                CabinLayout.build(cabins, data.entries.get(planes[i].cabinId()));
                int cx = sizes[i][0], w = sizes[i][1], l = sizes[i][2], top = sizes[i][3];
                Block hull = ModBlocks.HULL.get(), air = Blocks.f_50016_;
                assertEquals(hull, at(cabins, cx, 64, 0)); // floor
                assertEquals(air, at(cabins, cx, 66, 0)); // the stone in the small room's space is gone
                assertEquals(air, at(cabins, cx, top - 1, 0));
                assertEquals(hull, at(cabins, cx, top, 1)); // ceiling
                assertEquals(hull, at(cabins, cx + w, 65, 0)); // side walls
                assertEquals(air, at(cabins, cx - w + 1, 66, 0));
                assertEquals(Blocks.f_50058_, at(cabins, cx - w, 67, l - 3)); // windows stop two short of the end walls
                assertEquals(hull, at(cabins, cx + w, 66, l - 2));
                assertEquals(hull, at(cabins, cx, 66, l)); // end walls
                assertEquals(air, at(cabins, cx, 66, l - 1));
                assertEquals(hull, at(cabins, cx, 65, -l));
                List<Integer> lit = new ArrayList<>();
                for (int z = -l; z <= l; z++) {
                    if (at(cabins, cx, top, z) == ModBlocks.LIGHT.get()) lit.add(z);
                }
                assertEquals(lights.get(i), lit);
                // The hatch stands on the centre line one block in from the -z end wall, the
                // console one block to its +x side.
                assertEquals(ModBlocks.HATCH.get(), at(cabins, cx, 65, -l + 1));
                assertEquals(ModBlocks.CONSOLE.get(), at(cabins, cx + 1, 65, -l + 1));
            }
        }
    }

    /** A player is in the room whose footprint (plus half a block) and height span hold it, in the cabin level only. */
    @Test
    void roomLookup() {
        try (TestWorld world = new TestWorld()) {
            world.place(1, 0, 0);
            world.place(0, 0, 14);
            ServerPlayer player = world.player;
            // Outside the cabin level no room is found.
            assertNull(CabinService.room(player));
            // Rows are x, y, z and the expected index, -1 for none: 7.9 and 8.1 bound the large
            // room in x, 62.1 is in and 62 out below, 73 is out above, and x 32 lies between
            // rooms.
            double[][] spots = {{7.9, 65, 0, 0}, {8.1, 65, 0, -1}, {0.5, 62.1, 15.9, 0}, {0.5, 62, 0, -1}, {-6.9, 72.9, -14.9, 0},
                    {0.5, 73, 0, -1}, {68.9, 70.9, 8.9, 1}, {64.5, 71, 0, -1}, {64.5, 65, 9.1, -1}, {32, 65, 0, -1}};
            for (double[] spot : spots) {
                player.m_8999_(world.cabins(), spot[0], spot[1], spot[2], 0, 0);
                CabinData.Entry room = CabinService.room(player);
                assertEquals((int) spot[3], room == null ? -1 : room.index);
            }
        }
    }

    /** Slots in rows of three skip blocks and mobs; a small room takes 6 mobs, a large one 12. */
    @Test
    void mobSlots() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel cabins = world.cabins();
            CabinData data = CabinData.get(world.server);
            CabinData.Entry large = data.entries.get(world.place(1, 0, 0).cabinId());
            CabinData.Entry small = data.entries.get(world.place(0, 0, 14).cabinId());
            CabinLayout.build(cabins, large);
            CabinLayout.build(cabins, small);
            Pig probe = new Pig(cabins);
            // Slot i sits at x 64 + (i % 3 − 1) × 2, z 2 + (i / 3) × 2 in the small room, so slot
            // 0 is (62, 2), where the stone goes, and slot 4 is (64, 4).
            assertEquals(0, CabinService.freeMobSlot(cabins, small, probe));
            BlockPos block = new BlockPos(62, 65, 2);
            cabins.m_7731_(block, Blocks.STONE.m_49966_(), 3);
            assertEquals(1, CabinService.freeMobSlot(cabins, small, probe));
            // Pigs on slots 1 to 5 with slot 0 blocked leave none clear; removing the stone frees
            // slot 0.
            for (int i = 1; i < 6; i++) pig(cabins, 64 + (i % 3 - 1) * 2, 2 + i / 3 * 2);
            assertEquals(-1, CabinService.freeMobSlot(cabins, small, probe)); // no slot clear
            cabins.m_7731_(block, Blocks.f_50016_.m_49966_(), 3);
            assertEquals(0, CabinService.freeMobSlot(cabins, small, probe));
            // A pig off every slot still counts toward the cap, so six mobs fill the small room
            // though slot 0 is clear.
            pig(cabins, 64.5, -4);
            assertEquals(-1, CabinService.freeMobSlot(cabins, small, probe)); // six aboard

            // Eleven pigs at z -10 leave slot 0 of the large room clear; a twelfth reaches its
            // cap.
            for (int i = 0; i < 11; i++) pig(cabins, i - 5, -10);
            assertEquals(0, CabinService.freeMobSlot(cabins, large, probe));
            pig(cabins, 0.5, -6);
            assertEquals(-1, CabinService.freeMobSlot(cabins, large, probe));
        }
    }

    /** Exits are refused: "busy" with a rider aboard, "blocked" at a taken spot, "missing" for a removed ship
     *  at once and for a ship that is not there (after a restart) once 60 ticks have passed. */
    @Test
    void exitRefusals() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = world.place(1, 0, 0), other = world.place(1, 0, -14);
            ServerPlayer player = world.player, second = world.join("Second");
            world.enter(player, plane);
            world.enter(second, other);
            // The second player's aircraft is removed, so its hatch at (64, 65, -14), one in from
            // room 1's end wall, refuses at once with missing.
            other.m_146870_();
            world.useOnFloor(second, 64, 65, -14);
            assertEquals("message.tellebex.missing", TestWorld.said(second));

            // With a rider aboard the console exit gives busy after a tick; a block at (0, 64, -7)
            // in the overworld then gives blocked at the hatch, and the player stays in the cabin
            // level.
            world.join("Rider").interactOn(plane, InteractionHand.MAIN_HAND);
            world.useOnFloor(player, 1, 65, -14);
            world.tick(1);
            assertEquals("message.tellebex.busy", TestWorld.said(player));
            world.fill(0, 64, -7, 0, 64, -7, Blocks.STONE.m_49966_());
            world.useOnFloor(player, 0, 65, -14);
            world.tick(1);
            assertEquals("message.tellebex.blocked", TestWorld.said(player));
            assertEquals(world.cabins(), player.m_9236_());

            world.stop();
            world.start();
            player = world.join("Pilot");
            player.m_8999_(world.cabins(), 0.5, 65, -12.5, 0, 0);
            CabinService.requestExit(player, false, false); // the stand-in keeps no blocks over a restart, so no hatch
            world.tick(59);
            assertTrue(player.messages.isEmpty());
            world.tick(1);
            assertEquals("message.tellebex.missing", TestWorld.said(player));
        }
    }

    /** The tandem helicopter's own rotor parts over the pilot seat don't block the console exit. */
    @Test
    void helicopterConsoleExit() {
        try (TestWorld world = new TestWorld()) {
            // Using the console one block beside the hatch seats the player on this aircraft after
            // one tick, with the controls message.
            AircraftEntity heli = world.place(5, 0, 0);
            world.enter(world.player, heli);
            world.useOnFloor(world.player, 1, 65, -14); // the console
            world.tick(1);
            assertEquals(heli, world.player.m_20202_());
            assertEquals("message.tellebex.controls", TestWorld.said(world.player));
        }
    }

    /** Loading skips entries without an Id or outside 0..65535, lets a repeated Id replace the earlier one,
     *  deactivates non-finite coordinates, and hands out indices past the highest loaded one until 65536. */
    @Test
    void registryLoadRules() {
        try (TestWorld world = new TestWorld()) {
            UUID first = UUID.randomUUID(), far = UUID.randomUUID();
            ListTag list = new ListTag();
            // Two entries survive: the null Id, 65536 and -1 are skipped, the second entry for
            // first at index 2 replaces the one at 0, and far has a NaN X.
            for (CompoundTag item : List.of(item(first, 0, 1), item(null, 9, 1), item(UUID.randomUUID(), 65536, 1),
                    item(UUID.randomUUID(), -1, 1), item(first, 2, 1), item(far, 5, Double.NaN))) {
                list.add(item);
            }
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("Cabins", list);
            CabinData data = CabinData.load(tag);
            assertEquals(2, data.entries.size());
            assertEquals(2, data.entries.get(first).index);
            assertTrue(data.entries.get(first).active);
            assertFalse(data.entries.get(far).active);
            AircraftEntity plane = world.place(1, 0, 0);
            // A new aircraft gets index 6, one past the highest loaded index 5.
            assertEquals(6, data.ensure(plane).index);

            // With 65535 taken no index is left past it, so ensure throws.
            list.add(item(UUID.randomUUID(), 65535, 1));
            CabinData full = CabinData.load(tag);
            assertThrows(IllegalStateException.class, () -> full.ensure(plane));
        }
    }

    /**
     * Builds one registry entry tag; a null id leaves out the Id key, and every entry is written
     * active.
     */
    private static CompoundTag item(UUID id, int index, double x) {
        CompoundTag item = new CompoundTag();
        if (id != null) item.m_128362_("Id", id);
        item.m_128405_("Index", index);
        item.m_128347_("X", x);
        item.m_128379_("Active", true);
        return item;
    }
}
