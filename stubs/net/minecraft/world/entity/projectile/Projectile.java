// Stand-in for net.minecraft.world.entity.projectile.Projectile (Minecraft 1.20.1 / Forge 47): flies by its motion each tick;
// the first pickable entity on its path (parts included, not its owner's group) gets a Forge ProjectileImpactEvent and,
// unless cancelled, is hurt while the projectile goes.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * In Minecraft, Projectile's own tick only tracks the owner and each subclass moves and hits; this
 * stub moves and strikes for every subclass.
 */
public abstract class Projectile extends Entity {
    private UUID ownerId;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) { this.owner = owner; ownerId = owner == null ? null : owner.m_20148_(); }

    public Entity getOwner() {
        if (owner == null && ownerId != null && m_9236_() instanceof ServerLevel level) owner = level.m_8791_(ownerId);
        return owner;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        if (!m_9236_().f_46443_) {
            Entity owner = getOwner(), target = null;
            double best = Double.MAX_VALUE;
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1),
                    e -> e.m_6087_() && !e.m_5833_() && (owner == null || e.m_20201_() != owner.m_20201_()))) {
                BlockHitResult hit = Level.clipBox(e.m_20191_().m_82400_(e.m_6143_()), from, to, null);
                if (hit != null && hit.m_82450_().m_82557_(from) < best) { best = hit.m_82450_().m_82557_(from); target = e; }
            }
            if (target != null && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, new EntityHitResult(target)))) {
                // Damage grows with speed, as an arrow's does.
                target.m_6469_(m_269291_().arrow(this, owner), (float) Math.ceil(m_20184_().m_82553_() * 2));
                // Removed even when the hurt call returns false, whereas a Minecraft arrow that
                // deals nothing bounces back.
                m_146870_();
            }
        }
        // Motion stays unchanged, with no gravity or drag, where Minecraft's arrows slow and fall
        // each tick.
        if (!m_213877_()) m_146884_(to);
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7380_(CompoundTag tag) { if (ownerId != null) tag.m_128362_("Owner", ownerId); }
    @Override protected void m_7378_(CompoundTag tag) { ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null; owner = null; }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
