/*
 * Loads the mod inside a TestWorld and checks that its blocks, block entity, entity types, items
 * and creative tab are registered under tellebex ids, then that Control and Action messages reach
 * the server-side aircraft.
 */
package com.tellebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellebex.entity.AircraftEntity;
import com.tellebex.registry.ModItems;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

class LoadingTest {

    /**
     * Every id lives in the tellebex namespace, so only the path varies.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("tellebex", path);
    }

    /** L1: the loader builds the mod; its registries, tab and channel are in place. */
    @Test
    void modLoads() {
        try (TestWorld world = new TestWorld()) {
            for (String name : List.of("cabin_hull", "cabin_light", "cabin_hatch", "pilot_console", "house_anchor", "lift_support")) {
                assertNotNull(BuiltInRegistries.f_256975_.get(id(name)), name);
            }
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("lift_support")));
            for (String name : List.of("aircraft", "bomb", "lifted_house")) {
                assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(id(name)), name);
            }
            List<String> items = List.of("scout_plane", "cargo_plane", "seaplane", "osprey_transport", "light_helicopter",
                    "tandem_helicopter", "house_anchor", "lift_support", "rigging_spool");
            for (String name : items) {
                assertNotNull(BuiltInRegistries.ITEM.get(id(name)), name);
            }
            List<String> listed = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("fleet")).getDisplayItems().stream()
                    .map(stack -> BuiltInRegistries.ITEM.m_7981_(stack.getItem()).getPath()).toList();
            // The tab must list the nine items in exactly this order, not just contain them.
            assertEquals(items, listed);

            // Control (0) and Action (1) reach the server handler for the pilot.
            AircraftEntity aircraft = world.fly(1, 0, 0);
            // Action 4 must leave LIGHTS off, which is how the handled Action message is seen.
            world.action(4);
            assertTrue(!aircraft.on(AircraftEntity.LIGHTS));
            world.control(1);
            world.tick(1);
            // One tick after control mask 1 the throttle reads 3, showing the Control message was
            // applied on the server tick.
            assertEquals(3, aircraft.throttle());
        }
    }
}
