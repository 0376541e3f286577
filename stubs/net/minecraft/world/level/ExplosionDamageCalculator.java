// Stand-in for net.minecraft.world.level.ExplosionDamageCalculator (Minecraft 1.20.1 / Forge 47): an explosion's damage
// rules, only carried along since explosions are recorded, not simulated.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
