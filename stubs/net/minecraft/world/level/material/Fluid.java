// Stand-in for net.minecraft.world.level.material.Fluid (Minecraft 1.20.1 / Forge 47): a fluid kind with its tags and its (source) state.
package net.minecraft.world.level.material;

import java.util.Set;
import net.minecraft.tags.TagKey;

public class Fluid {
    final Set<TagKey<Fluid>> tags;
    private final FluidState state = new FluidState(this);

    public Fluid(Set<TagKey<Fluid>> tags) {
        this.tags = tags;
    }

    public FluidState defaultFluidState() {
        return state;
    }
}
