// Stand-in for net.minecraft.server.MinecraftServer (Minecraft 1.20.1 / Forge 47): a server on a world folder with the
// overworld plus a level for each data/<ns>/dimension/<name>.json in a mod root; start, tick and stop post Forge's events.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        // Dimension files are read straight from the class-path roots here, not loaded through the
        // game's data packs and registries.
        for (Path root : ModLoader.roots()) {
            for (ResourceLocation id : dimensions(root)) {
                ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
                if (!levels.containsKey(key)) levels.put(key, new ServerLevel(this, key));
            }
        }
    }

    // The ids of data/<ns>/dimension/<path>.json in a class-path root (a folder or a jar).
    private static List<ResourceLocation> dimensions(Path root) {
        try {
            Path data = (Files.isDirectory(root) ? root : FileSystems.newFileSystem(root).getPath("/")).resolve("data");
            if (!Files.isDirectory(data)) return List.of();
            try (Stream<Path> files = Files.walk(data)) {
                return files.map(f -> data.relativize(f).toString().replace('\\', '/'))
                        .filter(f -> f.endsWith(".json") && f.indexOf('/') > 0 && f.indexOf('/') == f.indexOf("/dimension/"))
                        .sorted()
                        .map(f -> new ResourceLocation(f.substring(0, f.indexOf('/')), f.substring(f.indexOf('/') + 11, f.length() - 5)))
                        .toList();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Path getWorldPath() { return worldDir; }
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }

    /**
     * Only ServerStartedEvent is posted here; the game posts ServerAboutToStartEvent and
     * ServerStartingEvent before it.
     */
    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /**
     * Only saved data is written and no ServerStoppingEvent is posted; the game posts that event
     * first and also saves chunks, players and level data.
     */
    public void stop() {
        for (ServerLevel level : levels.values()) level.m_8895_().m_78151_();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    // A player joins in the overworld at its spawn point, centred on the block.
    public ServerPlayer addPlayer(String name) {
        ServerLevel overworld = m_129783_();
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        BlockPos spawn = overworld.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
        overworld.m_7967_(player);
        playerList.m_11314_().add(player);
        return player;
    }
}
