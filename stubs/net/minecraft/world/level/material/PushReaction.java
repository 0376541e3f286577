// Stand-in for net.minecraft.world.level.material.PushReaction (Minecraft 1.20.1 / Forge 47): how a block reacts to a piston.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
