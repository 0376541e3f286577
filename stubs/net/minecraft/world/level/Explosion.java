// Stand-in for net.minecraft.world.level.Explosion (Minecraft 1.20.1 / Forge 47): a recorded explosion (not simulated).
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    public final Entity source;
    public final DamageSource damageSource;
    public final ExplosionDamageCalculator damageCalculator;
    public final Vec3 position;
    public final float radius;
    public final boolean fire;
    public final Level.ExplosionInteraction interaction;

    /**
     * The game's Explosion also takes the level and stores a block interaction instead.
     */
    public Explosion(Entity source, DamageSource damageSource, ExplosionDamageCalculator damageCalculator, Vec3 position,
            float radius, boolean fire, Level.ExplosionInteraction interaction) {
        this.source = source; this.damageSource = damageSource; this.damageCalculator = damageCalculator;
        this.position = position; this.radius = radius; this.fire = fire; this.interaction = interaction;
    }
}
