// Stand-in for net.minecraft.core.particles.ParticleTypes (Minecraft 1.20.1 / Forge 47): the particles the mod shows.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/**
 * Only three particles, none registered, unlike the game's full registered set.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123759_ = new SimpleParticleType(new ResourceLocation("poof"));
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(new ResourceLocation("cloud"));
    public static final SimpleParticleType f_175830_ = new SimpleParticleType(new ResourceLocation("electric_spark"));

    private ParticleTypes() {}
}
