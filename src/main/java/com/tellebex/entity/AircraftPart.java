/*
 * Serves as a hit box entity for one part of an aircraft, placed each time geometry is called with
 * a mesh box. A null box makes the part inactive and shrinks it to a point at the parent. While
 * active, damage and interactions are passed to the parent, and nothing is saved or synced.
 */
package com.tellebex.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

/**
 * Forge multipart hitbox. Attacks, interactions and pick-block are forwarded
 * to the vehicle.
 */
public final class AircraftPart extends PartEntity<AircraftEntity> {
	private boolean active;

	public AircraftPart(AircraftEntity parent) {
		super(parent);
	}

	public void geometry(AircraftGeometry.Box box) {
		active = box != null;
		Vec3 at = active ? box.center() : getParent().m_20182_();
		// Copies the current coordinates into the previous-position fields before moving.
		f_19854_ = m_20185_();
		f_19855_ = m_20186_();
		f_19856_ = m_20189_();
		m_146884_(at);
		m_20011_(active ? box.bounds() : new AABB(at, at));
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
	}

	@Override
	public boolean m_6087_() {
		// Both being picked and colliding require an assigned box and a living parent.
		return active && getParent().m_6084_();
	}

	@Override
	public boolean m_5829_() {
		return m_6087_();
	}

	@Override
	public float m_6143_() {
		return 0.025f;
	}

	@Override
	public Entity m_20201_() {
		return getParent().m_20201_();
	}

	@Override
	public boolean m_7306_(Entity entity) {
		// The parent counts as the same entity, so checks that skip self also skip the aircraft.
		return this == entity || getParent() == entity;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return m_6087_() && getParent().m_6469_(source, amount);
	}

	@Override
	public InteractionResult m_6096_(Player player, InteractionHand hand) {
		if (!m_6087_())
			return InteractionResult.PASS;
		return getParent().m_6096_(player, hand);
	}

	@Override
	public InteractionResult m_7111_(Player player, Vec3 hit, InteractionHand hand) {
		if (!m_6087_())
			return InteractionResult.PASS;
		InteractionResult result = getParent()
				.m_7111_(player, hit.m_82549_(m_20182_()).m_82546_(getParent().m_20182_()), hand);
		return result == InteractionResult.PASS ? getParent().m_6096_(player, hand) : result;
	}

	@Override
	public ItemStack m_142340_() {
		return getParent().packedItem();
	}
}
