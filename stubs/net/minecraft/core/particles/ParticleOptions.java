// Stand-in for net.minecraft.core.particles.ParticleOptions (Minecraft 1.20.1 / Forge 47): a particle to show.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
