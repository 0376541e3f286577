// Stand-in for net.minecraft.world.level.ClipContext (Minecraft 1.20.1 / Forge 47): a ray from one point to another and the
// shapes it stops on.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    // COLLIDER and VISUAL (a block's visual shape is its collision shape): collision shapes; OUTLINE: the shapes a player targets.
    public enum Block { COLLIDER, OUTLINE, VISUAL }
    // Only source fluids exist here, so SOURCE_ONLY and ANY stop on the same blocks.
    public enum Fluid { NONE, SOURCE_ONLY, ANY }

    public final Vec3 from, to;
    public final Block block;
    public final Fluid fluid;
    public final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity;
    }
}
