// Stand-in for net.minecraftforge.common.util.ITeleporter (Minecraft 1.20.1 / Forge 47): places an entity moving to another level.
package net.minecraftforge.common.util;

import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public interface ITeleporter {
    // reposition makes (or moves) the entity in the destination; the argument asks for a portal, unused here.
    default Entity placeEntity(Entity entity, ServerLevel from, ServerLevel to, float yaw, Function<Boolean, Entity> reposition) {
        return reposition.apply(true);
    }

    default boolean playTeleportSound(ServerPlayer player, ServerLevel from, ServerLevel to) { return true; }
}
