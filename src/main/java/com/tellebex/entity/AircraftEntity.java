/*
 * Runs a rideable flying vehicle with six variants (0 to 5) whose shape, seats, cargo size and
 * flight rules depend on the variant. A pilot sends a control bitmask and numbered actions. Each
 * m_8119_ call on the server turns these into throttle, yaw, bank, pitch and velocity, then moves
 * the hull through swept collision tests built from AircraftGeometry boxes, which are mirrored
 * into 96 part entities. On the client the same call interpolates position and drives presentation
 * values such as rotor angle, landing gear and particles. Cargo, fuel, flags and health persist to
 * a tag and to the dropped item, and cabin and rigging work is passed to CabinService, CabinData
 * and HouseRigging.
 */
package com.tellebex.entity;

import com.tellebex.cabin.CabinData;
import com.tellebex.cabin.CabinLayout;
import com.tellebex.cabin.CabinService;
import com.tellebex.registry.ModEntities;
import com.tellebex.registry.ModItems;
import com.tellebex.rigging.HouseRigging;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/**
 * Shared state is split: synced accessors carry what both sides read, while fuelTicks, control,
 * winchTarget and the cooldowns live only on the server and are copied into synced values where
 * clients need them.
 */
public final class AircraftEntity extends Entity {
    /**
     * Variant index, kept within 0 to 5 by setVariant; helicopter() treats 4 and 5 as helicopters,
     * and several actions and physics branches apply only to variant 3.
     */
    private static final EntityDataAccessor<Integer> TYPE = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Bit set built from the constants declared below; starts as LIGHTS | HOLD.
     */
    private static final EntityDataAccessor<Integer> FLAGS = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Mirror of fuelTicks for clients, written by addFuel, on load, and otherwise only when
     * f_19797_ is a multiple of 10, so the shown value can trail the real one by up to nine
     * updates.
     */
    private static final EntityDataAccessor<Integer> FUEL = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Throttle percentage, clamped to 0 to 100 each server update.
     */
    private static final EntityDataAccessor<Integer> THROTTLE = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Transition from hover (0) to airplane mode (1); it moves .0125 per update, so a full change
     * takes 80 updates.
     */
    private static final EntityDataAccessor<Float> TILT = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Ramp openness from 0 to 1, moving .025 per update, so opening fully takes 40 updates.
     */
    private static final EntityDataAccessor<Float> RAMP = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Roll angle in degrees, clamped to plus or minus 32.
     */
    private static final EntityDataAccessor<Float> BANK = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Synced winch length, kept between 6 and 14 by adjustWinch and on load; only variant 5 moves
     * it toward winchTarget.
     */
    private static final EntityDataAccessor<Float> WINCH = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Hull health, 200 when new; damageHull removes the aircraft when it reaches 0, and loading
     * clamps it to 1 to 200.
     */
    private static final EntityDataAccessor<Float> HEALTH = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Whether a house is rigged; while set, forward and sideways speed are multiplied by .55.
     */
    private static final EntityDataAccessor<Boolean> HOUSE = SynchedEntityData.m_135353_(AircraftEntity.class, EntityDataSerializers.f_135035_);
    /** Server-side winch length that the synced length approaches. */
    private float winchTarget = 6.0F;
    /**
     * Winch length at the start of the previous update, kept for interpolation.
     */
    public float previousWinch = 6.0F;
    /** Client-smoothed winch length shown by the renderer. */
    public float visualWinch = 0.08F;
    public float previousVisualWinch = 0.08F;
    public float winch() { return f_19804_.m_135370_(WINCH); }
    public boolean hasHouse() { return f_19804_.m_135370_(HOUSE); }
    public void setHasHouse(boolean house) { f_19804_.m_135381_(HOUSE, house); }
    /**
     * Clamps the target into 6 to 14, so a target of 13 with delta 3 becomes 14; the synced length
     * then follows gradually in the update.
     */
    public void adjustWinch(float delta) { winchTarget = Math.max(6F, Math.min(14F, winchTarget + delta)); }
    /**
     * Sets target and synced length together so no gradual approach follows; unlike adjustWinch it
     * applies no clamp itself.
     */
    public void freezeWinch(float length) { winchTarget = length; f_19804_.m_135381_(WINCH, length); }
    /**
     * Bit values for FLAGS; packedItem clears ENGINE and SHIELD, and loading always sets HOLD.
     */
    public static final int ENGINE = 1, AIRPLANE = 2, RAMP_OPEN = 4, SHIELD = 8, LIGHTS = 16, HOLD = 32;
    /**
     * Always 54 slots; variants without a ramp expose and save only the first 27. The access check
     * passes only when the player's m_20202_() is this aircraft and this aircraft's m_146895_() is
     * that player.
     */
    public final SimpleContainer cargo = new SimpleContainer(54) { @Override public boolean m_6542_(Player player) { return player.m_20202_() == AircraftEntity.this && AircraftEntity.this.m_146895_() == player; } };
    private UUID cabin = UUID.randomUUID();
    /**
     * control bits: 1 throttle up, 2 throttle down or hover reverse, 4 and 8 turn, 16 rise, 32
     * descend, 64 and 128 sideways. lastInput stamps f_19797_ at the latest input, fuelTicks is
     * capped at 48000, and bombCooldown counts down from 20.
     */
    private int control, lastInput, fuelTicks, bombCooldown;
    /**
     * Client interpolation target and the number of steps left to reach it.
     */
    private double lx, ly, lz; private float lyaw, lpitch; private int lerpSteps;
    public float rotorAngle, previousRotorAngle, previousTilt, previousRamp, engineRpm, previousEngineRpm, visualBank, previousBank;
    /** Landing-gear presentation: 1 deployed, 0 fully stowed. */
    public float gearDeployment = 1F, previousGear = 1F;
    /** Visual wheel phase; physics never reads it. */
    public float wheelAngle, previousWheel;
    /**
     * Smoothed yaw change in degrees per update, and the bank spring's velocity.
     */
    private float turnRate, bankRate;
    private AircraftPart[] parts;
    /**
     * Union of all geometry boxes, returned as the render bounds; null until the first
     * updateBounds.
     */
    private AABB cullingBounds;
    /**
     * NaN marks that no previous position has been sampled, so the first update turns no wheels.
     */
    private double animationX = Double.NaN, animationZ;

    /**
     * updateBounds and the id override both check parts for null because they can run before this
     * constructor assigns the array.
     */
    public AircraftEntity(EntityType<? extends AircraftEntity> type, Level level) {
        super(type, level); m_20242_(true);
        parts = new AircraftPart[96];
        for (int i = 0; i < parts.length; i++) parts[i] = new AircraftPart(this);
        // Reserves one id for this entity plus one for each of the 96 parts, so ids id+1 to id+96
        // assigned by m_20234_ below stay unique.
        m_20234_(f_19843_.getAndAdd(parts.length + 1));
        updateBounds();
    }

    /**
     * A new aircraft starts with lights on, HOLD set so throttle stays at zero, no fuel, full 200
     * health and a 6-block winch.
     */
    @Override protected void m_8097_() {
        f_19804_.m_135372_(WINCH, 6F); f_19804_.m_135372_(HOUSE, false); f_19804_.m_135372_(BANK, 0F);
        f_19804_.m_135372_(TYPE, 0); f_19804_.m_135372_(FLAGS, LIGHTS | HOLD); f_19804_.m_135372_(FUEL, 0);
        f_19804_.m_135372_(THROTTLE, 0); f_19804_.m_135372_(TILT, 0F); f_19804_.m_135372_(RAMP, 0F);
        f_19804_.m_135372_(HEALTH, 200F);
    }

    public int getVariant() { return f_19804_.m_135370_(TYPE); }
    /**
     * Out-of-range values are clamped, so 9 becomes 5 and -1 becomes 0; bounds are rebuilt because
     * the box layout depends on the variant.
     */
    public void setVariant(int value) { f_19804_.m_135381_(TYPE, Math.max(0, Math.min(5, value))); updateBounds(); }
    public UUID cabinId() { return cabin; }
    public void setCabinId(UUID value) { cabin = value; }
    public int flags() { return f_19804_.m_135370_(FLAGS); }
    public boolean on(int flag) { return (flags() & flag) != 0; }
    public int fuel() { return f_19804_.m_135370_(FUEL); }
    public int throttle() { return f_19804_.m_135370_(THROTTLE); }
    public float tilt() { return f_19804_.m_135370_(TILT); }
    public float ramp() { return f_19804_.m_135370_(RAMP); }
    public float health() { return f_19804_.m_135370_(HEALTH); }
    /**
     * Passenger capacity per variant; any unlisted value, including 0, gets 2 seats.
     */
    public int seats() { return switch (getVariant()) { case 1 -> 8; case 2 -> 4; case 3 -> 12; case 4 -> 4; case 5 -> 10; default -> 2; }; }
    /**
     * Only ramp variants 1, 3 and 5 get the full 54 slots.
     */
    public int cargoSlots() { return hasRamp() ? 54 : 27; }
    public double halfLength() { return switch (getVariant()) { case 1 -> 4.5; case 2 -> 3.0; case 3 -> 5.0; case 4 -> 2.7; case 5 -> 4.7; default -> 2.5; }; }
    public boolean helicopter() { return getVariant() >= 4; }
    /**
     * Variant 3 counts as hovering until its tilt reaches 0.6, so it flies as a fixed wing for the
     * last part of the transition.
     */
    public boolean hovering() { return helicopter() || getVariant() == 3 && tilt() < 0.6F; }
    public boolean hasRamp() { return getVariant() == 1 || getVariant() == 3 || getVariant() == 5; }
    public float bank() { return f_19804_.m_135370_(BANK); }
    public double wingSpan() { return helicopter() ? halfWidth() * 2 : getVariant() == 3 ? 12 : getVariant() == 1 ? 11 : 8; }
    public double halfWidth() { return getVariant() == 3 ? 1.6 : getVariant() == 1 || getVariant() == 5 ? 1.4 : 1.05; }

    /**
     * Rotates a local offset about the vertical axis by yaw and adds the position; local +z is the
     * nose. At yaw 90, local (1,0,0) maps to world +z and local (0,0,1) to world -x.
     */
    public Vec3 world(double x, double y, double z) { double a = Math.toRadians(m_146908_()), c = Math.cos(a), s = Math.sin(a); return m_20182_().m_82520_(x * c - z * s, y, x * s + z * c); }
    /**
     * Axis-aligned box enclosing the rotated footprint: at yaw 90 for variant 0 (w 1.05, d 2.5)
     * the x half-extent is 2.5 and the z half-extent 1.05; height runs from .05 to 3.0 above p.
     */
    public AABB hullAt(Vec3 p, float yaw) { double a = Math.toRadians(yaw), w = halfWidth(), d = halfLength(), x = Math.abs(Math.cos(a)) * w + Math.abs(Math.sin(a)) * d, z = Math.abs(Math.sin(a)) * w + Math.abs(Math.cos(a)) * d; return new AABB(p.f_82479_ - x, p.f_82480_ + .05, p.f_82481_ - z, p.f_82479_ + x, p.f_82480_ + 3.0, p.f_82481_ + z); }
    public List<AircraftGeometry.Box> geometry(Vec3 center, float yaw) { return AircraftGeometry.boxes(this, center, yaw); }

    /**
     * Collects block shapes over the union of each box's start and end bounds and tests the sweep
     * against each; with zero motion this is a plain overlap test. Returns false on the first hit.
     */
    private boolean blocksFree(List<AircraftGeometry.Box> boxes, Vec3 motion) {
        for (AircraftGeometry.Box box : boxes) {
            AABB area = box.bounds().m_82367_(box.move(motion).bounds());
            for (VoxelShape shape : m_9236_().m_186434_(this, area))
                for (AABB solid : shape.m_83299_())
                    if (box.sweptIntersects(solid, motion)) return false;
        }
        return true;
    }

    /**
     * Finds other aircraft within 9 blocks of the area, skips those whose render bounds miss it,
     * then tests every box pair. Only this aircraft's boxes are swept; the others are treated as
     * still.
     */
    private boolean aircraftFree(List<AircraftGeometry.Box> boxes, AABB area, Vec3 motion) {
        for (AircraftEntity other : m_9236_().m_6443_(AircraftEntity.class, area.m_82400_(9), e -> e != this && e.m_6084_())) {
            if (!area.m_82381_(other.m_6921_())) continue;
            List<AircraftGeometry.Box> otherBoxes = other.geometry(other.m_20182_(), other.m_146908_());
            for (AircraftGeometry.Box first : boxes)
                for (AircraftGeometry.Box second : otherBoxes)
                    if (first.sweptIntersects(second, motion)) return false;
        }
        return true;
    }

    /**
     * Rejects non-finite coordinates and empty geometry, then requires the union of all boxes to
     * lie between m_141937_() and m_151558_() and to pass the m_6857_() check before testing
     * blocks and other aircraft.
     */
    public boolean canFit(Vec3 p, float yaw) {
        if (!Double.isFinite(p.f_82479_) || !Double.isFinite(p.f_82480_) || !Double.isFinite(p.f_82481_)) return false;
        List<AircraftGeometry.Box> boxes = geometry(p, yaw);
        if (boxes.isEmpty()) return false; AABB area = boxes.get(0).bounds();
        for (AircraftGeometry.Box box : boxes) area = area.m_82367_(box.bounds());
        if (area.f_82289_ < m_9236_().m_141937_() || area.f_82292_ >= m_9236_().m_151558_() || !m_9236_().m_6857_().m_61935_(area)) return false;
        return blocksFree(boxes, Vec3.f_82478_) && aircraftFree(boxes, area, Vec3.f_82478_);
    }

    /**
     * The end position must fit at the current yaw, and the sweep from the start must cross no
     * blocks or aircraft; the aircraft search covers start and end bounds together.
     */
    private boolean sweepFit(Vec3 from, Vec3 motion) {
        if (!canFit(from.m_82549_(motion), m_146908_())) return false;
        List<AircraftGeometry.Box> boxes = geometry(from, m_146908_());
        if (!blocksFree(boxes, motion)) return false;
        AABB area = boxes.get(0).bounds();
        for (AircraftGeometry.Box box : boxes) area = area.m_82367_(box.bounds()).m_82367_(box.move(motion).bounds());
        return aircraftFree(boxes, area, motion);
    }

    /**
     * Returns the full move if it fits, otherwise bisects the fraction nine times to a precision
     * of 1/512. With a wall at 0.6 of the motion, .5 fits, .75 and .625 fail, .5625 fits, and so
     * on, ending just below 0.6. Moves shorter than 1E-6 are skipped.
     */
    private Vec3 moveSafe(Vec3 from, Vec3 motion) {
        if (motion.m_82556_() < 1E-12) return from;
        if (sweepFit(from, motion)) return from.m_82549_(motion);
        double low = 0, high = 1;
        for (int i = 0; i < 9; i++) {
            double middle = (low + high) * .5;
            if (sweepFit(from, motion.m_82490_(middle))) low = middle; else high = middle;
        }
        return from.m_82549_(motion.m_82490_(low));
    }

    /**
     * Boxes fill the parts in order and unused parts get null. Geometry must return at least one
     * box and no fewer than bodyCount boxes; the first bodyCount boxes form the main bounding box,
     * while all of them form the render bounds.
     */
    public void updateBounds() {
        if (parts == null) return;
        List<AircraftGeometry.Box> boxes = geometry(m_20182_(), m_146908_());
        if (boxes.size() > parts.length) throw new IllegalStateException("Aircraft geometry exceeds part capacity");
        AABB bounds = boxes.get(0).bounds();
        for (int i = 0; i < parts.length; i++) {
            AircraftGeometry.Box box = i < boxes.size() ? boxes.get(i) : null;
            parts[i].geometry(box);
            if (box != null) bounds = bounds.m_82367_(box.bounds());
        }
        cullingBounds = bounds;
        AABB body = boxes.get(0).bounds();
        for (int i = 1; i < AircraftGeometry.bodyCount(this); i++) body = body.m_82367_(boxes.get(i).bounds());
        m_20011_(body);
    }

    @Override public AABB m_6921_() { return cullingBounds == null ? m_20191_() : cullingBounds; }
    @Override public boolean isMultipartEntity() { return true; }
    @Override public AircraftPart[] getParts() { return parts; }
    /**
     * Parts take ids id+1 through id+96, matching the block the constructor reserves.
     */
    @Override public void m_20234_(int id) { super.m_20234_(id); if (parts != null) for (int i = 0; i < parts.length; i++) parts[i].m_20234_(id + i + 1); }
    /**
     * Rebuilds the geometry when a variant change arrives, so both sides use the same shape.
     */
    @Override public void m_7350_(EntityDataAccessor<?> key) { super.m_7350_(key); if (key == TYPE) updateBounds(); }

    /**
     * Masking keeps the eight control bits; stamping lastInput keeps the update from clearing them
     * as stale.
     */
    public void setControlMask(int mask) { control = mask & 0xFF; lastInput = f_19797_; }
    /**
     * Sets HOLD so throttle stays at zero, clears turning and bank motion, and stops all velocity.
     */
    public void stopControls() { control = 0; turnRate = 0; bankRate = 0; f_19804_.m_135381_(FLAGS, flags() | HOLD); f_19804_.m_135381_(THROTTLE, 0); m_20256_(Vec3.f_82478_); }
    /**
     * Negative amounts add nothing and the total is capped, so 47000 plus 1200 gives 48000.
     */
    public void addFuel(int ticks) { fuelTicks = Math.min(48000, fuelTicks + Math.max(0, ticks)); f_19804_.m_135381_(FUEL, fuelTicks); }

    /**
     * Variant 2 also counts as grounded when the fluid at its block matches FluidTags.f_13131_.
     * Otherwise only landing boxes are probed, each moved .14 below the hull and tested as an
     * overlap.
     */
    public boolean grounded() {
        if (getVariant() == 2 && m_9236_().m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_)) return true;
        for (AircraftGeometry.Box box : geometry(m_20182_(), m_146908_())) {
            if (!box.landing()) continue;
            AircraftGeometry.Box probe = box.move(new Vec3(0, -.14, 0));
            for (VoxelShape shape : m_9236_().m_186434_(this, probe.bounds()))
                for (AABB solid : shape.m_83299_()) if (probe.sweptIntersects(solid, Vec3.f_82478_)) return true;
        }
        return false;
    }

    /** True when terrain lies within 6.5 blocks below; used to lower the landing gear. */
    private boolean nearSurface() {
        // The ray runs from .15 above the origin to 6.35 below it.
        Vec3 from = m_20182_().m_82520_(0, .15, 0);
        return m_9236_().m_45547_(new ClipContext(from, from.m_82520_(0, -6.5, 0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_()
                != HitResult.Type.MISS;
    }

    /**
     * Both directions must hold: the player is this aircraft's m_146895_() and is riding it.
     */
    public boolean authorize(ServerPlayer p) { return m_146895_() == p && p.m_20202_() == this; }

    /**
     * Every action needs the pilot. 0 starts the engine only with fuel and stopping it zeros
     * throttle; 1 switches variant 3's mode only with the ramp closed; 2 opens the ramp only on
     * the ground but can close it anywhere; 11 toggles HOLD and zeros throttle when HOLD turns on.
     */
    public void action(int action, ServerPlayer p) {
        if (!authorize(p)) return;
        switch (action) {
            case 0 -> { if (on(ENGINE)) { f_19804_.m_135381_(FLAGS, flags() & ~ENGINE); f_19804_.m_135381_(THROTTLE, 0); } else if (fuelTicks > 0) f_19804_.m_135381_(FLAGS, flags() | ENGINE); else tell(p, "fuel"); }
            case 1 -> { if (getVariant() != 3) return; if (ramp() > 0.05) { tell(p, "close_ramp"); return; } f_19804_.m_135381_(FLAGS, flags() ^ AIRPLANE); }
            case 2 -> { if (!hasRamp()) return; if (!on(RAMP_OPEN) && !grounded()) { tell(p, "land_first"); return; } f_19804_.m_135381_(FLAGS, flags() ^ RAMP_OPEN); }
            case 3 -> { if (getVariant() == 3) f_19804_.m_135381_(FLAGS, flags() ^ SHIELD); }
            case 4 -> f_19804_.m_135381_(FLAGS, flags() ^ LIGHTS);
            case 5 -> { stopControls(); CabinService.enter(p, this); }
            // The 27-slot menu gets a CargoView, so only the first 27 cargo slots are reachable
            // there.
            case 6 -> p.m_5893_(new SimpleMenuProvider((id, inv, player) ->
                    cargoSlots() == 54 ? ChestMenu.m_39246_(id, inv, cargo)
                            : ChestMenu.m_39237_(id, inv, new CargoView(cargo, 27)),
                    Component.m_237115_("menu.tellebex.cargo")));
            case 7 -> refuel(p);
            case 8 -> CabinService.queueMobAction(this, p, 8);
            case 9 -> CabinService.queueMobAction(this, p, 9);
            case 10 -> dropBomb(p);
            case 11 -> { f_19804_.m_135381_(FLAGS, flags() ^ HOLD); if (on(HOLD)) f_19804_.m_135381_(THROTTLE, 0); }
            case 12, 13, 14, 15 -> HouseRigging.action(this, p, action);
            default -> {}
        }
    }

    private void tell(ServerPlayer p, String key) { p.m_5661_(Component.m_237115_("message.tellebex." + key), true); }
    /**
     * Uses the first stack whose value fits under the 48000 cap and takes one item per call. At
     * 40000, a 10800 item would reach 50800 and is skipped, while a 1200 item is accepted.
     */
    private void refuel(ServerPlayer p) {
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            ItemStack s = p.m_150109_().m_8020_(i); int v = s.m_150930_(Items.f_42413_) || s.m_150930_(Items.f_42414_) ? 1200 : s.m_150930_(Items.f_42200_) ? 10800 : 0;
            if (v > 0 && fuelTicks + v <= 48000) { s.m_41774_(1); addFuel(v); return; }
        } tell(p, "fuel");
    }

    /**
     * Needs variant 3, no cooldown, engine on, airborne and the ramp at most .1 open. The bomb
     * spawns .8 below and .6 behind the centre with the aircraft's m_20184_() plus -.15 on y; the
     * item is removed only after the spawn succeeds.
     */
    public boolean dropBomb(ServerPlayer p) {
        if (getVariant() != 3 || bombCooldown > 0 || !on(ENGINE) || grounded() || ramp() > 0.1) return false;
        int slot = -1; for (int i = 0; i < cargoSlots(); i++) if (cargo.m_8020_(i).m_150930_(Items.f_41996_)) { slot = i; break; }
        if (slot < 0) { tell(p, "tnt"); return false; }
        BombEntity bomb = ModEntities.BOMB.get().m_20615_(m_9236_()); if (bomb == null) return false;
        bomb.m_146884_(world(0, -.8, -.6)); bomb.m_20256_(m_20184_().m_82520_(0, -.15, 0)); bomb.setOwner(p); bomb.setLauncher(this);
        if (!m_9236_().m_7967_(bomb)) return false; cargo.m_7407_(slot, 1); bombCooldown = 20;
        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12012_, SoundSource.PLAYERS, .8F, .7F); return true;
    }

    /**
     * Candidates come from a box inflated by 10, then anything more than 15 blocks away (225
     * squared) is skipped. Projectiles, primed TNT and bombs from other aircraft are removed; the
     * count is returned, and the update calls this every second tick.
     */
    public int intercept() {
        if (getVariant() != 3 || !on(SHIELD) || !on(ENGINE) || fuelTicks <= 0) return 0; int count = 0;
        for (Entity target : m_9236_().m_6249_(this, m_20191_().m_82400_(10), e -> e instanceof Projectile || e instanceof PrimedTnt || e instanceof BombEntity bomb && !bomb.isFrom(this))) {
            if (target.m_20280_(this) > 225) continue;
            if (m_9236_() instanceof ServerLevel server) server.m_8767_(ParticleTypes.f_175830_, target.m_20185_(), target.m_20186_(), target.m_20189_(), 5, .15, .15, .15, .02);
            target.m_146870_(); count++;
        }
        if (count > 0) m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, .6F, 1.6F); return count;
    }

    /**
     * Authorization is checked again because the request was queued and the pilot may have left.
     */
    public void performMobAction(int action, ServerPlayer requester) { if (!authorize(requester)) return; if (action == 8) loadMobs(requester); if (action == 9) unloadMobs(requester); }

    /**
     * The cabin is built once and the saved data marked with m_77762_(). Mobs come from an 8 by 5
     * by 8 box centred 2 blocks behind the tail, at most 8 per call, into a grid three wide; slot
     * 4 lands at cx, 65, cz + 4.
     */
    private void loadMobs(ServerPlayer requester) {
        if (!grounded() || ramp() < 0.9) { tell(requester, "ramp_required"); return; }
        CabinData.Entry room = CabinData.get(requester.f_8924_).ensure(this); ServerLevel cabinLevel = requester.f_8924_.m_129880_(CabinService.DIMENSION); if (cabinLevel == null) return;
        if (!room.built) { CabinLayout.build(cabinLevel, room); room.built = true; CabinData.get(requester.f_8924_).m_77762_(); }
        int moved = 0; for (Mob mob : m_9236_().m_6443_(Mob.class, new AABB(world(0, 0, -halfLength() - 2).m_82520_(-4, -1, -4), world(0, 0, -halfLength() - 2).m_82520_(4, 4, 4)), e -> e.m_6084_() && !e.m_20159_() && !e.m_20160_())) {
            if (moved >= 8) break; int slot = CabinService.freeMobSlot(cabinLevel, room, mob); if (slot < 0) continue; mob.m_21530_();
            if (CabinService.transfer(mob, cabinLevel, new Vec3(room.cx() + (slot % 3 - 1) * 2, 65, room.cz() + 2 + (slot / 3) * 2)) != null) moved++;
        } requester.m_5661_(Component.m_237110_("message.tellebex.loaded", moved), true);
    }

    /**
     * Drop points form a grid three wide behind the tail; the fourth success (moved 3) lands at
     * local x -2, z -halfLength - 5. moved only rises on success, so a mob that does not fit
     * leaves its spot for the next one.
     */
    private void unloadMobs(ServerPlayer requester) {
        if (!grounded() || ramp() < 0.9) { tell(requester, "ramp_required"); return; } CabinData.Entry room = CabinData.get(requester.f_8924_).entries.get(cabin); ServerLevel cabinLevel = requester.f_8924_.m_129880_(CabinService.DIMENSION); if (room == null || cabinLevel == null) return; int moved = 0;
        for (Mob mob : cabinLevel.m_45976_(Mob.class, CabinService.roomBox(room))) {
            Vec3 target = world((moved % 3 - 1) * 2, .3, -halfLength() - 3 - (moved / 3) * 2); AABB drop = mob.m_20191_().m_82383_(target.m_82546_(mob.m_20182_()));
            if (!m_9236_().m_45756_(mob, drop) || CabinService.transfer(mob, (ServerLevel) m_9236_(), target) == null) continue; moved++;
        } requester.m_5661_(Component.m_237110_("message.tellebex.unloaded", moved), true);
    }

    /**
     * Previous values are copied first so the renderer can interpolate between the last two
     * states.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        previousVisualWinch = visualWinch;
        // When parked without a house, the shown winch retracts to .08 at .2 per update.
        visualWinch = approach(visualWinch, grounded() && !hasHouse() ? .08F : winch(), .2F);
        previousWinch = winch();
        previousRotorAngle = rotorAngle;
        previousTilt = tilt();
        previousRamp = ramp();
        previousEngineRpm = engineRpm;
        previousBank = visualBank;
        previousGear = gearDeployment;
        previousWheel = wheelAngle;
        // Full throttle gives a target of 1.3; spin-up is .035 per update, about 29 updates from 0
        // to 1, and spin-down .018.
        engineRpm = approach(engineRpm, on(ENGINE) ? 1F + throttle() * .003F : 0F, on(ENGINE) ? .035F : .018F);
        visualBank = bank();
        boolean cruise = !hovering();
        // The gear stows only when airborne with no terrain close below, engine on, in cruise mode
        // and throttle above 30.
        gearDeployment = approach(gearDeployment, grounded() || nearSurface() || !on(ENGINE) || !cruise || throttle() <= 30 ? 1F : 0F, .04F);
        // Wheels only turn while rolling on the ground.
        if (Double.isFinite(animationX)) {
            // Distance is capped at 2 per update so a jump in position cannot spin the wheels
            // wildly; each block turns them 197.6 degrees.
            double traveled = Math.min(2.0, Math.hypot(m_20185_() - animationX, m_20189_() - animationZ));
            if (grounded()) wheelAngle += traveled * 197.6F;
        }
        animationX = m_20185_(); animationZ = m_20189_();
        // Both angles are shifted together so the interpolated difference is kept while float
        // precision stays high.
        rotorAngle += engineRpm * 42F; if (rotorAngle > 360_000F) { rotorAngle -= 360_000F; previousRotorAngle -= 360_000F; }
        // The client only interpolates, refreshes bounds and emits particles, then returns before
        // the server logic.
        if (m_9236_().f_46443_) {
            if (lerpSteps > 0) {
                // Each step covers 1/lerpSteps of what remains: with 3 steps a third, then half
                // the rest, then all of it.
                m_6034_(m_20185_() + (lx - m_20185_()) / lerpSteps, m_20186_() + (ly - m_20186_()) / lerpSteps, m_20189_() + (lz - m_20189_()) / lerpSteps);
                m_146922_(m_146908_() + Mth.m_14177_(lyaw - m_146908_()) / lerpSteps); m_146926_(m_146909_() + (lpitch - m_146909_()) / lerpSteps); lerpSteps--;
            }
            updateBounds();
            if (engineRpm > .6F && f_19797_ % 8 == 0) {
                // Dust swirls at the rotors of a hovering aircraft that is on the ground or has a
                // non-empty block two below.
                if (hovering() && (grounded() || !m_9236_().m_8055_(m_20183_().m_6625_(2)).m_60795_()))
                    for (int side : new int[]{-1, 1}) {
                        double angle = f_19797_ * .41; Vec3 contact = world((getVariant() == 3 ? side * 5.4 : side * 1.5) + Math.cos(angle) * 1.7, .12, Math.sin(angle) * 1.7);
                        m_9236_().m_7106_(ParticleTypes.f_123759_, contact.f_82479_, contact.f_82480_, contact.f_82481_, Math.cos(angle) * .08, .015, Math.sin(angle) * .08);
                    }
                if (!grounded() && m_20184_().m_165925_() > .15) {
                    double span = wingSpan();
                    for (int side : new int[]{-1, 1}) {
                        Vec3 trail = world(side * (span / 2 - .2), 2.5, -.65);
                        m_9236_().m_7106_(ParticleTypes.f_123796_, trail.f_82479_, trail.f_82480_, trail.f_82481_, 0, .002, 0);
                    }
                }
            } return;
        }
        // The synced length moves toward winchTarget by .08 per update.
        if (getVariant() == 5) f_19804_.m_135381_(WINCH, approach(winch(), winchTarget, .08F));
        if (bombCooldown > 0) bombCooldown--;
        // Input older than 25 updates, or no player on board, clears the control mask.
        if (f_19797_ - lastInput > 25 || !(m_146895_() instanceof Player)) control = 0;
        if (!(m_146895_() instanceof Player) && !on(HOLD)) stopControls();
        f_19804_.m_135381_(TILT, approach(tilt(), on(AIRPLANE) ? 1F : 0F, .0125F)); f_19804_.m_135381_(RAMP, approach(ramp(), on(RAMP_OPEN) ? 1F : 0F, .025F));
        // Fuel burns 1 per update, 2 with the shield up; when it runs out, engine and shield go
        // off and throttle drops to zero.
        if (on(ENGINE)) { if (fuelTicks > 0) fuelTicks -= on(SHIELD) ? 2 : 1; if (fuelTicks <= 0) { fuelTicks = 0; f_19804_.m_135381_(FLAGS, flags() & ~(ENGINE | SHIELD)); f_19804_.m_135381_(THROTTLE, 0); } }
        if (f_19797_ % 10 == 0) f_19804_.m_135381_(FUEL, fuelTicks);

        boolean ground = grounded(), powered = on(ENGINE), hover = hovering();
        // An open ramp closes itself once airborne.
        if (!ground && on(RAMP_OPEN)) f_19804_.m_135381_(FLAGS, flags() & ~RAMP_OPEN);

        // Throttle moves 3 per update, so 0 to 100 takes 34 updates; it is forced to zero when
        // unpowered, held or the ramp is more than .05 open.
        int target = throttle(); if ((control & 1) != 0) target += 3; if ((control & 2) != 0) target -= 3;
        if (!powered || on(HOLD) || ramp() > 0.05) target = 0; f_19804_.m_135381_(THROTTLE, Math.max(0, Math.min(100, target)));

        float oldYaw = m_146908_(), oldPitch = m_146909_(), oldBank = bank();
        float turn = ((control & 8) != 0 ? 1 : 0) - ((control & 4) != 0 ? 1 : 0);
        // On the ground turning scales with speed: .30 plus twice the m_165924_() speed, with the
        // extra capped at .8. Airborne rates are 1.75 when hovering and 2.2 otherwise; the rate
        // eases at .1 while turning and .2 after release, and snaps to zero below .01.
        float desiredTurn = powered ? turn * (ground ? .30F + (float) Math.min(.8, m_20184_().m_165924_() * 2) : hover ? 1.75F : 2.2F) : 0;
        turnRate += (desiredTurn - turnRate) * (turn == 0 ? .2F : .1F); if (turn == 0 && Math.abs(turnRate) < .01) turnRate = 0;
        // A turn is applied only if the hull fits at the new yaw; otherwise turning stops.
        float nextYaw = m_146908_() + turnRate; if (canFit(m_20182_(), nextYaw)) m_146922_(nextYaw); else turnRate = 0;

        // Full-throttle forward speed per variant; variant 3 is then scaled by tilt, so at tilt 0
        // it reaches 1.15 * .4 = .46.
        double forward = throttle() / 100.0 * (getVariant() == 3 ? 1.15 : getVariant() == 1 ? .85 : (helicopter() ? .62 : .72));
        // A hovering aircraft given throttle-down reverses at .26 and zeros its throttle.
        if (getVariant() == 3) forward *= .4 + .6 * tilt(); if (hover && powered && !on(HOLD) && ramp() < 0.05 && (control & 2) != 0) { forward = -.26; f_19804_.m_135381_(THROTTLE, 0); }
        if (hasHouse()) forward *= .55;
        double vertical = 0;
        boolean rise = (control & 16) != 0, descend = (control & 32) != 0;
        // Hovering climbs at .26 and descends at .22; fixed-wing flight can climb only at forward
        // speed .25 or more, and below that it sinks .025 per update, or .04 unpowered, down to
        // -.6.
        if (powered) {
            if (hover) vertical = rise ? .26 : (descend ? -.22 : 0);
            else if (forward >= .25) vertical = rise ? .18 : (descend ? -.22 : 0);
            else if (!ground) vertical = Math.max(-.6, m_20184_().f_82480_ - .025);
        } else if (!ground) vertical = Math.max(-.6, m_20184_().f_82480_ - .04);
        // Variant 3 blends the two rules by tilt: rising at tilt .5 with forward .5 gives .26 +
        // (.18 - .26) * .5 = .22.
        if (powered && getVariant() == 3) {
            double hoverVertical = rise ? .26 : (descend ? -.22 : 0);
            double flightVertical = forward >= .25 ? (rise ? .18 : (descend ? -.22 : 0)) : (ground ? 0 : Math.max(-.6, m_20184_().f_82480_ - .025));
            vertical = hoverVertical + (flightVertical - hoverVertical) * tilt();
        }
        if (ground && vertical < 0) vertical = 0;
        double a = Math.toRadians(m_146908_());
        // Sideways motion of .32 exists only for powered helicopters and variant 3 not on hold,
        // and variant 3 loses it as tilt rises.
        double side = powered && (helicopter() || getVariant() == 3) && !on(HOLD) ? (((control & 64) != 0 ? 1 : 0) - ((control & 128) != 0 ? 1 : 0)) * .32 : 0;
        if (getVariant() == 3) side *= 1 - tilt();
        if (hasHouse()) side *= .55;
        // Forward lies along (-sin a, cos a), matching local +z in world(), and side along (cos a,
        // sin a).
        Vec3 intended = new Vec3(-Math.sin(a) * forward + Math.cos(a) * side, vertical, Math.cos(a) * forward + Math.sin(a) * side);
        Vec3 oldVel = m_20184_();
        // Share of the gap to the intended horizontal velocity closed each update: quick on the
        // ground, slower when hovering and slowest in cruise.
        double blend = ground ? .24 : hover ? (on(HOLD) ? .22 : .11) : .09;
        // Powered hover changes vertical speed by a fixed step (.04 with rise or descend held,
        // .065 otherwise), while other cases close 18% of the gap.
        Vec3 next = new Vec3(oldVel.f_82479_ + (intended.f_82479_ - oldVel.f_82479_) * blend,
                hover && powered ? approachDouble(oldVel.f_82480_, vertical, (rise || descend) ? .04 : .065) : oldVel.f_82480_ + (vertical - oldVel.f_82480_) * .18,
                oldVel.f_82481_ + (intended.f_82481_ - oldVel.f_82481_) * blend);
        if (ground && vertical == 0) next = new Vec3(next.f_82479_, 0, next.f_82481_);
        // A fully arrested axis stays arrested instead of drifting by tiny residual amounts.
        if (Math.abs(next.f_82479_) < 1E-4 && Math.abs(intended.f_82479_) < 1E-4) next = new Vec3(0.0, next.f_82480_, next.f_82481_);
        if (Math.abs(next.f_82481_) < 1E-4 && Math.abs(intended.f_82481_) < 1E-4) next = new Vec3(next.f_82479_, next.f_82480_, 0.0);

        // Bank leans into turns, harder in cruise (13 per unit of turn rate) than hover (7), and
        // away from sideways motion; the spring keeps 55% of its velocity and adds 14% of the
        // error.
        float targetBank = ground ? 0 : Mth.m_14036_(turnRate * (hover ? 7F : 13F) - (float) side * 24F, -32F, 32F);
        bankRate = bankRate * .55F + (targetBank - bank()) * .14F; f_19804_.m_135381_(BANK, Mth.m_14036_(bank() + bankRate, -32F, 32F));
        double forwardMotion = -Math.sin(a) * next.f_82479_ + Math.cos(a) * next.f_82481_;
        // Hover pitch follows forward motion, steeper when moving backwards (80 versus 45). Cruise
        // pitch follows the climb angle, with horizontal speed floored at .3 to avoid steep angles
        // at low speed; pitch changes by at most 1.05 degrees per update.
        float pitch = ground ? 0 : (hover ? (float) (forwardMotion * (forwardMotion < 0 ? 80 : 45))
                : (float) (-Math.toDegrees(Math.atan2(next.f_82480_, Math.max(.3, next.m_165924_()))) + forwardMotion * 7));
        m_146926_(approach(m_146909_(), Mth.m_14036_(pitch, -32F, 32F), 1.05F));
        // If the new attitude no longer fits, yaw, pitch and bank are reverted together.
        if (!canFit(m_20182_(), m_146908_())) { m_146922_(oldYaw); m_146926_(oldPitch); f_19804_.m_135381_(BANK, oldBank); turnRate = 0; bankRate = 0; }

        // Horizontal motion is tried whole first. If that falls short by more than .01, the rest
        // is tried along x and then z so the hull slides along walls, and vertical motion is
        // applied separately afterwards.
        Vec3 before = m_20182_();
        Vec3 offset = new Vec3(next.f_82479_, 0, next.f_82481_);
        Vec3 actual = moveSafe(before, offset);
        if (actual.m_82557_(before.m_82549_(offset)) > 1E-4) {
            actual = moveSafe(actual, new Vec3(before.f_82479_ + offset.f_82479_ - actual.f_82479_, 0, 0)); actual = moveSafe(actual, new Vec3(0, 0, before.f_82481_ + offset.f_82481_ - actual.f_82481_));
        }
        Vec3 afterVertical = moveSafe(actual, new Vec3(0, next.f_82480_, 0));
        // A blocked fall faster than .35 while not grounded damages the hull by 20 times the
        // speed: at -.5 that is 10.
        if (Math.abs(afterVertical.f_82480_ - actual.f_82480_ - next.f_82480_) > 1E-3 && next.f_82480_ < -.35 && !ground) {
            damageHull((float) (-next.f_82480_ * 20));
        }
        actual = afterVertical;
        // Velocity is set to the displacement actually achieved, so the next blend starts from
        // real motion rather than the blocked intent.
        m_146884_(actual); m_20256_(actual.m_82546_(before)); f_19789_ = 0; updateBounds(); HouseRigging.tick(this); if (f_19797_ % 2 == 0) intercept(); if (f_19797_ % 40 == 0 && powered) m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12069_, SoundSource.NEUTRAL, .5F, hover ? .65F : 1.15F);
        // The cabin record is refreshed every 20 updates; variant 2 riders get a
        // MobEffects.f_19608_ effect lasting 60, renewed before it can lapse.
        if (f_19797_ % 20 == 0) { CabinData.get(m_20194_()).update(this); for (Entity passenger : m_20197_()) if (passenger instanceof LivingEntity living && getVariant() == 2) living.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 60, 0, false, false)); }
    }

    /**
     * Moves value toward target by at most speed without overshooting; approach(.9, 1, .2) gives
     * 1.
     */
    private static double approachDouble(double value, double target, double speed) { return value < target ? Math.min(value + speed, target) : Math.max(value - speed, target); }
    private static float approach(float value, float target, float speed) { return value < target ? Math.min(value + speed, target) : Math.max(value - speed, target); }
    /**
     * Health floors at 0. At 0 the house is detached, m_20153_() runs, the packed item drops when
     * the f_46137_ rule allows, and the aircraft is removed; the item's saved health of 0 becomes
     * 1 on load.
     */
    public void damageHull(float amount) {
        f_19804_.m_135381_(HEALTH, Math.max(0F, health() - amount));
        if (health() <= 0) { HouseRigging.detach(this); m_20153_();
            if (m_9236_().m_46469_().m_46207_(GameRules.f_46137_)) m_19983_(packedItem()); m_146870_(); }
    }
    /**
     * Stores the target and plays it over at least 3 steps; the teleport flag is ignored.
     */
    @Override public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) { lx = x; ly = y; lz = z; lyaw = yaw; lpitch = pitch; lerpSteps = Math.max(3, steps); }
    /**
     * A new passenger is accepted while the count is below seats().
     */
    @Override protected boolean m_7310_(Entity passenger) { return m_20197_().size() < seats(); }
    /**
     * Seats 0 and 1 sit side by side 1 block behind the nose end; later seats form pairs .9 apart
     * further back. For halfLength 4.5, seat 5 sits at x .8, z 4.5 - 2.3 - .9 = 1.3. Offsets are
     * rotated by pitch, then roll, then yaw, and the rider turns by the wrapped difference between
     * m_146908_() and f_19859_.
     */
    @Override protected void m_19956_(Entity passenger, Entity.MoveFunction move) {
        int slot = m_20197_().indexOf(passenger); if (slot < 0) return; double z = slot == 0 ? halfLength() - 1 : (slot == 1 ? halfLength() - 1 : halfLength() - 2.3 - (slot - 2) / 2 * .9);
        double x = slot == 0 ? -.5 : (slot == 1 ? .5 : (slot % 2 == 0 ? -.8 : .8)); double pitch = Math.toRadians(m_146909_()), roll = Math.toRadians(bank()), y = -.9;
        double py = y * Math.cos(pitch) - z * Math.sin(pitch), pz = y * Math.sin(pitch) + z * Math.cos(pitch);
        Vec3 p = world(x * Math.cos(roll) - py * Math.sin(roll), 1.6 + x * Math.sin(roll) + py * Math.cos(roll), pz);
        move.m_20372_(passenger, p.f_82479_, p.f_82480_, p.f_82481_); passenger.m_146922_(passenger.m_146908_() + Mth.m_14177_(m_146908_() - f_19859_)); passenger.f_19789_ = 0;
    }
    /**
     * Riders get off 2 blocks behind the tail if their box fits there, otherwise 3.2 above the
     * origin.
     */
    @Override public Vec3 m_7688_(LivingEntity passenger) {
        Vec3 rear = world(0, .25, -halfLength() - 2); if (m_9236_().m_45756_(passenger, passenger.m_20191_().m_82383_(rear.m_82546_(passenger.m_20182_())))) return rear;
        return m_20182_().m_82520_(0, 3.2, 0);
    }

    /** True when a point lies just behind the fully open tail ramp of a parked aircraft. */
    public boolean rampEntryZone(Vec3 point) {
        // The point is rotated into the hull frame. For variant 1 (halfLength 4.5) it must lie at
        // z between -6.05 and -4.7, within halfWidth - .25 sideways, and -.3 to 2.2 above; the
        // aircraft must be nearly still.
        if (!hasRamp() || ramp() < 0.95 || !grounded() || m_20184_().m_165925_() > 2.5E-3) return false;
        Vec3 relative = point.m_82546_(m_20182_());
        double yaw = Math.toRadians(m_146908_());
        double x = relative.f_82479_ * Math.cos(yaw) + relative.f_82481_ * Math.sin(yaw);
        double z = -relative.f_82479_ * Math.sin(yaw) + relative.f_82481_ * Math.cos(yaw);
        return Math.abs(x) < halfWidth() - .25 && z < -halfLength() - .2
                && z > -halfLength() - 1.55 && relative.f_82480_ > -.3 && relative.f_82480_ < 2.2;
    }

    /** Lets a nearby player toggle the ramp of a parked aircraft unless someone else is piloting it. */
    public boolean toggleRampOutside(Player player) {
        // Reach is halfLength + 4, compared squared.
        if (!hasRamp() || !grounded() || m_20184_().m_165925_() > 2.5E-3
                || player.m_20280_(this) > Math.pow(halfLength() + 4, 2)) return false;
        if (m_146895_() instanceof Player seated && seated != player) return false;
        f_19804_.m_135381_(FLAGS, flags() ^ RAMP_OPEN);
        return true;
    }

    /**
     * hit is taken relative to the aircraft; a click on the rear .8 of the hull toggles the ramp
     * on the server.
     */
    @Override public InteractionResult m_7111_(Player player, Vec3 hit, InteractionHand hand) {
        double a = Math.toRadians(m_146908_()), z = -Math.sin(a) * hit.f_82479_ + Math.cos(a) * hit.f_82481_;
        if (hasRamp() && z < -halfLength() + .8) { if (!m_9236_().f_46443_) toggleRampOutside(player); return InteractionResult.m_19078_(m_9236_().f_46443_); }
        return InteractionResult.PASS;
    }

    /**
     * Sneaking passes; otherwise the server mounts the player and aligns their yaw with the hull,
     * pitch 0.
     */
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (player.m_6144_()) return InteractionResult.PASS;
        if (!m_9236_().f_46443_ && player.m_20329_(this)) { player.m_146922_(m_146908_()); player.m_146926_(0); }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * The client reports success without effect. A sneaking player packs it up unless a house,
     * riders or an occupied cabin remain; a powered, fuelled shield destroys projectiles without
     * damage, and damage from a player for whom m_20363_ holds is ignored.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_) return true;
        if (source.m_7639_() instanceof ServerPlayer player && player.m_6144_()) {
            if (hasHouse() || m_20160_() || CabinService.occupied(this)) return false;
            m_19983_(packedItem()); m_146870_(); return true;
        }
        if (source.m_7640_() instanceof Projectile && on(SHIELD) && on(ENGINE) && fuelTicks > 0) { source.m_7640_().m_146870_(); return false; }
        if (source.m_7640_() instanceof Player player && m_20363_(player)) return false;
        damageHull(amount); return true;
    }

    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_5829_() { return false; }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    /**
     * ENGINE and SHIELD are cleared and HOLD set so a placed aircraft starts idle; a custom name
     * is copied.
     */
    public ItemStack packedItem() { ItemStack stack = new ItemStack(ModItems.aircraft(getVariant())); CompoundTag tag = new CompoundTag(); m_7380_(tag); tag.m_128405_("Flags", (flags() & ~(ENGINE | SHIELD)) | HOLD); stack.m_41751_(tag); if (m_8077_()) stack.m_41714_(m_7770_()); return stack; }
    /**
     * Only tags containing Variant are loaded, so an item without one keeps the defaults.
     */
    public void restoreItem(ItemStack stack) { if (stack.m_41782_() && stack.m_41783_().m_128441_("Variant")) m_7378_(stack.m_41783_()); if (stack.m_41788_()) m_6593_(stack.m_41786_()); }

    /**
     * Only slots below cargoSlots() are saved, each with its index.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Winch", winch()); tag.m_128350_("WinchTarget", winchTarget); tag.m_128405_("Variant", getVariant()); tag.m_128362_("CabinId", cabin); tag.m_128405_("Fuel", fuelTicks); tag.m_128405_("Flags", flags());
        tag.m_128350_("Health", health()); tag.m_128350_("Tilt", tilt()); tag.m_128350_("Ramp", ramp()); ListTag list = new ListTag();
        for (int i = 0; i < cargoSlots(); i++) if (!cargo.m_8020_(i).m_41619_()) { CompoundTag slot = cargo.m_8020_(i).m_41739_(new CompoundTag()); slot.m_128405_("Slot", i); list.add(slot); }
        tag.m_128365_("Cargo", list);
    }

    /**
     * The variant is set first because cargoSlots() depends on it and limits which saved cargo
     * indices are restored. Flags keep the six flag bits and always gain HOLD; a missing health
     * becomes 200 and a saved 0 becomes 1.
     */
    @Override protected void m_7378_(CompoundTag tag) {
        setVariant(tag.m_128451_("Variant")); freezeWinch(tag.m_128441_("Winch") ? Math.max(6F, Math.min(14F, tag.m_128457_("Winch"))) : 6F); winchTarget = tag.m_128441_("WinchTarget") ? Math.max(6F, Math.min(14F, tag.m_128457_("WinchTarget"))) : 6F;
        if (tag.m_128403_("CabinId")) cabin = tag.m_128342_("CabinId"); fuelTicks = Math.max(0, Math.min(48000, tag.m_128451_("Fuel"))); f_19804_.m_135381_(FUEL, fuelTicks); f_19804_.m_135381_(FLAGS, (tag.m_128451_("Flags") & 0b111111) | HOLD);
        f_19804_.m_135381_(HEALTH, tag.m_128441_("Health") ? Math.max(1F, Math.min(200F, tag.m_128457_("Health"))) : 200F);
        f_19804_.m_135381_(TILT, Math.max(0F, Math.min(1F, tag.m_128457_("Tilt")))); f_19804_.m_135381_(RAMP, Math.max(0F, Math.min(1F, tag.m_128457_("Ramp")))); cargo.m_6211_();
        ListTag list = tag.m_128437_("Cargo", 10); for (int i = 0; i < list.size(); i++) { CompoundTag slot = list.m_128728_(i); int index = slot.m_128451_("Slot"); if (index >= 0 && index < cargoSlots()) cargo.m_6836_(index, ItemStack.m_41712_(slot)); }
    }

    /**
     * When m_146965_() holds for the reason, the linked cabin room is marked inactive and its data
     * saved.
     */
    @Override public void m_142687_(Entity.RemovalReason reason) { if (!m_9236_().f_46443_ && m_20194_() != null && reason.m_146965_()) { CabinData.Entry room = CabinData.get(m_20194_()).entries.get(cabin); if (room != null) { room.active = false; CabinData.get(m_20194_()).m_77762_(); } } super.m_142687_(reason); }

    /**
     * Exposes the first size slots of another container; out-of-range reads return an empty stack,
     * writes there are ignored, and clearing touches only the exposed slots.
     */
    private static final class CargoView implements Container {
        private final Container inner; private final int size;
        CargoView(Container inner, int size) { this.inner = inner; this.size = size; }
        @Override public int m_6643_() { return size; }
        @Override public boolean m_7983_() { for (int i = 0; i < size; i++) if (!inner.m_8020_(i).m_41619_()) return false; return true; }
        @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < size ? inner.m_8020_(slot) : ItemStack.f_41583_; }
        @Override public ItemStack m_7407_(int slot, int amount) { return slot >= 0 && slot < size ? inner.m_7407_(slot, amount) : ItemStack.f_41583_; }
        @Override public ItemStack m_8016_(int slot) { return slot >= 0 && slot < size ? inner.m_8016_(slot) : ItemStack.f_41583_; }
        @Override public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < size) inner.m_6836_(slot, stack); }
        @Override public void m_6596_() { inner.m_6596_(); }
        @Override public boolean m_6542_(Player player) { return inner.m_6542_(player); }
        @Override public void m_6211_() { for (int i = 0; i < size; i++) inner.m_6836_(i, ItemStack.f_41583_); }
    }
}
