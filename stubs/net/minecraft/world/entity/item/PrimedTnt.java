// Stand-in for net.minecraft.world.entity.item.PrimedTnt (Minecraft 1.20.1 / Forge 47): a lit TNT entity (explosions are
// not simulated, so it never goes off).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Saves no fuse and takes no igniter, unlike Minecraft's PrimedTnt, whose constructor also sets a
 * fuse and a small hop.
 */
public class PrimedTnt extends Entity {
    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    public PrimedTnt(Level level, double x, double y, double z) {
        this(EntityType.TNT, level);
        m_6034_(x, y, z);
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
