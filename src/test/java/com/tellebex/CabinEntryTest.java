package com.tellebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellebex.cabin.CabinService;
import com.tellebex.entity.AircraftEntity;

import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

class CabinEntryTest {

    /** C1: the pilot of a parked cargo plane uses the cockpit's interior button and lands in its room. */
    @Test
    void interiorButtonEntersTheRoom() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = world.place(1, 0, 0);
            world.player.interactOn(plane, InteractionHand.MAIN_HAND);
            world.action(5);
            assertEquals(CabinService.DIMENSION, world.player.m_9236_().m_46472_());
            assertTrue(TestWorld.texts(world.player).contains("Welcome aboard"));
            assertEquals(0, world.player.m_20185_() - 0.5, 1e-9);
            assertEquals(65, world.player.m_20186_(), 1e-9);
            assertEquals(-12.5, world.player.m_20189_(), 1e-9); // a large room: 15 to the front wall
        }
    }
}
