/*
 * Gets the mod event bus when the mod is constructed and registers the block, block-entity,
 * entity, item and creative-tab registries on it, then sets up the network channel.
 */
package com.tellebex;

import com.tellebex.network.ModNetwork;
import com.tellebex.registry.ModBlocks;
import com.tellebex.registry.ModEntities;
import com.tellebex.registry.ModItems;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("tellebex")
public final class TelleBex {

    public TelleBex() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModBlocks.BLOCK_ENTITIES.register(bus);
        ModEntities.ENTITIES.register(bus);
        ModItems.ITEMS.register(bus);
        ModItems.TABS.register(bus);
        ModNetwork.register();
    }
}
