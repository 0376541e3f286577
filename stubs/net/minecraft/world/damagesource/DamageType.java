// Stand-in for net.minecraft.world.damagesource.DamageType (Minecraft 1.20.1 / Forge 47): a kind of damage and the tags it is in.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.TagKey;

public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
}
