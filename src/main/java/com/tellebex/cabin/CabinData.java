/*
 * Keeps a world-saved registry from cabin id to room record, shared through the server's main data
 * storage under the name tellebex_cabins. Each record owns a fixed index that places its room on a
 * 256 by 256 grid of cells 64 blocks apart. ensure creates records on first use, update copies the
 * ship's current id, dimension and position and marks the data dirty, and load and m_7176_
 * round-trip the records through an NBT list.
 */
package com.tellebex.cabin;

import com.tellebex.entity.AircraftEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Persistent cabin registry: each aircraft owns one cabin slot with a fixed index. */
public final class CabinData extends SavedData {
    /**
     * Every caller gets the same instance; direct field changes are only written out once the data
     * is marked dirty, as CabinService does after setting built.
     */
    public static CabinData get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
            .m_164861_(CabinData::load, CabinData::new, "tellebex_cabins");
    }

    /**
     * Record for one cabin: its fixed grid slot, the ship entity last seen with its dimension and
     * coordinates, and flags for whether the interior was placed, whether a location is known, and
     * the room size.
     */
    public static final class Entry {
        public final UUID id;
        public final int index;
        public UUID ship;
        public String dimension = "minecraft:overworld";
        public double x;
        public double y;
        public double z;
        public boolean built;
        public boolean active;
        public boolean large;

        /**
         * Wall-to-wall spans are 2 × half + 1, so a large room is 15 by 31 blocks and a small one
         * 9 by 17, with the floor at y 64 and the ceiling at 71 or 69.
         */
        public int halfWidth() { return large ? 7 : 4; }
        public int halfLength() { return large ? 15 : 8; }
        public int ceiling() { return large ? 71 : 69; }

        Entry(UUID id, int index) {
            this.id = id;
            this.index = index;
        }

        /**
         * Index 300 gives cx = 300 % 256 × 64 = 2816 and cz = 300 / 256 × 64 = 64; the highest
         * index, 65535, reaches 16320 on both axes.
         */
        public int cx() { return index % 256 * 64; }
        public int cz() { return index / 256 * 64; }
    }

    /**
     * Keys are cabin ids, not the UUIDs of ship entities, which are kept in Entry.ship.
     */
    public final Map<UUID, Entry> entries = new HashMap<>();
    /**
     * Only grows, and is recomputed on load, so an index is never handed out twice.
     */
    private int nextIndex;

    public Entry ensure(AircraftEntity ship) {
        Entry entry = entries.get(ship.cabinId());
        if (entry == null) {
            // 65536 is the number of cells in the 256 by 256 grid; once they are all used, new
            // cabins fail with an exception.
            if (nextIndex >= 65536) throw new IllegalStateException("Cabin capacity reached");
            entry = new Entry(ship.cabinId(), nextIndex++);
            // Room size is fixed when the record is created; later updates never change it.
            entry.large = ship.hasRamp();
            entries.put(entry.id, entry);
        }
        // Runs for existing records too, so each call refreshes the stored location and marks the
        // data dirty.
        update(ship);
        return entry;
    }

    public void update(AircraftEntity ship) {
        Entry entry = entries.get(ship.cabinId());
        // Unknown cabins are ignored; only ensure creates records.
        if (entry == null) return;
        entry.ship = ship.m_20148_();
        // Stored as the resource location string so loadShip can parse it back into a dimension
        // key.
        entry.dimension = ship.m_9236_().m_46472_().m_135782_().toString();
        entry.x = ship.m_20185_();
        entry.y = ship.m_20186_();
        entry.z = ship.m_20189_();
        entry.active = true;
        m_77762_();
    }

    public static CabinData load(CompoundTag tag) {
        CabinData data = new CabinData();
        // Type 10 selects compound elements; a missing or differently typed list reads as empty.
        ListTag list = tag.m_128437_("Cabins", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag item = list.m_128728_(i);
            int index = item.m_128451_("Index");
            // A missing Index reads as 0, but a record without an Id or with an index outside the
            // grid is dropped entirely.
            if (!item.m_128403_("Id") || index < 0 || index >= 65536) continue;
            Entry entry = new Entry(item.m_128342_("Id"), index);
            if (item.m_128403_("Ship")) entry.ship = item.m_128342_("Ship");
            entry.dimension = item.m_128461_("Dimension");
            entry.x = item.m_128459_("X");
            entry.y = item.m_128459_("Y");
            entry.z = item.m_128459_("Z");
            entry.built = item.m_128471_("Built");
            entry.large = item.m_128471_("Large");
            entry.active = item.m_128471_("Active");
            // Non-finite coordinates mark the record inactive so no exit is attempted toward them.
            if (!Double.isFinite(entry.x) || !Double.isFinite(entry.y)
                || !Double.isFinite(entry.z)) entry.active = false;
            data.entries.put(entry.id, entry);
            // With saved indexes 0 and 5, nextIndex becomes 6; a repeated Id overwrites the
            // earlier record in the map.
            data.nextIndex = Math.max(data.nextIndex, index + 1);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // nextIndex is not written out; load derives it from the saved indexes.
        ListTag list = new ListTag();
        for (Entry entry : entries.values()) {
            CompoundTag item = new CompoundTag();
            item.m_128362_("Id", entry.id);
            item.m_128405_("Index", entry.index);
            if (entry.ship != null) item.m_128362_("Ship", entry.ship);
            item.m_128359_("Dimension", entry.dimension);
            item.m_128347_("X", entry.x);
            item.m_128347_("Y", entry.y);
            item.m_128347_("Z", entry.z);
            item.m_128379_("Built", entry.built);
            item.m_128379_("Large", entry.large);
            item.m_128379_("Active", entry.active);
            list.add(item);
        }
        tag.m_128365_("Cabins", list);
        return tag;
    }
}
