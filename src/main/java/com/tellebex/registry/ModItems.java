/*
 * Registers every item: six aircraft items whose index in NAMES is also the variant passed to
 * AircraftItem, BlockItems for the anchor and lift support, and the rigging spool. aircraft maps a
 * variant number back to its item. A creative tab lists every entry of ITEMS, with the osprey as
 * its icon.
 */
package com.tellebex.registry;

import com.tellebex.item.AircraftItem;
import com.tellebex.rigging.RiggingTool;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "tellebex");

    /** Variants in order: scout, cargo, seaplane, osprey transport, light / tandem helicopter. */
    public static final String[] NAMES = {
            "scout_plane", "cargo_plane", "seaplane", "osprey_transport",
            "light_helicopter", "tandem_helicopter"
    };

    /**
     * NAMES[i] is registered with new AircraftItem(i), so reordering NAMES would change which
     * variant each registry name places.
     */
    public static final RegistryObject<Item> SCOUT = ITEMS.register(NAMES[0],
            () -> new AircraftItem(0));
    public static final RegistryObject<Item> CARGO = ITEMS.register(NAMES[1],
            () -> new AircraftItem(1));
    public static final RegistryObject<Item> SEAPLANE = ITEMS.register(NAMES[2],
            () -> new AircraftItem(2));
    public static final RegistryObject<Item> OSPREY = ITEMS.register(NAMES[3],
            () -> new AircraftItem(3));
    public static final RegistryObject<Item> LIGHT = ITEMS.register(NAMES[4],
            () -> new AircraftItem(4));
    public static final RegistryObject<Item> TANDEM = ITEMS.register(NAMES[5],
            () -> new AircraftItem(5));

    /**
     * These suppliers call ModBlocks get(), so the blocks must already be registered when the
     * items are built.
     */
    public static final RegistryObject<Item> ANCHOR = ITEMS.register("house_anchor",
            () -> new BlockItem(ModBlocks.ANCHOR.get(), new Item.Properties()));

    public static final RegistryObject<Item> SUPPORT = ITEMS.register("lift_support",
            () -> new BlockItem(ModBlocks.LIFT_SUPPORT.get(), new Item.Properties()));

    public static final RegistryObject<Item> SPOOL = ITEMS.register("rigging_spool", RiggingTool::new);

    /**
     * Any variant outside 1 to 5, negatives included, falls back to the scout; for example, both
     * aircraft(6) and aircraft(-1) return SCOUT.get().
     */
    public static Item aircraft(int variant) {
        return switch (variant) {
            case 1 -> CARGO.get();
            case 2 -> SEAPLANE.get();
            case 3 -> OSPREY.get();
            case 4 -> LIGHT.get();
            case 5 -> TANDEM.get();
            default -> SCOUT.get();
        };
    }

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "tellebex");

    /**
     * The tab walks ITEMS.getEntries(), so any item added to ITEMS shows up here without edits.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("fleet", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.tellebex"))
            .m_257737_(() -> OSPREY.get().m_7968_())
            .m_257501_((params, output) -> {
                for (RegistryObject<Item> entry : ITEMS.getEntries()) {
                    output.m_246326_(entry.get());
                }
            })
            .m_257652_());
}
