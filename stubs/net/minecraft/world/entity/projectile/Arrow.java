// Stand-in for net.minecraft.world.entity.projectile.Arrow (Minecraft 1.20.1 / Forge 47): the plain arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Minecraft's Arrow extends AbstractArrow; here it is a bare Projectile.
 */
public class Arrow extends Projectile {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    public Arrow(Level level, double x, double y, double z) {
        this(EntityType.ARROW, level);
        m_6034_(x, y, z);
    }
}
