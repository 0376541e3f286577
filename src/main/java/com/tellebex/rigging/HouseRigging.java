/*
 * Moves a built structure between the world and a carrier aircraft through phases that are saved
 * to HouseData. A pick-up action does one of two things. It re-hooks an airborne house near the
 * winch hook, or it captures the blocks around a configured support block. Capture checks the
 * anchored footprint, copies the blocks into a payload, saves a CAPTURING entry, then removes the
 * blocks and spawns a house entity. Placement checks the destination, saves PLACING, writes blocks
 * and block-entity data, then saves COMPLETED. On server start, interrupted entries are finished
 * or quarantined, and a once-per-second tick keeps airborne houses loaded and respawns lost house
 * entities.
 */
package com.tellebex.rigging;

import com.tellebex.entity.AircraftEntity;
import com.tellebex.registry.ModBlocks;
import com.tellebex.registry.ModEntities;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "tellebex")
public final class HouseRigging {
    /**
     * Counts consecutive one-second checks in which an airborne entry's house entity was not
     * found, keyed by entry id. The count is reset when the entity is found or respawned, and the
     * whole map is cleared on server stop.
     */
    private static final Map<UUID, Integer> missing = new HashMap<>();

    public static void tell(ServerPlayer p, String key, Object... args) {
        // The key is appended to a shared prefix, so tell(p, "stop") sends
        // message.tellebex.rigging.stop with the given arguments.
        p.m_5661_(Component.m_237110_("message.tellebex.rigging." + key, args), true);
    }
    // COMPLETED and QUARANTINED entries no longer belong to a ship.
    public static HouseData.Entry attached(AircraftEntity ship) {
        // Returns null on the client or without a server, then scans every saved entry and returns
        // the first live match.
        if (ship.m_9236_().f_46443_ || ship.m_20194_() == null) return null;
        for (HouseData.Entry e : HouseData.get(ship.m_20194_()).entries.values())
            if (ship.m_20148_().equals(e.ship) && e.phase != HouseData.COMPLETED && e.phase != HouseData.QUARANTINED) return e;
        return null;
    }

    /**
     * Rotates the fixed offset (y -1.1, z -0.7) by pitch, then tilts it by bank and lifts it 1.6
     * before converting through ship.world. With pitch 0 and bank 0, yy is -1.1 and zz is -0.7,
     * giving the local point (0, 0.5, -0.7).
     */
    public static Vec3 hookTop(AircraftEntity ship) {
        double p = Math.toRadians(ship.m_146909_()), b = Math.toRadians(ship.bank());
        double y = -1.1, z = -.7, yy = y * Math.cos(p) - z * Math.sin(p), zz = y * Math.sin(p) + z * Math.cos(p);
        return ship.world(-yy * Math.sin(b), 1.6 + yy * Math.cos(b), zz);
    }
    /**
     * The hook hangs straight down in world Y by the winch length, whatever the ship's attitude.
     */
    public static Vec3 hook(AircraftEntity ship) { return hookTop(ship).m_82520_(0, -ship.winch(), 0); }

    // 12 picks up, 13/14 wind the winch, 15 sets the carried house down.
    public static void action(AircraftEntity ship, ServerPlayer p, int action) {
        // Only variant 5 ships take these actions, and unauthorized players are ignored without a
        // message.
        if (ship.getVariant() != 5 || !ship.authorize(p)) return;
        // Action 13 lengthens the winch by 2 and action 14 shortens it by 2.
        if (action == 13 || action == 14) { ship.adjustWinch(action == 13 ? 2 : -2); return; }
        if (action == 15) { place(ship, p); return; }
        if (action != 12) { tell(p, "already_loaded"); return; }
        if (attached(ship) != null) { tell(p, "already_loaded"); return; }
        // The ship must be nearly still: the squared motion measure may not exceed 0.0025, which
        // is about 0.05 blocks per tick.
        if (ship.m_20184_().m_165925_() > .0025) { tell(p, "stop"); return; }
        Vec3 at = hook(ship);
        // Re-hooking an existing airborne house is tried before capturing a new one. The search
        // box reaches 5 blocks sideways, 7 below and 2 above the hook.
        for (HouseEntity house : ship.m_9236_().m_45976_(HouseEntity.class, new AABB(at.m_82520_(-5,-7,-5), at.m_82520_(5,2,5)))) {
            HouseData.Entry e = house.record();
            // The house must be airborne and held by no ship. The player must be its owner or pass
            // permission level 2. Its support point must also lie within 1.6 of the hook.
            if (e != null && e.phase == HouseData.AIRBORNE && e.ship == null && (e.owner.equals(p.m_20148_()) || p.m_20310_(2)) && house.supportWorld().m_82554_(at) < 1.6) {
                e.ship = ship.m_20148_(); HouseData.get(p.f_8924_).persist(p.f_8924_); ship.setHasHouse(true); tell(p, "attached"); return;
            }
        }
        // Otherwise scans x -1..1, y -2..1, z -1..1 around the hook for a support block entity.
        // Its point (block centre, 0.65 up) must be within 1.6 of the hook, and the first hit is
        // captured at that position.
        for (BlockPos q : BlockPos.m_121940_(BlockPos.m_274446_(at).m_7918_(-1,-2,-1), BlockPos.m_274446_(at).m_7918_(1,1,1)))
            if (ship.m_9236_().m_7702_(q) instanceof SupportBlockEntity support && Vec3.m_82528_(q).m_82520_(.5,.65,.5).m_82554_(at) < 1.6) { capture(ship, p, q.m_7949_()); return; }
        tell(p, "no_support");
    }

    public static boolean capture(AircraftEntity ship, ServerPlayer p, BlockPos top) {
        // Repeats the ship guards from action because this method is public and can be called on
        // its own.
        if (ship.getVariant() != 5 || !ship.authorize(p) || attached(ship) != null) return false;
        if (ship.m_20184_().m_165925_() > .0025) return false;
        ServerLevel l = (ServerLevel) ship.m_9236_();
        if (Vec3.m_82528_(top).m_82520_(.5,.65,.5).m_82554_(hook(ship)) > 1.6) return false;
        if (!(l.m_7702_(top) instanceof SupportBlockEntity support) || !support.configured() || !(p.m_20148_().equals(support.owner()) || p.m_20310_(2))) { tell(p, "configuration_failed"); return false; }
        List<BlockPos> points = support.anchors();
        // The footprint is the x/z bounding box of the anchors, and the base height comes from the
        // first anchor.
        int minX = points.stream().mapToInt(Vec3i::m_123341_).min().orElse(0), maxX = points.stream().mapToInt(Vec3i::m_123341_).max().orElse(0), minZ = points.stream().mapToInt(Vec3i::m_123343_).min().orElse(0), maxZ = points.stream().mapToInt(Vec3i::m_123343_).max().orElse(0), base = points.get(0).m_123342_();
        BlockPos origin = new BlockPos(minX, base, minZ); int w = maxX-minX+1, d = maxZ-minZ+1, h = top.m_123342_()-base+1;
        // Width and depth must be 3 to 7, height 2 to 6, and the support must sit at the integer
        // centre. Example: anchors at x 10 and 14, z 20 and 24, base 64, top y 67 give w 5, d 5, h
        // 4, and the top must be at x 12, z 22. With x 10..13, the centre is 23/2, which is 11.
        if (w < 3 || w > 7 || d < 3 || d > 7 || h < 2 || h > 6 || top.m_123341_() != (minX+maxX)/2 || top.m_123343_() != (minZ+maxZ)/2) { tell(p, "configuration_failed"); return false; }
        // Exactly four distinct anchor positions are required, one per corner, as the loop below
        // checks.
        if (points.stream().distinct().count() != 4) { tell(p, "configuration_failed"); return false; }
        // Each anchor has to sit on a base corner of the footprint.
        for (BlockPos q : points)
            if (q.m_123342_() != base || (q.m_123341_() != minX && q.m_123341_() != maxX) || (q.m_123343_() != minZ && q.m_123343_() != maxZ) || !l.m_8055_(q).m_60713_(ModBlocks.ANCHOR.get())) { tell(p, "configuration_failed"); return false; }
        AABB volume = new AABB(minX, base, minZ, maxX+1, top.m_123342_()+1, maxZ+1);
        // Any entity inside the volume, players included, blocks the capture.
        if (!l.m_6249_((Entity)null, volume, e -> true).isEmpty()) { tell(p, "occupied"); return false; }
        ArrayList<HousePayload.Cell> cells = new ArrayList<>();
        // The loop runs y outermost, then z, then x, so cells are recorded bottom layer first with
        // offsets relative to origin.
        for (int y=0;y<h;y++) for (int z=0;z<d;z++) for (int x=0;x<w;x++) {
            BlockPos at = origin.m_7918_(x,y,z);
            // Every position in the box must be inside the world border and loaded.
            if (!l.m_6857_().m_61937_(at) || !l.m_46805_(at)) { tell(p, "invalid_blocks"); return false; }
            BlockState s = l.m_8055_(at);
            // Air is skipped, except that any air in the bottom layer fails with "floor", so the
            // floor must be fully filled.
            if (s.m_60795_()) { if (y == 0) { tell(p, "floor"); return false; } continue; }
            // The other half of a door must lie within the captured height, and the other half of
            // a bed within the footprint. This keeps two-block objects from being split.
            if (s.m_60734_() instanceof DoorBlock) { BlockPos other = at.m_121945_(s.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN); if (other.m_123342_() < base || other.m_123342_() > top.m_123342_()) { tell(p, "invalid_blocks"); return false; } }
            if (s.m_60734_() instanceof BedBlock) { Direction facing = s.m_61143_(BedBlock.f_54117_); BlockPos other = at.m_121945_(s.m_61143_(BedBlock.f_49440_) == BedPart.FOOT ? facing : facing.m_122424_()); if (other.m_123341_() < minX || other.m_123341_() > maxX || other.m_123343_() < minZ || other.m_123343_() > maxZ) { tell(p, "invalid_blocks"); return false; } }
            ResourceLocation key = BuiltInRegistries.f_256975_.m_7981_(s.m_60734_());
            // Rejects blocks holding fluid, blocks with negative hardness, falling blocks, piston
            // parts and three listed blocks. Non-minecraft namespaces are also rejected, except
            // the mod's anchor and lift support.
            if (!s.m_60819_().m_76178_() || s.m_60800_(l, at) < 0 || s.m_60734_() instanceof FallingBlock || s.m_60734_() instanceof PistonBaseBlock || s.m_60734_() instanceof PistonHeadBlock || s.m_60713_(Blocks.f_50085_) || s.m_60713_(Blocks.f_50142_) || s.m_60713_(Blocks.f_50257_)
                || (!key.m_135827_().equals("minecraft") && !s.m_60713_(ModBlocks.ANCHOR.get()) && !s.m_60713_(ModBlocks.LIFT_SUPPORT.get()))) { tell(p, "invalid_blocks"); return false; }
            // Each block needs build permission, interaction rights at that position and an
            // uncancelled BreakEvent. Otherwise capture stops with "protected" before anything is
            // changed.
            if (!p.m_36326_() || !l.m_7966_(p, at) || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(l, at, s, p))) { tell(p, "protected"); return false; }
            BlockEntity be = l.m_7702_(at);
            cells.add(new HousePayload.Cell(new BlockPos(x,y,z), s, be == null ? null : be.m_187480_()));
        }
        // The layer just above the top (y equal to h) must be entirely air, so the structure has
        // nothing resting on it.
        for (int z=0;z<d;z++) for (int x=0;x<w;x++) if (!l.m_8055_(origin.m_7918_(x,h,z)).m_60795_()) { tell(p, "highest"); return false; }
        // Stores the support's offset from origin inside the payload.
        HousePayload payload = new HousePayload(w,h,d,top.m_121996_(origin),cells);
        // The serialized payload may not exceed 256 KiB (262144 bytes). An IOException fails
        // without a message.
        try { ByteArrayOutputStream out = new ByteArrayOutputStream(); NbtIo.m_128941_(payload.save(), new DataOutputStream(out)); if (out.size() > 256*1024) { tell(p, "too_large"); return false; } } catch (IOException e) { return false; }
        HouseData data = HouseData.get(p.f_8924_);
        HouseData.Entry entry = new HouseData.Entry(UUID.randomUUID(), p.m_20148_(), ship.m_20148_(), l.m_46472_().m_135782_().toString(), origin, payload);
        // The entry is saved before any block is removed, so a shutdown mid-capture leaves a
        // CAPTURING record that started() finishes through finishCapture.
        data.entries.put(entry.id, entry); data.persist(p.f_8924_);
        // A failed removal quarantines the entry instead of deleting it, so the payload stays
        // stored.
        if (!finishCapture(l, entry)) { quarantine(l, entry); tell(p, "recovery"); return false; }
        spawn(l, entry); ship.setHasHouse(true); tell(p, "attached");
        return true;
    }

    /**
     * The block entity at the position is removed before the block is overwritten with flags 50.
     */
    private static void clear(ServerLevel l, BlockPos at) { l.m_46747_(at); l.m_7731_(at, Blocks.f_50016_.m_49966_(), 50); }
    /**
     * Can be re-run after a restart. Positions already air count as cleared, and any other state
     * that differs from the payload aborts the capture.
     */
    public static boolean finishCapture(ServerLevel l, HouseData.Entry e) {
        HousePayload payload = HousePayload.load(l, e.payload); loadArea(l, e.source, payload);
        for (HousePayload.Cell c : payload.cells) { BlockPos at = e.source.m_121955_(c.offset()); BlockState s = l.m_8055_(at); if (!s.m_60795_() && !s.equals(c.state())) return false; }
        // Every cell is cleared before any neighbour update, so no neighbour reacts while the
        // house is only half removed.
        for (HousePayload.Cell c : payload.cells) clear(l, e.source.m_121955_(c.offset()));
        for (HousePayload.Cell c : payload.cells) l.m_46672_(e.source.m_121955_(c.offset()), c.state().m_60734_());
        // Saves chunks through the chunk source, then saves AIRBORNE, so the entry never claims
        // airborne before the removal is on disk.
        l.m_7726_().m_8419_(true); e.phase = HouseData.AIRBORNE; HouseData.get(l.m_7654_()).persist(l.m_7654_()); return true;
    }

    public static boolean place(AircraftEntity ship, ServerPlayer p) {
        if (ship.getVariant() != 5 || !ship.authorize(p)) return false;
        HouseData.Entry e = attached(ship); if (e == null || e.phase != HouseData.AIRBORNE) { tell(p, "no_house"); return false; }
        if (ship.m_20184_().m_165925_() > .0025) { tell(p, "stop"); return false; }
        ServerLevel l = (ServerLevel) ship.m_9236_(); HousePayload payload = HousePayload.load(l, e.payload); Entity house = l.m_8791_(e.id);
        // The house entity must be loaded under the entry id. The origin is its position minus
        // half the footprint, rounded: x 100.0 with width 5 gives round(97.5), which is 98.
        if (!(house instanceof HouseEntity lift)) return false; BlockPos origin = new BlockPos((int)Math.round(lift.m_20185_()-payload.width/2.0), (int)Math.round(lift.m_20186_()), (int)Math.round(lift.m_20189_()-payload.depth/2.0));
        return placeAt(lift, p, origin);
    }

    public static boolean placeAt(HouseEntity house, ServerPlayer p, BlockPos origin) {
        // Only the owner or a player passing permission level 2 may set an airborne house down.
        HouseData.Entry e = house.record(); if (e == null || e.phase != HouseData.AIRBORNE || !(p.m_20148_().equals(e.owner) || p.m_20310_(2))) return false;
        ServerLevel l = (ServerLevel) house.m_9236_(); HousePayload payload = house.payload();
        // The footprint centre at origin must be within 1 block of the entity, so a house cannot
        // be placed away from where it hangs.
        if (payload.centerAt(origin).m_82554_(house.m_20182_()) > 1) { tell(p, "lower"); return false; }
        loadArea(l, origin, payload);
        if (!validDestination(l, p, origin, payload)) { tell(p, "destination"); return false; }
        // PLACING is saved before any block is written, so an interrupted placement is resumed by
        // started() through finishPlacement.
        e.destination = origin; e.phase = HouseData.PLACING; HouseData.get(p.f_8924_).persist(p.f_8924_);
        if (!finishPlacement(l, e)) { quarantine(l, e); tell(p, "recovery"); return false; }
        // The carrier's flag is cleared only when the ship entity is loaded. The entry's ship link
        // is dropped either way.
        if (e.ship != null && l.m_8791_(e.ship) instanceof AircraftEntity carrier) carrier.setHasHouse(false);
        e.ship = null; house.m_146870_(); tell(p, "placed"); return true;
    }

    // Lets protection handlers veto each block before anything is placed.
    public static final class PreviewPlaceEvent extends BlockEvent.EntityPlaceEvent {
        /**
         * Protection handlers see this proposed state instead of the snapshot's current state.
         */
        private final BlockState proposed;
        /**
         * The block below the position is passed as the state being placed against.
         */
        public PreviewPlaceEvent(ServerLevel l, BlockPos at, BlockState state, ServerPlayer p) { super(BlockSnapshot.create(l.m_46472_(), l, at), l.m_8055_(at.m_7495_()), p); proposed = state; }
        @Override public BlockState getPlacedBlock() { return proposed; }
        @Override public BlockState getState() { return proposed; }
    }

    public static boolean validDestination(ServerLevel l, ServerPlayer p, BlockPos origin, HousePayload payload) {
        // The origin must be at least one block above the minimum build height, and the top layer
        // must stay below the maximum.
        if (origin.m_123342_() < l.m_141937_()+1 || origin.m_123342_()+payload.height >= l.m_151558_()) return false;
        // Every block under the footprint must offer a sturdy upward face.
        for (int z=0;z<payload.depth;z++) for (int x=0;x<payload.width;x++) { BlockPos floor = origin.m_7918_(x,-1,z); if (!l.m_8055_(floor).m_60783_(l, floor, Direction.UP)) return false; }
        // Every position of the full box must be inside the border and air, and the player must be
        // allowed to build and interact there.
        for (int y=0;y<payload.height;y++) for (int z=0;z<payload.depth;z++) for (int x=0;x<payload.width;x++) { BlockPos at = origin.m_7918_(x,y,z); if (!l.m_6857_().m_61937_(at) || !l.m_8055_(at).m_60795_() || !p.m_36326_() || !l.m_7966_(p, at)) return false; }
        for (HousePayload.Cell c : payload.cells) {
            // Each payload cell posts a preview event, and one cancellation rejects the whole
            // destination.
            BlockPos at = origin.m_121955_(c.offset()); if (MinecraftForge.EVENT_BUS.post(new PreviewPlaceEvent(l, at, c.state(), p))) return false;
        }
        // Only HouseEntity instances are ignored, so the carried house does not block its own
        // landing.
        return l.m_6249_((Entity)null, payload.box(payload.centerAt(origin)), q -> !(q instanceof HouseEntity)).isEmpty();
    }

    public static boolean finishPlacement(ServerLevel l, HouseData.Entry e) {
        // A PLACING entry without a destination cannot be resumed.
        if (e.destination == null) return false;
        HousePayload payload = HousePayload.load(l, e.payload); loadArea(l, e.destination, payload);
        for (int y=0;y<payload.height;y++) for (int z=0;z<payload.depth;z++) for (int x=0;x<payload.width;x++) {
            BlockPos offset = new BlockPos(x,y,z); BlockState current = l.m_8055_(e.destination.m_121955_(offset));
            HousePayload.Cell c = payload.cells.stream().filter(cell -> cell.offset().equals(offset)).findFirst().orElse(null);
            // Resumable check: each position must be air, or already hold its payload cell's
            // state. A position with no cell must be air. Cells are searched linearly, for at most
            // 7×6×7 positions.
            if (!current.m_60795_() && (c == null || !current.equals(c.state()))) return false;
        }
        // All states are written before any block-entity data, so the block entities exist when
        // their tags are loaded.
        for (HousePayload.Cell c : payload.cells) { BlockPos at = e.destination.m_121955_(c.offset()); l.m_7731_(at, c.state(), 50); }
        // Copies each saved tag and rewrites x, y and z to the destination. A missing block entity
        // aborts the placement, which the callers then quarantine.
        for (HousePayload.Cell c : payload.cells) if (c.data() != null) { BlockPos at = e.destination.m_121955_(c.offset()); CompoundTag tag = c.data().m_6426_(); tag.m_128405_("x", at.m_123341_()); tag.m_128405_("y", at.m_123342_()); tag.m_128405_("z", at.m_123343_()); BlockEntity be = l.m_7702_(at); if (be == null) return false; be.m_142466_(tag); be.m_6596_(); }
        // Neighbour updates and block updates run only after every block and tag is in place.
        for (HousePayload.Cell c : payload.cells) { BlockPos at = e.destination.m_121955_(c.offset()); l.m_46672_(at, c.state().m_60734_()); l.m_7260_(at, c.state(), c.state(), 3); }
        // The payload is emptied only once COMPLETED is reached; quarantine keeps it so the house
        // can still be recovered.
        l.m_7726_().m_8419_(true); e.phase = HouseData.COMPLETED; e.payload = new CompoundTag(); HouseData.get(l.m_7654_()).persist(l.m_7654_()); return true;
    }
    /**
     * Steps 16 blocks in x and z from origin to origin plus size plus 15 so every chunk column of
     * the footprint gets touched. With origin x 30 and width 5, x takes 30 and 46.
     */
    private static void loadArea(ServerLevel l, BlockPos origin, HousePayload p) { for (int x=origin.m_123341_();x<=origin.m_123341_()+p.width+15;x+=16) for (int z=origin.m_123343_();z<=origin.m_123343_()+p.depth+15;z+=16) l.m_46745_(new BlockPos(x,origin.m_123342_(),z)); }
    /**
     * Keeps the payload and logs the entry id to standard error.
     */
    private static void quarantine(ServerLevel l, HouseData.Entry e) { e.phase = HouseData.QUARANTINED; HouseData.get(l.m_7654_()).persist(l.m_7654_()); System.err.println("TelleBex: house transfer " + e.id + " needs recovery; payload retained, no automatic overwrite."); }

    /**
     * Only airborne entries spawn. An existing entity with the entry id is returned unchanged. A
     * new entity takes the entry's id and position so later lookups by e.id find it, and null is
     * returned if adding it fails.
     */
    public static HouseEntity spawn(ServerLevel l, HouseData.Entry e) { if (e.phase != HouseData.AIRBORNE) return null; if (l.m_8791_(e.id) instanceof HouseEntity found) return found; HouseEntity house = ModEntities.HOUSE.get().m_20615_(l); house.m_20084_(e.id); house.m_146884_(e.pos); house.initialize(e); return l.m_7967_(house) ? house : null; }
    public static void detach(AircraftEntity ship) { HouseData.Entry e = attached(ship); if (e != null) { e.ship = null; HouseData.get(ship.m_20194_()).persist(ship.m_20194_()); } ship.setHasHouse(false); }
    /**
     * The flag is recomputed from the saved entries every call rather than kept on the ship.
     */
    public static void tick(AircraftEntity ship) { if (ship.getVariant() != 5) return; ship.setHasHouse(attached(ship) != null); }

    // Resumes transfers that were interrupted by a shutdown.
    @SubscribeEvent public static void started(ServerStartedEvent event) {
        HouseData data = HouseData.get(event.getServer());
        for (HouseData.Entry e : data.entries.values()) {
            // Entries whose dimension is unknown are skipped and left in their phase.
            ServerLevel l = level(event.getServer(), e.dimension); if (l == null || e.phase == HouseData.COMPLETED || e.phase == HouseData.QUARANTINED) continue;
            // A successful finishCapture sets AIRBORNE, so the second check cannot run for the same
            // entry; any exception quarantines the entry instead of leaving it half-done.
            try { if (e.phase == HouseData.CAPTURING && !finishCapture(l, e)) quarantine(l, e); if (e.phase == HouseData.PLACING && !finishPlacement(l, e)) quarantine(l, e); } catch (Exception ex) { quarantine(l, e); }
        }
    }
    /**
     * An unparsable dimension string yields null, which callers treat as unknown.
     */
    private static ServerLevel level(MinecraftServer server, String dimension) { ResourceLocation loc = ResourceLocation.m_135820_(dimension); return loc == null ? null : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, loc)); }
    // Every second: keeps carried houses' chunks loaded and respawns a house entity missing for six checks.
    @SubscribeEvent public static void serverTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Runs at the end of a tick, once every 20 ticks of the server's main level game time.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer(); if (server == null || server.m_129783_().m_46467_() % 20 != 0) return;
        for (HouseData.Entry e : HouseData.get(server).entries.values()) {
            if (e.phase != HouseData.AIRBORNE) continue;
            ServerLevel l = level(server, e.dimension); if (l == null) continue; BlockPos pos = BlockPos.m_274446_(e.pos);
            // Adds a chunk ticket at the house position and loads its chunk, keeping the carried
            // house present.
            l.m_7726_().m_8387_(TicketType.f_9447_, new ChunkPos(pos), 1, pos); l.m_46745_(pos);
            if (l.m_8791_(e.id) instanceof HouseEntity) missing.remove(e.id);
            else { int count = missing.merge(e.id, 1, Integer::sum); if (count >= 6) { spawn(l, e); missing.remove(e.id); } }
        }
    }
    @SubscribeEvent public static void stopped(ServerStoppedEvent e) { missing.clear(); }
}
