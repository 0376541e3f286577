// Stand-in for net.minecraftforge.network.NetworkHooks (Minecraft 1.20.1 / Forge 47): builds an entity's spawn packet (a record of what a client needs to add it).
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public record SpawnEntity(int id, UUID uuid, EntityType<?> type, Vec3 pos, float yRot, float xRot)
            implements Packet<ClientGamePacketListener> {
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity.m_19879_(), entity.m_20148_(), entity.getType(), entity.m_20182_(),
                entity.m_146908_(), entity.m_146909_());
    }
}
