/*
 * Handles Forge events that protect aircraft and their riders. A projectile hitting a part, an
 * aircraft, or an entity riding one is stopped and removed when the aircraft is variant 3 with the
 * engine and shield on and fuel above zero. Attacks on riders are cancelled for one damage tag
 * regardless of variant, and for shielded projectiles under the same rule.
 */
package com.tellebex.entity;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tellebex")
public final class VehicleProtection {
	@SubscribeEvent
	public static void projectile(ProjectileImpactEvent event) {
		if (event.getRayTraceResult() instanceof EntityHitResult hit) {
			Entity entity = hit.m_82443_();
			// Parts resolve to their parent, so hits on any mesh box count as hits on the
			// aircraft.
			if (entity instanceof AircraftPart part)
				entity = part.getParent();
			AircraftEntity aircraft = entity instanceof AircraftEntity direct ? direct
					: entity.m_20202_() instanceof AircraftEntity ridden ? ridden : null;
			// Only variant 3 with ENGINE, SHIELD and fuel left blocks projectiles. The impact is
			// cancelled and the projectile removed.
			if (aircraft != null && aircraft.getVariant() == 3 && aircraft.on(AircraftEntity.ENGINE) && aircraft.on(AircraftEntity.SHIELD)
					&& aircraft.fuel() > 0) {
				event.setCanceled(true);
				event.getProjectile().m_146870_();
			}
		}
	}

	@SubscribeEvent
	public static void attack(LivingAttackEvent event) {
		if (event.getEntity().m_20202_() instanceof AircraftEntity aircraft) {
			// This applies to every aircraft rider, whatever the variant or shield state.
			if (event.getSource().m_269533_(DamageTypeTags.f_268549_))
				event.setCanceled(true);
			if (event.getSource().m_7640_() instanceof Projectile projectile
					&& aircraft.getVariant() == 3 && aircraft.on(AircraftEntity.SHIELD) && aircraft.on(AircraftEntity.ENGINE) && aircraft.fuel() > 0) {
				projectile.m_146870_();
				event.setCanceled(true);
			}
		}
	}
}
