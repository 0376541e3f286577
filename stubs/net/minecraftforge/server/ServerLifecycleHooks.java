// Stand-in for net.minecraftforge.server.ServerLifecycleHooks (Minecraft 1.20.1 / Forge 47): the running server, set by MinecraftServer.start() and cleared by stop().
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static volatile MinecraftServer current;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() {
        return current;
    }

    public static void setCurrentServer(MinecraftServer server) {
        current = server;
    }
}
