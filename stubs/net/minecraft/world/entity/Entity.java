// Stand-in for net.minecraft.world.entity.Entity (Minecraft 1.20.1 / Forge 47): position, box, motion, rotation and their
// previous values, synched data, riders, collision-limited move, water, removal, save/load and Forge's changeDimension.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.entity.PartEntity;

public abstract class Entity {
    /**
     * The game also has two unloaded reasons and a flag for whether the entity is saved; this stub
     * has neither.
     */
    public enum RemovalReason {
        KILLED(true), DISCARDED(true), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean m_146965_() { return destroy; }
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    protected static final AtomicInteger f_19843_ = new AtomicInteger();
    protected final SynchedEntityData f_19804_;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_, f_19789_;
    public int f_19797_;
    public boolean f_19862_;
    private final EntityType<?> type;
    private final List<Entity> passengers = new ArrayList<>();
    private Level level;
    private int id = f_19843_.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_, motion = Vec3.f_82478_;
    private AABB box;
    private float yRot, xRot;
    private boolean onGround, noGravity, shiftKeyDown;
    private int airSupply = 300;
    private Component customName;
    private Entity vehicle;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);
    public abstract Packet<ClientGamePacketListener> m_5654_();

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public DamageSources m_269291_() { return level.damageSources(); }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    /**
     * tick does nothing in this stub, whereas the game's runs baseTick, which updates water, fire,
     * air and portal state.
     */
    public void m_8119_() {}
    public void m_7350_(EntityDataAccessor<?> key) {}

    // ---- position, box, motion, rotation ----

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }

    // Also rebuilds the box from the type's size, bottom-centred on the position.
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double w = type.getWidth() / 2;
        box = new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public final void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public final AABB m_20191_() { return box; }
    public final void m_20011_(AABB box) { this.box = box; }
    public AABB m_6921_() { return box; }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public void setOldPosAndRot() {
        f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_();
        f_19859_ = yRot; f_19860_ = xRot;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot; this.xRot = xRot;
        setOldPosAndRot();
    }

    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    // Client interpolation target; the plain entity jumps straight there.
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        this.yRot = yRot; this.xRot = xRot;
    }

    protected float eyeHeight() { return type.getHeight() * 0.85F; }

    public Vec3 m_20299_(float partial) {
        return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partial, f_19855_ + (m_20186_() - f_19855_) * partial + eyeHeight(),
                f_19856_ + (m_20189_() - f_19856_) * partial);
    }

    public Vec3 getViewVector(float partial) {
        double pitch = Math.toRadians(f_19860_ + (xRot - f_19860_) * partial), yaw = Math.toRadians(f_19859_ + (yRot - f_19859_) * partial);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double m_20280_(Entity other) { return position.m_82557_(other.position); }

    // ---- movement and surroundings ----

    // Moves by the motion as far as block collision shapes and the world border allow, Y first, then X, then Z.
    public void m_6478_(MoverType type, Vec3 move) {
        // The MoverType is ignored, with no step-up, fall damage or block effects; the game also
        // moves along Z before X when Z is the larger horizontal move.
        List<AABB> solids = new ArrayList<>();
        for (VoxelShape shape : level.m_186434_(this, box.m_82369_(move))) solids.addAll(shape.m_83299_());
        WorldBorder b = level.m_6857_();
        if (b.m_61935_(box)) {
            double far = 1e9;
            solids.add(new AABB(b.getMinX() - far, -far, -far, b.getMinX(), far, far));
            solids.add(new AABB(b.getMaxX(), -far, -far, b.getMaxX() + far, far, far));
            solids.add(new AABB(-far, -far, b.getMinZ() - far, far, far, b.getMinZ()));
            solids.add(new AABB(-far, -far, b.getMaxZ(), far, far, b.getMaxZ() + far));
        }
        AABB at = box;
        double dy = limit(1, at, solids, move.f_82480_);
        at = at.m_82386_(0, dy, 0);
        double dx = limit(0, at, solids, move.f_82479_);
        at = at.m_82386_(dx, 0, 0);
        double dz = limit(2, at, solids, move.f_82481_);
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        onGround = move.f_82480_ < 0 && dy != move.f_82480_;
        f_19862_ = dx != move.f_82479_ || dz != move.f_82481_;
        motion = new Vec3(dx != move.f_82479_ ? 0 : motion.f_82479_, dy != move.f_82480_ ? 0 : motion.f_82480_, dz != move.f_82481_ ? 0 : motion.f_82481_);
    }

    // How far the box may go along one axis before touching a solid that overlaps it on the other two.
    private static double limit(int axis, AABB box, List<AABB> solids, double d) {
        for (AABB s : solids) {
            boolean overlaps = true;
            for (int i = 0; i < 3; i++) if (i != axis && !(lo(box, i) < hi(s, i) && hi(box, i) > lo(s, i))) overlaps = false;
            if (!overlaps) continue;
            if (d > 0 && lo(s, axis) >= hi(box, axis) - 1e-7) d = Math.min(d, lo(s, axis) - hi(box, axis));
            else if (d < 0 && hi(s, axis) <= lo(box, axis) + 1e-7) d = Math.max(d, hi(s, axis) - lo(box, axis));
        }
        return d;
    }

    private static double lo(AABB b, int axis) { return axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_; }
    private static double hi(AABB b, int axis) { return axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_; }

    public boolean m_20096_() { return onGround; }

    /**
     * Checked at each call for any water in a block the box touches; the game returns a flag set
     * during the tick and also needs the water surface to reach the box.
     */
    public boolean m_20069_() {
        AABB b = box.m_82406_(0.001);
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(b.f_82288_, b.f_82289_, b.f_82290_), BlockPos.m_274561_(b.f_82291_, b.f_82292_, b.f_82293_)))
            if (level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) return true;
        return false;
    }

    public boolean isNoGravity() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public int getAirSupply() { return airSupply; }
    public void m_20301_(int air) { airSupply = air; }
    public int m_6062_() { return 300; }
    public boolean m_5833_() { return false; }
    public boolean m_20310_(int level) { return false; }

    // ---- interaction ----

    public boolean m_5829_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public float m_6143_() { return 0; }
    public boolean m_7306_(Entity other) { return this == other; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult m_7111_(Player player, Vec3 hit, InteractionHand hand) { return InteractionResult.PASS; }
    public ItemStack m_142340_() { return null; }
    public boolean isMultipartEntity() { return false; }
    public PartEntity<?>[] getParts() { return null; }

    public Component m_7770_() { return customName; }
    public void m_6593_(Component name) { customName = name; }
    public boolean m_8077_() { return customName != null; }

    public ItemEntity m_19983_(ItemStack stack) {
        // The game also gives the dropped item the default pick-up delay and lets Forge capture it
        // into the entity's drops; neither happens here.
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }

    // ---- riding ----

    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public final List<Entity> m_20197_() { return List.copyOf(passengers); }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean m_20363_(Entity e) { return passengers.contains(e); }

    public Entity m_20201_() {
        Entity root = this;
        while (root.m_20202_() != null) root = root.m_20202_();
        return root;
    }

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }

    /**
     * No Forge EntityMountEvent is posted here or on dismount, so neither can be cancelled as in
     * the game.
     */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == null || vehicle == this.vehicle) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (this.vehicle != null) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void m_20153_() { for (Entity p : m_20197_()) p.m_8127_(); }

    public void positionRider(Entity passenger) { if (m_20363_(passenger)) m_19956_(passenger, Entity::m_6034_); }

    protected void m_19956_(Entity passenger, MoveFunction move) {
        move.m_20372_(passenger, m_20185_(), m_20186_() + type.getHeight() * 0.75, m_20189_());
    }

    public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(m_20185_(), box.f_82292_, m_20189_()); }

    // ---- removal ----

    public void m_142687_(RemovalReason reason) {
        // The entity always leaves its vehicle in this stub; the game stops riding only for
        // reasons that destroy it.
        if (removalReason == null) removalReason = reason;
        m_20153_();
        m_8127_();
    }

    public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public boolean m_6084_() { return !m_213877_(); }

    // Forge: a copy with the same UUID and data, made by the reposition function in the destination; the old one goes.
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        // No EntityTravelToDimensionEvent is posted and no PortalInfo is asked of the teleporter,
        // so the copy keeps the old position and motion; Forge cancels on that event and moves the
        // copy to the portal info's position.
        if (!(level instanceof ServerLevel from) || m_213877_()) return null;
        m_20153_();
        m_8127_();
        Entity result = teleporter.placeEntity(this, from, destination, yRot, portal -> {
            Entity copy = type.m_20615_(destination);
            if (copy == null) return null;
            copy.load(saveWithoutId(new CompoundTag()));
            destination.m_7967_(copy);
            return copy;
        });
        m_142687_(RemovalReason.CHANGED_DIMENSION);
        return result;
    }

    // ---- save and load ----

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only these five keys are written; the game also writes air, fire, fall distance,
        // NoGravity and more, and stores CustomName as JSON text, not a plain string.
        tag.m_128362_("UUID", uuid);
        tag.m_128365_("Pos", list(new DoubleTag(m_20185_()), new DoubleTag(m_20186_()), new DoubleTag(m_20189_())));
        tag.m_128365_("Motion", list(new DoubleTag(motion.f_82479_), new DoubleTag(motion.f_82480_), new DoubleTag(motion.f_82481_)));
        tag.m_128365_("Rotation", list(new FloatTag(yRot), new FloatTag(xRot)));
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        double[] pos = numbers(tag, "Pos", 6, 3), move = numbers(tag, "Motion", 6, 3), rot = numbers(tag, "Rotation", 5, 2);
        m_7678_(pos[0], pos[1], pos[2], (float) rot[0], (float) rot[1]);
        motion = new Vec3(move[0], move[1], move[2]);
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        m_7378_(tag);
    }

    private static ListTag list(NumericTag... values) {
        ListTag list = new ListTag();
        for (NumericTag v : values) list.add(v);
        return list;
    }

    private static double[] numbers(CompoundTag tag, String key, int type, int count) {
        ListTag list = tag.m_128437_(key, type);
        double[] out = new double[count];
        for (int i = 0; i < count && i < list.size(); i++) out[i] = ((NumericTag) list.get(i)).getAsNumber().doubleValue();
        return out;
    }
}
