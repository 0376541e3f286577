// Stand-in for net.minecraft.world.entity.animal.Pig (Minecraft 1.20.1 / Forge 47): a plain mob, 0.9 × 0.9.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Minecraft's Pig has no one-argument constructor; only this stub does.
 */
public class Pig extends Mob {
    public Pig(EntityType<? extends Pig> type, Level level) { super(type, level); }
    public Pig(Level level) { this(EntityType.PIG, level); }
}
