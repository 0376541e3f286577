// Stand-in for net.minecraftforge.entity.PartEntity (Minecraft 1.20.1 / Forge 47): a hitbox of a multipart entity, living in its parent's level
// without being added to it.
package net.minecraftforge.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    public PartEntity(T parent) {
        super(parent.getType(), parent.m_9236_());
        this.parent = parent;
    }

    public T getParent() { return parent; }

    // Parts are never spawned on their own.
    @Override public Packet<ClientGamePacketListener> m_5654_() { throw new UnsupportedOperationException(); }
}
