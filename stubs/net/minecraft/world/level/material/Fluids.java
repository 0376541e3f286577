// Stand-in for net.minecraft.world.level.material.Fluids (Minecraft 1.20.1 / Forge 47): no fluid, and water.
package net.minecraft.world.level.material;

import java.util.Set;
import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(Set.of());
    public static final Fluid WATER = new Fluid(Set.of(FluidTags.f_13131_));

    private Fluids() {
    }
}
