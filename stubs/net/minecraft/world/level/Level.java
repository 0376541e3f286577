// Stand-in for net.minecraft.world.level.Level (Minecraft 1.20.1 / Forge 47): blocks in a map (air by default), block
// entities, entities with multipart parts in area queries, collisions, clip, fluids, heightmap, border, game rules, and
// records of explosions, sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.entity.PartEntity;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    private static final int MIN_Y = -64, MAX_Y = 320;

    public enum ExplosionInteraction { TNT }
    public record Sound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Particle(ParticleOptions type, Vec3 pos, Vec3 delta, int count, double speed) {}

    public final boolean f_46443_;
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    protected GameRules gameRules = new GameRules();
    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entityList = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    private final ChunkSource chunkSource = new ChunkSource();
    private long gameTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return null; }
    public ChunkSource m_7726_() { return chunkSource; }
    public DamageSources damageSources() { return damageSources; }
    public GameRules m_46469_() { return gameRules; }
    public WorldBorder m_6857_() { return border; }
    public long m_46467_() { return gameTime; }
    /**
     * Both build limits are fixed whatever the dimension, whereas the game reads them from the
     * dimension type.
     */
    public int m_141937_() { return MIN_Y; }
    public int m_151558_() { return MAX_Y; }
    public <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<T>> key) { return BuiltInRegistries.byKey(key).asLookup(); }

    // Game time, then every entity that rides nothing, each followed by its riders.
    public void tick() {
        gameTime++;
        for (Entity e : entities()) if (!e.m_213877_() && e.m_9236_() == this && !e.m_20159_()) tickEntity(e, null);
    }

    private void tickEntity(Entity e, Entity vehicle) {
        e.setOldPosAndRot();
        e.f_19797_++;
        e.m_8119_();
        if (vehicle != null) vehicle.positionRider(e);
        for (Entity p : e.m_20197_()) if (!p.m_213877_() && p.m_20202_() == e) tickEntity(p, e);
    }

    // ---- blocks ----

    private static long key(BlockPos p) {
        return ((long) p.m_123341_() & 0x3FFFFFF) << 38 | ((long) p.m_123343_() & 0x3FFFFFF) << 12 | (p.m_123342_() & 0xFFF);
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        // Outside the build height this is plain air like any unset position, while the game
        // returns void air there.
        BlockState state = blocks.get(key(pos));
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(key(pos)); }
    /**
     * Only drops the map entry, while the game's level also marks the removed block entity as
     * removed.
     */
    public void m_46747_(BlockPos pos) { blockEntities.remove(key(pos)); }

    /**
     * Flags are ignored and no place or remove hooks run, while the game updates neighbours and
     * clients by the flag bits.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y) return false;
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        long k = key(pos);
        if (state.m_60795_()) blocks.remove(k); else blocks.put(k, state);
        // A block entity belongs to its block: a different block drops it, an EntityBlock gets a new one.
        if (old.m_60734_() != state.m_60734_()) blockEntities.remove(k);
        if (!blockEntities.containsKey(k) && state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = eb.m_142194_(pos.m_7949_(), state);
            if (be != null) { be.setLevel(this); blockEntities.put(k, be); }
        }
        return true;
    }

    // No neighbour reactions or clients to notify in the stand-in.
    public void m_46672_(BlockPos pos, Block block) {}
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {}

    /**
     * A new chunk object on every call, where the game returns the loaded chunk itself.
     */
    public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(new ChunkPos(pos)); }
    public boolean m_46805_(BlockPos pos) { return true; }

    /**
     * Only the border is checked, while the game's server level also refuses positions under spawn
     * protection.
     */
    public boolean m_7966_(Player player, BlockPos pos) { return border.m_61937_(pos); }

    /**
     * The heightmap type is ignored; every type gives the spot above the highest block with a
     * collision shape or a fluid, e.g. y 71 when that block is at y 70.
     */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            BlockPos at = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            BlockState s = m_8055_(at);
            if (!s.m_60795_() && !s.m_60812_(this, at).isEmpty() || !s.m_60819_().m_76178_()) return at.m_7494_();
        }
        return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
    }

    // Every block collision shape (in world coordinates) that overlaps the box.
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        // The entity is not used, so no shape depends on who collides, unlike the game's
        // per-entity collision context.
        List<VoxelShape> out = new ArrayList<>();
        BlockPos from = BlockPos.m_274561_(box.f_82288_, Math.max(MIN_Y, box.f_82289_), box.f_82290_);
        BlockPos to = BlockPos.m_274561_(box.f_82291_, Math.min(MAX_Y - 1, box.f_82292_), box.f_82293_);
        if (from.m_123342_() > to.m_123342_()) return out;
        for (BlockPos pos : BlockPos.m_121940_(from, to)) {
            BlockState s = m_8055_(pos);
            if (s.m_60795_()) continue;
            VoxelShape shape = s.m_60812_(this, pos).move(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            if (shape.m_83299_().stream().anyMatch(b -> b.m_82381_(box))) out.add(shape);
        }
        return out;
    }

    // Free of blocks, of collidable entities other than the entity's own vehicle group, and inside the border.
    public boolean m_45756_(Entity entity, AABB box) {
        // A null entity is still held to the border here, while the game checks the border only
        // when an entity is given.
        if (m_186434_(entity, box).iterator().hasNext()) return false;
        Entity root = entity == null ? null : entity.m_20201_();
        return m_6249_(entity, box, e -> e.m_5829_() && (root == null || e.m_20201_() != root)).isEmpty() && border.m_61935_(box);
    }

    // The nearest block shape the ray meets (collision or outline shape, plus fluids unless NONE), else a miss at its end.
    public BlockHitResult m_45547_(ClipContext c) {
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274446_(c.from), BlockPos.m_274446_(c.to))) {
            BlockState s = m_8055_(pos);
            List<AABB> boxes = new ArrayList<>((c.block == ClipContext.Block.OUTLINE ? s.getShape(this, pos) : s.m_60812_(this, pos)).m_83299_());
            // A fluid is hit as a full cube, whereas the game clips against the fluid's own height
            // shape.
            if (c.fluid != ClipContext.Fluid.NONE && !s.m_60819_().m_76178_()) boxes.add(new AABB(0, 0, 0, 1, 1, 1));
            for (AABB b : boxes) {
                BlockHitResult hit = clipBox(b.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), c.from, c.to, pos);
                if (hit != null && hit.m_82450_().m_82557_(c.from) < bestDistance) { best = hit; bestDistance = hit.m_82450_().m_82557_(c.from); }
            }
        }
        Vec3 back = c.from.m_82546_(c.to);
        return best != null ? best : BlockHitResult.miss(c.to, nearest(back.f_82479_, back.f_82480_, back.f_82481_), BlockPos.m_274446_(c.to));
    }

    // Where the segment from → to first enters the box (slab test), with the face it crosses; null if it misses.
    // Points within 1e-7 of the box count as inside, as in the game.
    public static BlockHitResult clipBox(AABB box, Vec3 from, Vec3 to, BlockPos pos) {
        double[] p = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {to.f_82479_ - p[0], to.f_82480_ - p[1], to.f_82481_ - p[2]};
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double enter = 0, exit = 1;
        int axis = -1;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) { if (p[i] < lo[i] - 1e-7 || p[i] > hi[i] + 1e-7) return null; continue; }
            double t0 = (lo[i] - p[i]) / d[i], t1 = (hi[i] - p[i]) / d[i];
            if (t0 > t1) { double t = t0; t0 = t1; t1 = t; }
            if (t0 >= enter) { enter = t0; axis = i; }
            exit = Math.min(exit, t1);
            if (enter > exit) return null;
        }
        if (axis < 0) return new BlockHitResult(from, nearest(-d[0], -d[1], -d[2]), pos, true);
        double[] n = new double[3];
        n[axis] = -d[axis];
        return new BlockHitResult(new Vec3(p[0] + d[0] * enter, p[1] + d[1] * enter, p[2] + d[2] * enter), nearest(n[0], n[1], n[2]), pos, false);
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x > 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y > 0 ? Direction.UP : Direction.DOWN;
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- entities ----

    // The live entities of this level (not their parts).
    public List<Entity> entities() {
        entityList.removeIf(e -> e.m_213877_() || e.m_9236_() != this);
        return new ArrayList<>(entityList);
    }

    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities().stream().anyMatch(e -> e.m_20148_().equals(entity.m_20148_()))) return false;
        entityList.add(entity);
        return true;
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities()) {
            if (e.m_19879_() == id) return e;
            if (e.isMultipartEntity()) for (PartEntity<?> part : e.getParts()) if (part.m_19879_() == id) return part;
        }
        return null;
    }

    // Entities whose box overlaps the area, each multipart entity's parts tested on their own boxes.
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities()) {
            if (e != except && e.m_20191_().m_82381_(area) && predicate.test(e)) out.add(e);
            // Parts are tested even when their parent's box misses the area, whereas the game
            // looks only at parts of entities it found overlapping.
            if (e.isMultipartEntity())
                for (PartEntity<?> part : e.getParts())
                    if (part != except && part.m_20191_().m_82381_(area) && predicate.test(part)) out.add(part);
        }
        return out;
    }

    public List<Entity> m_45933_(Entity except, AABB area) { return m_6249_(except, area, e -> !e.m_5833_()); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : m_6249_(null, area, type::isInstance)) if (predicate.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) { return m_6443_(type, area, e -> true); }

    // ---- recorded effects ----

    public Explosion m_254877_(Entity source, DamageSource damage, ExplosionDamageCalculator calculator, double x, double y, double z,
            float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, damage, calculator, new Vec3(x, y, z), radius, fire, interaction);
        explosions.add(explosion);
        return explosion;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(except, pos, sound, source, volume, pitch));
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, new Vec3(x, y, z), new Vec3(dx, dy, dz), 1, 0));
    }
}
