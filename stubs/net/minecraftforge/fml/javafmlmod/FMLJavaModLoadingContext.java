// Stand-in for net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (Minecraft 1.20.1 / Forge 47): gives a mod's constructor its own mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    // Set by ModLoader only while a mod class is being constructed.
    private static FMLJavaModLoadingContext current;

    private final IEventBus modBus;

    private FMLJavaModLoadingContext(IEventBus modBus) {
        this.modBus = modBus;
    }

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    // Null clears it once construction is over.
    public static void set(IEventBus modBus) {
        current = modBus == null ? null : new FMLJavaModLoadingContext(modBus);
    }

    public IEventBus getModEventBus() {
        return modBus;
    }
}
