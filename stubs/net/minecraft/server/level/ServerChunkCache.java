// Stand-in for net.minecraft.server.level.ServerChunkCache (Minecraft 1.20.1 / Forge 47): keeps the chunk tickets until they
// expire (every chunk counts as loaded; blocks stay in memory).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

public class ServerChunkCache extends ChunkSource {
    public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object value) {}

    private final ServerLevel level;
    private final Map<Ticket, Long> expiry = new LinkedHashMap<>();

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    // Adding the same ticket again renews it.
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        Ticket ticket = new Ticket(type, pos, radius, value);
        expiry.remove(ticket);
        expiry.put(ticket, level.m_46467_() + type.timeout());
    }

    public List<Ticket> tickets() {
        expiry.values().removeIf(end -> end <= level.m_46467_());
        return new ArrayList<>(expiry.keySet());
    }

    // Nothing to write: the stand-in keeps chunks in memory only.
    public void m_8419_(boolean flush) {}
}
