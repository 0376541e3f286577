// Stand-in for net.minecraft.server.level.TicketType (Minecraft 1.20.1 / Forge 47): a kind of chunk ticket and how long it lasts.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;

public class TicketType<T> {
    public static final TicketType<BlockPos> f_9447_ = new TicketType<>("portal", 300);
    private final String name;
    private final long timeout;

    public TicketType(String name, long timeout) { this.name = name; this.timeout = timeout; }

    public long timeout() { return timeout; }
    @Override public String toString() { return name; }
}
