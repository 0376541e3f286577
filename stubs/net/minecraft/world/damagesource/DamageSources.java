// Stand-in for net.minecraft.world.damagesource.DamageSources (Minecraft 1.20.1 / Forge 47): builds the damage sources used here.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Only fall carries a tag in this stub; the game also tags arrow damage is_projectile and
     * explosions is_explosion.
     */
    private static final DamageType EXPLOSION = new DamageType("explosion", Set.of()), PLAYER = new DamageType("player", Set.of()),
            FALL = new DamageType("fall", Set.of(DamageTypeTags.f_268549_)), ARROW = new DamageType("arrow", Set.of()),
            GENERIC = new DamageType("generic", Set.of());

    public DamageSource m_269036_(Entity source, Entity attacker) { return new DamageSource(EXPLOSION, source, attacker); }
    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER, player, player); }
    public DamageSource fall() { return new DamageSource(FALL, null, null); }
    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(ARROW, arrow, owner); }
    public DamageSource generic() { return new DamageSource(GENERIC, null, null); }
}
