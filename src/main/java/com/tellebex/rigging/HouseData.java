/*
 * Keeps a persistent ledger of house transfers in server saved data, mapping each house id to a
 * mutable Entry that holds the owner, carrying ship, dimension, source and destination, saved
 * payload, current position, phase and revision. Entries are written as a Houses list in map
 * insertion order and read back by load. Callers change entries in place, then either mark the
 * data dirty or call persist to write it at once.
 */
package com.tellebex.rigging;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/** Saved ledger of house transfers, keyed by house id. */
public final class HouseData extends SavedData {
    public static final int CAPTURING = 0, AIRBORNE = 1, PLACING = 2, COMPLETED = 3, QUARANTINED = 4;

    public static final class Entry {
        public UUID id, owner, ship; public String dimension; public BlockPos source, destination;
        public CompoundTag payload; public Vec3 pos; public int phase; public long revision;
        public Entry(UUID id, UUID owner, UUID ship, String dim, BlockPos source, HousePayload payload) {
            this.id = id; this.owner = owner; this.ship = ship; this.dimension = dim; this.source = source;
            // The payload is kept in its saved tag form, and pos starts at the bottom center of
            // the source footprint. For example, a 5-wide, 3-deep house at source (100, 64, 200)
            // starts at (102.5, 64, 201.5).
            this.payload = payload.save(); this.pos = payload.centerAt(source);
        }
        CompoundTag save() { CompoundTag tag = new CompoundTag();
            // Ship and Destination are written only when set, so load restores them as null when
            // they are absent.
            tag.m_128362_("Id", id); tag.m_128362_("Owner", owner); if (ship != null) tag.m_128362_("Ship", ship);
            tag.m_128359_("Dimension", dimension); tag.m_128365_("Source", NbtUtils.m_129224_(source));
            if (destination != null) tag.m_128365_("Destination", NbtUtils.m_129224_(destination));
            tag.m_128365_("Payload", payload); tag.m_128405_("Phase", phase); tag.m_128356_("Revision", revision);
            tag.m_128347_("X", pos.f_82479_); tag.m_128347_("Y", pos.f_82480_); tag.m_128347_("Z", pos.f_82481_); return tag; }
    }

    public final Map<UUID, Entry> entries = new LinkedHashMap<>();

    public static HouseData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(HouseData::load, HouseData::new, "tellebex_house_transfers");
    }
    public static HouseData load(CompoundTag tag) { HouseData data = new HouseData();
        ListTag list = tag.m_128437_("Houses", 10);
        // Records without an Id or Owner UUID are skipped instead of failing the whole load.
        for (int i = 0; i < list.size(); i++) { CompoundTag house = list.m_128728_(i); if (!house.m_128403_("Id") || !house.m_128403_("Owner")) continue;
            Entry entry = new Entry(house.m_128342_("Id"), house.m_128342_("Owner"), house.m_128403_("Ship") ? house.m_128342_("Ship") : null,
                house.m_128461_("Dimension"), NbtUtils.m_129239_(house.m_128469_("Source")), new HousePayload(3, 2, 3, BlockPos.f_121853_, List.of()));
            // The constructor needs a HousePayload, so its saved form and derived pos are then
            // replaced by a copy of the stored Payload tag and by the stored X, Y and Z.
            entry.payload = house.m_128469_("Payload").m_6426_(); entry.destination = house.m_128441_("Destination") ? NbtUtils.m_129239_(house.m_128469_("Destination")) : null;
            entry.phase = house.m_128451_("Phase"); entry.revision = house.m_128454_("Revision"); entry.pos = new Vec3(house.m_128459_("X"), house.m_128459_("Y"), house.m_128459_("Z")); data.entries.put(entry.id, entry); }
        return data; }
    @Override public CompoundTag m_7176_(CompoundTag tag) { ListTag list = new ListTag(); for (Entry entry : entries.values()) list.add(entry.save()); tag.m_128365_("Houses", list); return tag; }
    /**
     * Marks the data dirty and then saves the whole data storage immediately, rather than waiting
     * for the next world save.
     */
    public void persist(MinecraftServer server) { m_77762_(); server.m_129783_().m_8895_().m_78151_(); }
}
