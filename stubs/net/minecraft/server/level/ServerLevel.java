// Stand-in for net.minecraft.server.level.ServerLevel (Minecraft 1.20.1 / Forge 47): a server-side level with its server,
// chunk tickets, entities by UUID, spawn point, saved data storage and particles sent to players (recorded).
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunks = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage;
    private BlockPos spawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        // Game rules belong to the whole server: the overworld's are shared.
        if (server.m_129783_() != null) gameRules = server.m_129783_().m_46469_();
        ResourceLocation id = dimension.m_135782_();
        Path dir = dimension == OVERWORLD ? server.getWorldPath() : server.getWorldPath().resolve("dimensions").resolve(id.m_135827_()).resolve(id.getPath());
        dataStorage = new DimensionDataStorage(dir.resolve("data").toFile());
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerChunkCache m_7726_() { return chunks; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public BlockPos m_220360_() { return spawnPos; }
    public void setDefaultSpawnPos(BlockPos pos) { spawnPos = pos; }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    // Returns how many players in this level the particles went to.
    public int m_8767_(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, new Vec3(x, y, z), new Vec3(dx, dy, dz), count, speed));
        return (int) entities().stream().filter(e -> e instanceof ServerPlayer).count();
    }
}
