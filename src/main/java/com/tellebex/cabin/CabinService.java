/*
 * Moves players between aircraft and their cabin rooms in a separate dimension, and runs deferred
 * work on each server tick. A player outside the cabin dimension who stands in a nearby ship's
 * ramp zone is sent into that ship's room, which is built on first entry. Exits are requested from
 * the exit blocks and stored in pending. A later tick finishes each exit once the ship can be
 * found with a clear target, or drops it after a timeout. Mob actions wait in cargoTasks for ten
 * ticks. Both queues live only in memory and are cleared when the server stops.
 */
package com.tellebex.cabin;

import com.tellebex.entity.AircraftEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "tellebex")
public final class CabinService {
    public static final ResourceKey<Level> DIMENSION = ResourceKey.m_135785_(
        Registries.f_256858_, new ResourceLocation("tellebex", "cabins"));

    /**
     * expires is overworld game time after which an exit whose ship cannot be found is dropped.
     */
    private record Exit(UUID cabin, boolean pilot, long expires) {}
    private record CargoTask(ServerPlayer pilot, UUID ship, String dimension,
        int action, long ready) {}

    /**
     * Keyed by player UUID, so a new request replaces an older one.
     */
    private static final Map<UUID, Exit> pending = new HashMap<>();
    /**
     * Keyed by ship entity UUID, so a second action for the same ship before the first runs
     * replaces it.
     */
    private static final Map<UUID, CargoTask> cargoTasks = new HashMap<>();

    public static void queueMobAction(AircraftEntity ship, ServerPlayer pilot, int action) {
        // Quietly ignored unless the pilot is authorized, the ship is grounded and its ramp is at
        // least 0.9 open.
        if (!ship.authorize(pilot) || !ship.grounded() || ship.ramp() < 0.9) return;
        ServerLevel cabins = pilot.f_8924_.m_129880_(DIMENSION);
        if (cabins == null) return;
        CabinData data = CabinData.get(pilot.f_8924_);
        CabinData.Entry room = data.ensure(ship);
        BlockPos roomPos = new BlockPos(room.cx(), 65, room.cz());
        cabins.m_7726_().m_8387_(TicketType.f_9447_, new ChunkPos(roomPos), 2, roomPos);
        // Steps by 16 but runs one step past the far edge, so the chunk holding that edge is
        // loaded: a small room at cx 0 visits x -4 and 12, covering chunks -1 and 0.
        for (int x = room.cx() - room.halfWidth(); x <= room.cx() + room.halfWidth() + 16; x += 16) {
            for (int z = room.cz() - room.halfLength();
                 z <= room.cz() + room.halfLength() + 16; z += 16) {
                cabins.m_46745_(new BlockPos(x, 65, z));
            }
        }
        if (!room.built) {
            CabinLayout.build(cabins, room);
            room.built = true;
            data.m_77762_();
        }
        // Runs from tick once overworld time reaches ten ticks after queueing.
        cargoTasks.put(ship.m_20148_(), new CargoTask(pilot, ship.m_20148_(),
            ship.m_9236_().m_46472_().m_135782_().toString(), action,
            pilot.f_8924_.m_129783_().m_46467_() + 10));
    }

    /**
     * Scans every record for a box around the room with 0.5 slack from block centres. For a small
     * room at cx 0, |x - 0.5| < 4.5 accepts x from -4 to 5, the wall span. Also requires y between
     * 62 and ceiling + 2, and returns null outside the cabin dimension.
     */
    public static CabinData.Entry room(ServerPlayer player) {
        if (player.m_9236_().m_46472_() != DIMENSION) return null;
        for (CabinData.Entry entry : CabinData.get(player.f_8924_).entries.values()) {
            if (Math.abs(player.m_20185_() - (entry.cx() + 0.5)) < entry.halfWidth() + 0.5
                && Math.abs(player.m_20189_() - (entry.cz() + 0.5)) < entry.halfLength() + 0.5
                && player.m_20186_() > 62 && player.m_20186_() < entry.ceiling() + 2) {
                return entry;
            }
        }
        return null;
    }

    public static boolean occupied(AircraftEntity ship) {
        // A ship counts as occupied if any online player is inside its room.
        return ship.m_20194_().m_6846_().m_11314_().stream()
            .anyMatch(player -> {
                CabinData.Entry room = room(player);
                return room != null && room.id.equals(ship.cabinId());
            });
    }

    public static void enter(ServerPlayer player, AircraftEntity ship) {
        ServerLevel cabins = player.f_8924_.m_129880_(DIMENSION);
        if (cabins == null) {
            tell(player, "unavailable");
            return;
        }
        CabinData data = CabinData.get(player.f_8924_);
        CabinData.Entry room = data.ensure(ship);
        if (!room.built) {
            CabinLayout.build(cabins, room);
            room.built = true;
            data.m_77762_();
        }
        // A controlling rider is taken off the controls before dismounting.
        if (ship.m_146895_() == player) ship.stopControls();
        player.m_8127_();
        player.m_6915_();
        // Lands the player just above the floor, two rows inside the front wall, facing yaw 0.
        player.m_8999_(cabins, room.cx() + 0.5, 65, room.cz() - room.halfLength() + 2.5, 0, 0);
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0;
        player.m_20301_(player.m_6062_());
        tell(player, "welcome");
    }

    public static void requestExit(ServerPlayer player, boolean pilotSeat, boolean escape) {
        // Requests from outside every room are ignored.
        var room = room(player);
        if (room == null) return;
        if (escape) {
            // An escape also cancels any exit already queued.
            pending.remove(player.m_20148_());
            emergency(player);
            return;
        }
        if (!room.active || room.ship == null) {
            tell(player, "missing");
            return;
        }
        // Starts loading the ship's chunk at once so the entity may be found on the next ticks.
        loadShip(player, room);
        // A request made at time 1000 gives up at 1060 if the ship never appears.
        pending.put(player.m_20148_(), new Exit(room.id, pilotSeat,
            player.f_8924_.m_129783_().m_46467_() + 60));
    }

    /**
     * Parses the stored dimension and refuses an unparsable name, an unknown level or the cabin
     * dimension itself. It then tickets and loads the chunk at the recorded ship position and
     * returns that level, or null.
     */
    private static ServerLevel loadShip(ServerPlayer player, CabinData.Entry room) {
        var location = ResourceLocation.m_135820_(room.dimension);
        if (location == null) return null;
        ServerLevel level = player.f_8924_.m_129880_(
            ResourceKey.m_135785_(Registries.f_256858_, location));
        if (level == null || level.m_46472_() == DIMENSION) return null;
        BlockPos pos = BlockPos.m_274561_(room.x, room.y, room.z);
        level.m_7726_().m_8387_(TicketType.f_9447_, new ChunkPos(pos), 2, pos);
        level.m_46745_(pos);
        return level;
    }

    private static void emergency(ServerPlayer player) {
        ServerLevel level = player.f_8924_.m_129783_();
        BlockPos base = level.m_220360_();
        level.m_46745_(base);
        // The target is the block above the highest motion-blocking, non-leaf block at the
        // overworld's shared spawn.
        BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base).m_7494_();
        player.m_6915_();
        player.m_8999_(level, surface.m_123341_() + .5, surface.m_123342_(),
            surface.m_123343_() + .5, 0, 0);
        player.f_19789_ = 0;
        player.m_20256_(Vec3.f_82478_);
        // 200-tick effect with its particles hidden.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 200, 0, false, false));
        tell(player, "emergency");
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Only the end phase runs, so the work happens once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Overworld game time is the clock for every expiry and delay here.
        long now = server.m_129783_().m_46467_();

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Players riding something, spectators and players already in the cabin dimension are
            // skipped; the first ship within 8 blocks whose ramp zone holds the player wins.
            if (!player.m_20159_() && !player.m_5833_()
                && player.m_9236_().m_46472_() != DIMENSION) {
                for (AircraftEntity ship : player.m_9236_().m_45976_(AircraftEntity.class,
                        player.m_20191_().m_82400_(8))) {
                    if (ship.rampEntryZone(player.m_20182_())) {
                        enter(player, ship);
                        break;
                    }
                }
            }

            CabinData.Entry room = room(player);
            Exit exit = pending.get(player.m_20148_());
            // Every 80 ticks an occupied, active room reloads its ship's chunk.
            if (room != null && room.active && now % 80 == 0) loadShip(player, room);
            if (exit == null) continue;
            // A request dies if the player has left the room or is now in a different one.
            if (room == null || !room.id.equals(exit.cabin)) {
                pending.remove(player.m_20148_());
                continue;
            }

            ServerLevel level = loadShip(player, room);
            Entity raw = level == null ? null : level.m_8791_(room.ship);
            if (raw instanceof AircraftEntity ship && ship.m_6084_()) {
                // A pilot exit is refused while the ship has any passenger.
                if (exit.pilot && !ship.m_20197_().isEmpty()) {
                    tell(player, "busy");
                    pending.remove(player.m_20148_());
                    continue;
                }
                // A pilot lands at the ship's x and z, 0.2 above its box top; otherwise the target
                // is what ship.world returns for offset (0, 0.25, -halfLength - 3).
                Vec3 pos = exit.pilot
                    ? new Vec3(ship.m_20185_(), ship.m_20191_().f_82292_ + .2 , ship.m_20189_())
                    : ship.world(0, .25, -ship.halfLength() - 3);
                // The player's box is moved to the target. If that box collides with anything but
                // the ship's own parts, the exit is refused.
                AABB body = player.m_20191_().m_82383_(pos.m_82546_(player.m_20182_()));
                if (!level.m_45756_(ship, body)) {
                    tell(player, "blocked");
                    pending.remove(player.m_20148_());
                    continue;
                }
                player.m_6915_();
                player.m_8999_(level, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    ship.m_146908_(), 0);
                player.f_19789_ = 0;
                player.m_20256_(Vec3.f_82478_);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 600, 0, false, false));
                if (exit.pilot) {
                    // Mounting is forced.
                    player.m_7998_(ship, true);
                    tell(player, "controls");
                }
                pending.remove(player.m_20148_());
            } else if (now >= exit.expires) {
                tell(player, "missing");
                pending.remove(player.m_20148_());
            }
        }
        // Requests from players who are no longer online are dropped.
        pending.keySet().removeIf(id -> server.m_6846_().m_11259_(id) == null);

        Iterator<CargoTask> cargoIterator = cargoTasks.values().iterator();
        while (cargoIterator.hasNext()) {
            CargoTask task = cargoIterator.next();
            // Tasks not yet due stay queued; due ones are removed first, so each runs at most
            // once.
            if (now < task.ready()) continue;
            cargoIterator.remove();
            ServerPlayer player = task.pilot();
            var location = ResourceLocation.m_135820_(task.dimension());
            ServerLevel level = location == null ? null
                : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, location));
            Entity entity = level == null ? null : level.m_8791_(task.ship());
            // The task is dropped without retry if the pilot was removed or the ship is not found
            // in its dimension.
            if (player != null && !player.m_213877_() && entity instanceof AircraftEntity ship) {
                ship.performMobAction(task.action(), player);
            }
        }
    }

    public static void tell(ServerPlayer player, String key) {
        // Sends the translation key message.tellebex.<key> to chat rather than the action bar.
        player.m_5661_(Component.m_237115_("message.tellebex." + key), false);
    }

    @SubscribeEvent
    public static void protect(BlockEvent.BreakEvent event) {
        // Cancels player breaking of every CabinBlock variant.
        if (event.getLevel().m_8055_(event.getPos()).m_60734_() instanceof CabinBlock) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Clearing stops queued entries and their player objects from carrying over into a later
        // server started in the same process.
        pending.clear();
        cargoTasks.clear();
    }

    public static AABB roomBox(CabinData.Entry room) {
        // In block coordinates this spans exactly the interior blocks between the walls, from the
        // floor's top at y 65 to the ceiling's underside.
        return new AABB(room.cx() - room.halfWidth() + 1, 65, room.cz() - room.halfLength() + 1,
            room.cx() + room.halfWidth(), room.ceiling(), room.cz() + room.halfLength());
    }

    public static int freeMobSlot(ServerLevel level, CabinData.Entry room, Mob mob) {
        // A full room returns -1 before any slot is tried.
        int capacity = room.large ? 12 : 6;
        if (level.m_45976_(Mob.class, roomBox(room)).size() >= capacity) return -1;
        for (int i = 0; i < capacity; i++) {
            // Slots form rows of three, 2 blocks apart: i = 4 gives x offset (1 - 1) × 2 = 0 and z
            // = cz + 4, and a large room's rows reach cz + 8.
            Vec3 target = new Vec3(room.cx() + (i % 3 - 1) * 2, 65, room.cz() + 2 + i / 3 * 2);
            AABB body = mob.m_20191_().m_82383_(target.m_82546_(mob.m_20182_()));
            // A slot is skipped if the shifted box rises above the ceiling, meets a side or back
            // wall, hits blocks, or lies within 0.1 of any entity; the first free slot is
            // returned.
            if (body.f_82292_ > room.ceiling() || body.f_82288_ <= room.cx() - room.halfWidth()
                || body.f_82291_ >= room.cx() + room.halfWidth()
                || body.f_82293_ >= room.cz() + room.halfLength()
                || !level.m_45756_(mob, body)
                || !level.m_45933_(null, body.m_82400_(.1)).isEmpty()) continue;
            return i;
        }
        return -1;
    }

    /** Moves an entity to a position, changing its dimension when needed. */
    public static Entity transfer(Entity entity, ServerLevel destination, Vec3 position) {
        // Inside one level the entity is simply moved; across levels the target chunk is loaded
        // first, then changeDimension places the new copy at the position with zero velocity, no
        // fall distance and no teleport sound.
        if (entity.m_9236_() == destination) {
            entity.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
            return entity;
        }
        destination.m_46745_(BlockPos.m_274446_(position));
        return entity.changeDimension(destination, new ITeleporter() {
            @Override
            public Entity placeEntity(Entity entity, ServerLevel current, ServerLevel dest,
                    float yaw, Function<Boolean, Entity> spawn) {
                Entity result = spawn.apply(false);
                result.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, yaw, 0);
                result.m_20256_(Vec3.f_82478_);
                result.f_19789_ = 0;
                return result;
            }

            @Override
            public boolean playTeleportSound(ServerPlayer player, ServerLevel source,
                    ServerLevel destination) {
                return false;
            }
        });
    }
}
