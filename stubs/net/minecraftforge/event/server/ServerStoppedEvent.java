// Stand-in for net.minecraftforge.event.server.ServerStoppedEvent (Minecraft 1.20.1 / Forge 47): posted once the server has stopped.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
    // The server is not read by any listener here.
    public ServerStoppedEvent(MinecraftServer server) {
    }
}
