// Stand-in for net.minecraft.core.HolderGetter (Minecraft 1.20.1 / Forge 47): looks registry entries up by id.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {
    Optional<T> get(ResourceLocation id);
}
