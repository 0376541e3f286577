/*
 * Moves a captured house as its own entity while its ledger entry is AIRBORNE. On the server, each
 * tick finds the entry by the entity's UUID and loads the payload lazily. It then either eases the
 * house toward the carrying aircraft's hook or lets a house with no ship sink until blocked. When
 * blocked, motion is resolved axis by axis, and the aircraft and its winch are held back by the
 * same fractions. Clients only interpolate position and build their box from the synced visual
 * tag.
 */
package com.tellebex.rigging;

import com.tellebex.entity.AircraftEntity;
import com.tellebex.entity.AircraftGeometry;
import com.tellebex.entity.AircraftPart;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/** Airborne house payload, carried under an aircraft's hook or resting on its own. */
public final class HouseEntity extends Entity {
    private static final EntityDataAccessor<CompoundTag> VISUAL = SynchedEntityData.m_135353_(HouseEntity.class, EntityDataSerializers.f_135042_);
    private static final EntityDataAccessor<Integer> CARRIER = SynchedEntityData.m_135353_(HouseEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> SWAY_X = SynchedEntityData.m_135353_(HouseEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SWAY_Z = SynchedEntityData.m_135353_(HouseEntity.class, EntityDataSerializers.f_135029_);
    /**
     * lx, ly, lz and lerpSteps hold the client's interpolation target. lastCarrier and lastWinch
     * remember the previous server tick's carrier position and winch, so a blocked tick can
     * measure the carrier's step.
     */
    private double lx, ly, lz; private int lerpSteps; private HousePayload payload; private Vec3 lastCarrier; private float lastWinch;
    /** Previous tick's sway, for rendering interpolation. Sway follows the
     *  horizontal movement per tick and is capped at 2 degrees. */
    public float previousSwayX, previousSwayZ;

    public HouseEntity(EntityType<? extends HouseEntity> type, Level level) { super(type, level); m_20242_(true); }
    /**
     * CARRIER holds the carrying aircraft's network id, or -1 when there is none. VISUAL starts
     * empty, so the client box stays unchanged until real dimensions arrive.
     */
    @Override protected void m_8097_() { f_19804_.m_135372_(VISUAL, new CompoundTag()); f_19804_.m_135372_(CARRIER, -1); f_19804_.m_135372_(SWAY_X, 0.0f); f_19804_.m_135372_(SWAY_Z, 0.0f); }

    public CompoundTag visual() {
        return f_19804_.m_135370_(VISUAL);
    }
    public int carrier() {
        return f_19804_.m_135370_(CARRIER);
    }
    public float swayX() {
        return f_19804_.m_135370_(SWAY_X);
    }
    public float swayZ() {
        return f_19804_.m_135370_(SWAY_Z);
    }

    /**
     * The entity's UUID is the ledger key, and the lookup always gives null on the client.
     */
    public HouseData.Entry record() { return m_9236_().f_46443_ ? null : HouseData.get(m_20194_()).entries.get(m_20148_()); }
    /**
     * The payload is decoded at most once, and only while the entry is AIRBORNE. In any other
     * phase, a payload that was never loaded stays null.
     */
    public HousePayload payload() { HouseData.Entry entry = record(); if (payload == null && entry != null && entry.phase == HouseData.AIRBORNE) payload = HousePayload.load(m_9236_(), entry.payload); return payload; }
    public void initialize(HouseData.Entry entry) { payload = HousePayload.load(m_9236_(), entry.payload); f_19804_.m_135381_(VISUAL, payload.visual()); updateBounds(); }
    /** The client sizes the box from the synced visual data, the server from the payload. */
    private void updateBounds() { if (m_9236_().f_46443_) { CompoundTag v = visual(); int w = v.m_128451_("Width"), h = v.m_128451_("Height"), d = v.m_128451_("Depth"); if (w > 0) m_20011_(new AABB(m_20185_() - w / 2.0, m_20186_(), m_20189_() - d / 2.0, m_20185_() + w / 2.0, m_20186_() + h, m_20189_() + d / 2.0)); }
        else if (payload() != null) m_20011_(payload.box(m_20182_())); }
    /** World-space lifting eyelet, adjusted for the bounded sway. */
    public Vec3 supportWorld() {
        // The support point comes from the payload when the server has one. Otherwise it is
        // rebuilt from the synced visual tag with the same formula as supportOffset.
        HousePayload house = payload(); CompoundTag v = visual();
        BlockPos sp = NbtUtils.m_129239_(v.m_128469_("Support"));
        Vec3 point = house == null
            ? new Vec3(sp.m_123341_() + .5 - v.m_128451_("Width") / 2.0, sp.m_123342_() + .65,
                sp.m_123343_() + .5 - v.m_128451_("Depth") / 2.0)
            : house.supportOffset();
        // Rotation pivots at half height. For example, a 4-high house with offset (0, 3.65, 0)
        // puts the point 1.65 above the pivot, and with zero sway the result is position plus (0,
        // 3.65, 0).
        double pivot = (house == null ? visual().m_128451_("Height") : house.height) / 2.0;
        double x = point.f_82479_, y = point.f_82480_ - pivot, z = point.f_82481_;
        double rx = Math.toRadians(swayX()), rz = Math.toRadians(swayZ());
        double yy = y * Math.cos(rx) - z * Math.sin(rx), zz = y * Math.sin(rx) + z * Math.cos(rx);
        return m_20182_().m_82520_(x * Math.cos(rz) - yy * Math.sin(rz), pivot + x * Math.sin(rz) + yy * Math.cos(rz), zz);
    }
    @Override public void m_7350_(EntityDataAccessor<?> key) { super.m_7350_(key); if (key == VISUAL) updateBounds(); }

    /** Overlap <b>volume</b> of two boxes, so touching faces count as zero. */
    private static double overlap(AABB a, AABB b) {
        return Math.max(0, Math.min(a.f_82291_, b.f_82291_) - Math.max(a.f_82288_, b.f_82288_))
            * Math.max(0, Math.min(a.f_82292_, b.f_82292_) - Math.max(a.f_82289_, b.f_82289_))
            * Math.max(0, Math.min(a.f_82293_, b.f_82293_) - Math.max(a.f_82290_, b.f_82290_));
    }

    /** Whether the payload can move by delta without entering blocks or other solid entities; an existing overlap
     *  is tolerated only while the move does not deepen it. */
    private boolean sweepFits(Vec3 from, Vec3 delta) {
        HousePayload house = payload(); double ox = from.f_82479_ - house.width / 2.0, oz = from.f_82481_ - house.depth / 2.0;
        for (HousePayload.Cell cell : house.cells) { BlockPos q = cell.offset(); BlockState state = cell.state();
            BlockPos at = BlockPos.m_274561_(ox + q.m_123341_(), from.f_82480_ + q.m_123342_(), oz + q.m_123343_());
            for (AABB local : state.m_60812_(m_9236_(), at).m_83299_()) {
                // Each cell box is inflated by 0.001, so a cell within 0.001 of a solid already
                // counts as overlapping it. The block query covers the whole swept range.
                AABB start = local.m_82386_(ox + q.m_123341_(), from.f_82480_ + q.m_123342_(), oz + q.m_123343_()).m_82406_(0.001),
                    finish = start.m_82383_(delta); AircraftGeometry.Box moving = AircraftGeometry.Box.axisBox(start);
                for (VoxelShape shape : m_9236_().m_186434_(this, start.m_82369_(delta)))
                    for (AABB solid : shape.m_83299_()) { double initial = overlap(start, solid);
                        // With an existing overlap, the move fails only if the overlap volume
                        // grows or if delta is zero. As a result, fits rejects any overlap at all,
                        // including resting contact within 0.001.
                        if (initial > 1e-8) { if (overlap(finish, solid) > initial + 1e-8 || delta.m_82556_() < 1e-12) return false; continue; }
                        // With no initial overlap, any contact along the path fails the move.
                        if (moving.sweptIntersects(solid, delta)) return false; } } }
        AABB bounds = house.box(from).m_82369_(delta); HouseData.Entry entry = record();
        Entity ship = entry == null || entry.ship == null ? null : ((ServerLevel) m_9236_()).m_8791_(entry.ship);
        // The entity check covers the whole swept payload box. It ignores the carrying ship, its
        // parts, and anything whose root vehicle is that ship, so these do not block their own
        // load.
        return m_9236_().m_6249_(this, bounds, other -> other.m_5829_() && other != ship
            && !(other instanceof AircraftPart part && part.getParent() == ship) && other.m_20201_() != ship).isEmpty();
    }
    /** Largest clear fraction of one coordinate's sweep, found by bisection. */
    private double allowed(Vec3 from, Vec3 delta) { if (delta.m_82556_() < 1e-12 || sweepFits(from, delta)) return 1; double low = 0, high = 1;
        // Ten halvings resolve the clear fraction to 1/1024 of delta. Because low rises only after
        // a probe fits, the result is 0 when no probe fits.
        for (int n = 0; n < 10; n++) { double t = (low + high) / 2; if (sweepFits(from, delta.m_82490_(t))) low = t; else high = t; } return low; }
    private static double response(double desired, double carrierStep, double fraction) {
        // Returns 1, keeping the carrier's step on that axis, when the desired step and the
        // carrier step differ in sign or either is zero. Otherwise it returns the clear fraction.
        // For example, desired x 0.4, carrier x +0.5 and fx 0.25 keep a carrier step of 0.125.
        return desired * carrierStep <= 0 ? 1 : fraction;
    }

    private boolean fits(Vec3 at) { return sweepFits(at, Vec3.f_82478_); }

    @Override public void m_8119_() { super.m_8119_(); previousSwayX = swayX(); previousSwayZ = swayZ();
        // The client moves 1/lerpSteps of the remaining gap toward the last server position, then
        // refreshes its box.
        if (m_9236_().f_46443_) { if (lerpSteps > 0) { m_6034_(m_20185_() + (lx - m_20185_()) / lerpSteps, m_20186_() + (ly - m_20186_()) / lerpSteps, m_20189_() + (lz - m_20189_()) / lerpSteps); lerpSteps--; } updateBounds(); return; }
        // A missing or COMPLETED entry removes the entity. CAPTURING, PLACING and QUARANTINED
        // leave it without motion or sway updates.
        HouseData.Entry entry = record(); if (entry == null || entry.phase == HouseData.COMPLETED) { m_146870_(); return; } if (entry.phase != HouseData.AIRBORNE) return;
        if (payload == null) initialize(entry); Entity found = entry.ship == null ? null : ((ServerLevel) m_9236_()).m_8791_(entry.ship); Vec3 delta = Vec3.f_82478_;
        // On the first carried tick, the carrier's current position and winch become the reference
        // for measuring carrierStep.
        if (found instanceof AircraftEntity ship && ship.m_6084_()) { f_19804_.m_135381_(CARRIER, ship.m_19879_()); if (lastCarrier == null) { lastCarrier = ship.m_20182_(); lastWinch = ship.winch(); }
            // The unswayed support point is aimed at the hook, and each tick closes 32% of the
            // gap, capped at 1.5. For example, a 2.0 gap gives 0.64, while a 6.0 gap gives 1.5
            // instead of 1.92.
            Vec3 target = HouseRigging.hook(ship).m_82546_(payload.supportOffset()); delta = target.m_82546_(m_20182_()).m_82490_(0.32);
            if (delta.m_82553_() > 1.5) delta = delta.m_82541_().m_82490_(1.5);
            if (!sweepFits(m_20182_(), delta)) { Vec3 desired = delta, carrierStep = ship.m_20182_().m_82546_(lastCarrier), from = m_20182_();
                // Blocked moves are resolved Y first, then X, then Z, and each probe starts where
                // the earlier axes left the load.
                double fy = allowed(from, new Vec3(0, desired.f_82480_, 0)); delta = new Vec3(0, desired.f_82480_ * fy, 0);
                double fx = allowed(from.m_82549_(delta), new Vec3(desired.f_82479_, 0, 0)); delta = delta.m_82520_(desired.f_82479_ * fx, 0, 0);
                double fz = allowed(from.m_82549_(delta), new Vec3(0, 0, desired.f_82481_)); delta = delta.m_82520_(0, 0, desired.f_82481_ * fz);
                // The aircraft is put back at its last position plus only the accepted share of
                // this tick's step on each axis, and its velocity is set to that share.
                Vec3 accepted = lastCarrier.m_82520_(carrierStep.f_82479_ * response(desired.f_82479_, carrierStep.f_82479_, fx),
                    carrierStep.f_82480_ * response(desired.f_82480_, carrierStep.f_82480_, fy), carrierStep.f_82481_ * response(desired.f_82481_, carrierStep.f_82481_, fz));
                ship.m_146884_(accepted); ship.m_20256_(accepted.m_82546_(lastCarrier)); float winchChange = ship.winch() - lastWinch;
                // The winch change is scaled by fy only when its sign is opposite to desired Y,
                // and the winch is then frozen at the result.
                if (Math.abs(winchChange) > 1.0E-4) ship.freezeWinch(lastWinch + winchChange * (float) response(desired.f_82480_, -winchChange, fy)); ship.updateBounds();
                // The blocked notice goes to the ship's player at most once every 40 ticks. It is
                // sent only while the carrier moves more than 0.001 per tick and is not backing
                // away from the desired step.
                boolean escaping = desired.m_82526_(carrierStep) < 0; if (!escaping && carrierStep.m_82556_() > 1.0E-6 && f_19797_ % 40 == 0 && ship.m_146895_() instanceof ServerPlayer player) HouseRigging.tell(player, "load_blocked"); }
            m_146884_(m_20182_().m_82549_(delta)); lastCarrier = ship.m_20182_(); lastWinch = ship.winch(); }
        else { f_19804_.m_135381_(CARRIER, -1); lastCarrier = null; if (entry.ship == null) { delta = new Vec3(0, -0.10, 0); if (fits(m_20182_().m_82549_(delta))) m_146884_(m_20182_().m_82549_(delta)); else delta = Vec3.f_82478_; } }
        // Sway is 4 degrees per block of step, clamped to between -2 and 2. X sway follows
        // negative Z motion and Z sway follows X motion, so an X step of 0.3 gives 1.2 and an X
        // step of 1.0 gives 2.
        m_20256_(delta); f_19804_.m_135381_(SWAY_X, (float) Mth.m_14008_(-delta.f_82481_ * 4.0, -2, 2));
        f_19804_.m_135381_(SWAY_Z, (float) Mth.m_14008_(delta.f_82479_ * 4.0, -2, 2)); updateBounds(); entry.pos = m_20182_(); if (f_19797_ % 20 == 0) HouseData.get(m_20194_()).m_77762_(); }
    @Override public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) { lx = x; ly = y; lz = z; lerpSteps = Math.max(2, steps); }
    /**
     * Only the house id is saved, because everything else is restored from the ledger entry.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128362_("HouseId", m_20148_()); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("HouseId")) m_20084_(tag.m_128342_("HouseId")); }
    @Override public boolean m_6469_(DamageSource source, float damage) { return false; }
    @Override public boolean m_6087_() { return m_6084_(); }
    @Override public boolean m_5829_() { return m_6084_(); }
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Only a house with no assigned ship and a loaded payload can be placed. Its bottom center
        // is turned back into the footprint's minimum corner, rounded to whole blocks.
        if (player instanceof ServerPlayer serverPlayer) { HouseData.Entry entry = record(); if (entry != null && entry.ship == null && payload() != null) { BlockPos q = new BlockPos((int) Math.round(m_20185_() - payload.width / 2.0), (int) Math.round(m_20186_()), (int) Math.round(m_20189_() - payload.depth / 2.0)); HouseRigging.placeAt(this, serverPlayer, q); } }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
