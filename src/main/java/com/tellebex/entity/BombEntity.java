/*
 * Drops a bomb whose motion and detonation run only on the server. Each tick adds 0.04 downward
 * speed and keeps 99%, which approaches 3.96 blocks per tick. The bomb explodes with power 4 on
 * ground contact, a horizontal collision, water, or after 160 ticks, then removes itself. The
 * owner and launcher IDs persist in saved data.
 */
package com.tellebex.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/** Dropped bomb; its fall and detonation run on the server only. */
public final class BombEntity extends Entity {
	private UUID owner, launcher;
	private int age;

	public BombEntity(EntityType<? extends BombEntity> type, Level level) {
		super(type, level);
	}

	public void setOwner(Entity entity) {
		owner = entity.m_20148_();
	}

	public void setLauncher(AircraftEntity aircraft) {
		launcher = aircraft.m_20148_();
	}

	public boolean isFrom(AircraftEntity aircraft) {
		return launcher != null && launcher.equals(aircraft.m_20148_());
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (m_9236_().f_46443_)
			return;
		m_20256_(m_20184_().m_82520_(0, -0.04, 0).m_82490_(0.99));
		m_6478_(MoverType.SELF, m_20184_());
		age++;
		if (m_20096_() || f_19862_ || m_20069_() || age >= 160) {
			Entity ownerEntity = owner == null ? null
					: ((ServerLevel) m_9236_()).m_8791_(owner);
			m_9236_().m_254877_(this, m_269291_().m_269036_(this, ownerEntity), null, m_20185_(), m_20186_(),
					m_20189_(), 4, false, Level.ExplosionInteraction.TNT);
			m_146870_();
		}
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		if (owner != null)
			tag.m_128362_("Owner", owner);
		if (launcher != null)
			tag.m_128362_("Launcher", launcher);
		tag.m_128405_("Age", age);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		if (tag.m_128403_("Owner"))
			owner = tag.m_128342_("Owner");
		if (tag.m_128403_("Launcher"))
			launcher = tag.m_128342_("Launcher");
		// A missing Age tag reads as 0.
		age = tag.m_128451_("Age");
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
