// Stand-in for net.minecraft.world.phys.shapes.CollisionContext (Minecraft 1.20.1 / Forge 47): who a shape is asked for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    // The entity the shape is for, null when none.
    Entity entity();

    static CollisionContext empty() { return EMPTY; }
    static CollisionContext of(Entity entity) { return () -> entity; }
}
