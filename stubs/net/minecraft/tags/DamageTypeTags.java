// Stand-in for net.minecraft.tags.DamageTypeTags (Minecraft 1.20.1 / Forge 47): the damage type tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    // Holds "fall" (see DamageSources).
    public static final TagKey<DamageType> f_268549_ = TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", "is_fall"));
}
