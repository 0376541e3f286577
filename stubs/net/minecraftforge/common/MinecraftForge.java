// Stand-in for net.minecraftforge.common.MinecraftForge (Minecraft 1.20.1 / Forge 47): holds the game-wide Forge event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new IEventBus.Plain();

    private MinecraftForge() {
    }
}
