/*
 * Places an AircraftEntity of this item's variant from two entry points. m_6225_ aims at a spot
 * built from the clicked position and face, and m_7203_ handles only variant 2, aiming at a picked
 * water source. Both feed place, which configures the entity and checks that it fits. On the
 * server, place then refuses while the stack's CabinData entry is active, spawns the entity,
 * registers it with CabinData and uses up the stack.
 */
package com.tellebex.item;

import com.tellebex.cabin.CabinData;
import com.tellebex.cabin.CabinService;
import com.tellebex.entity.AircraftEntity;
import com.tellebex.registry.ModEntities;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Place an aircraft: on a block face, or on water (seaplane). */
public final class AircraftItem extends Item {

    /**
     * Passed to setVariant on each placed entity; only variant 2 can also be placed through
     * m_7203_.
     */
    private final int variant;

    public AircraftItem(int variant) {
        super(new Properties().m_41487_(1));
        this.variant = variant;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Player player = ctx.m_43723_();
        // place needs the player for the entity's yaw and for the no-space message, so a context
        // without one fails at once.
        if (player == null) {
            return InteractionResult.FAIL;
        }
        Vec3 at = Vec3.m_82539_(ctx.m_8083_().m_121945_(ctx.m_43719_()));
        return place(ctx.m_43725_(), player, ctx.m_43722_(), at);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // SOURCE_ONLY lets the pick stop on a fluid source, which the water test below relies on.
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);

        // Every case other than variant 2 hitting a block whose fluid carries the FluidTags tag
        // passes, and the stack is untouched.
        if (variant == 2 && hit.m_6662_() == HitResult.Type.BLOCK
                && level.m_6425_(hit.m_82425_()).m_205070_(FluidTags.f_13131_)) {
            // The entity goes to the exact hit point rather than a block-derived position.
            InteractionResult result = place(level, player, stack, hit.m_82450_());
            return new InteractionResultHolder<>(result, stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    private InteractionResult place(Level level, Player player, ItemStack stack, Vec3 at) {
        // Placement inside CabinService.DIMENSION fails before any entity is built.
        if (level.m_46472_() == CabinService.DIMENSION) {
            return InteractionResult.FAIL;
        }
        AircraftEntity aircraft = ModEntities.AIRCRAFT.get().m_20615_(level);
        if (aircraft == null) {
            return InteractionResult.FAIL;
        }
        // Variant, stack, position and yaw are all set before updateBounds, so canFit tests this
        // variant's bounds at this spot and facing.
        aircraft.setVariant(variant);
        aircraft.restoreItem(stack);
        aircraft.m_146884_(at);
        aircraft.m_146922_(player.m_146908_());
        aircraft.updateBounds();

        // Both sides run the fit test, so the client shows the message and fails without waiting
        // for the server.
        if (!aircraft.canFit(at, aircraft.m_146908_())) {
            player.m_5661_(Component.m_237115_("message.tellebex.space"), true);
            return InteractionResult.FAIL;
        }
        // Only the server checks cabin state, spawns and consumes; the client returns the sided
        // result alone.
        if (!level.f_46443_) {
            // Cannot place while the stored cabin entry is still active
            if (stack.m_41782_() && stack.m_41783_().m_128403_("CabinId")) {
                CabinData.Entry entry = CabinData.get(level.m_7654_())
                        .entries.get(stack.m_41783_().m_128342_("CabinId"));
                // A CabinId with no entry in CabinData does not block placement.
                if (entry != null && entry.active) {
                    return InteractionResult.FAIL;
                }
            }
            // If the level rejects the entity, the stack is kept and CabinData is never touched.
            if (!level.m_7967_(aircraft)) {
                return InteractionResult.FAIL;
            }
            CabinData.get(level.m_7654_()).ensure(aircraft);
            // When f_35937_ is set the item is kept, unless it carries a CabinId, in which case it
            // is consumed either way.
            if (!player.m_150110_().f_35937_ || stack.m_41782_() && stack.m_41783_().m_128403_("CabinId")) {
                stack.m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Every variant and stack shows the same single line.
        tooltip.add(Component.m_237115_("tooltip.tellebex.aircraft"));
    }
}
