/*
 * Records up to four anchor positions as a list in the held stack's tag and then hands them to a
 * lift support's block entity. Clicking an anchor adds its position to "Selection", skipping
 * repeats and stopping at four; clicking a support decodes the list into BlockPos values and
 * passes them to SupportBlockEntity.configure. The list is tied to the dimension stored in
 * "SelectionDimension". Other blocks return PASS and leave the stack alone.
 */
package com.tellebex.rigging;

import com.tellebex.registry.ModBlocks;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public final class RiggingTool extends Item {
    public RiggingTool() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockState state = context.m_43725_().m_8055_(context.m_8083_());

        if (!state.m_60713_(ModBlocks.ANCHOR.get()) && !state.m_60713_(ModBlocks.LIFT_SUPPORT.get())) {
            return InteractionResult.PASS;
        }

        // When the user is not a ServerPlayer, including a null player, nothing is recorded and
        // SUCCESS is returned without touching the tag.
        if (!(context.m_43723_() instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;
        }

        CompoundTag tag = context.m_43722_().m_41784_();
        String dimension = context.m_43725_().m_46472_().m_135782_().toString();

        // Sneaking or switching dimension starts a fresh selection
        if (player.m_6144_() || !dimension.equals(tag.m_128461_("SelectionDimension"))) {
            tag.m_128473_("Selection");
            tag.m_128359_("SelectionDimension", dimension);
        }

        // 10 = compound tag type
        ListTag selection = tag.m_128437_("Selection", 10);

        if (state.m_60713_(ModBlocks.ANCHOR.get())) {
            BlockPos pos = context.m_8083_();

            // Clicking an anchor that is already selected consumes the click with no message and
            // no change.
            for (int i = 0; i < selection.size(); i++) {
                if (NbtUtils.m_129239_(selection.m_128728_(i)).equals(pos)) {
                    return InteractionResult.CONSUME;
                }
            }

            // A fifth distinct anchor is refused with the "select_four" message, so the list never
            // grows past four.
            if (selection.size() >= 4) {
                HouseRigging.tell(player, "select_four");
                return InteractionResult.CONSUME;
            }

            selection.add(NbtUtils.m_129224_(pos));
            // The list is stored back under "Selection" so the stack's tag holds the appended
            // entry.
            tag.m_128365_("Selection", selection);
            HouseRigging.tell(player, "selected", selection.size());
            return InteractionResult.CONSUME;
        }

        // Positions are decoded in the order they were selected, and the list may hold fewer than
        // four; configure rejects any count other than four.
        ArrayList<BlockPos> points = new ArrayList<>();

        for (int i = 0; i < selection.size(); i++) {
            points.add(NbtUtils.m_129239_(selection.m_128728_(i)));
        }

        // Short-circuit order matters: configure runs only when the block entity is a
        // SupportBlockEntity and the owner is unset, is this player, or the player passes the
        // level-2 check. The selection is cleared only on success, so after any failure it stays
        // on the stack for another try.
        if (context.m_43725_().m_7702_(context.m_8083_()) instanceof SupportBlockEntity support
                && (support.owner() == null || support.owner().equals(player.m_20148_()) || player.m_20310_(2))
                && support.configure(player, points)) {
            tag.m_128473_("Selection");
            HouseRigging.tell(player, "configured");
        } else {
            HouseRigging.tell(player, "configuration_failed");
        }

        return InteractionResult.CONSUME;
    }
}
