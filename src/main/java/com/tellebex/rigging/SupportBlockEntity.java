/*
 * Holds an owner UUID and four anchor positions stored relative to the support, validated by
 * configure and persisted in the block entity's tag. configure first runs the player checks, then
 * the geometry checks, and only then overwrites owner and offsets, marks the entity changed and
 * notifies the level. anchors() turns the offsets back into world positions. Loading reads at most
 * four offsets. The update tag and packet carry this data to clients.
 */
package com.tellebex.rigging;

import com.tellebex.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class SupportBlockEntity extends BlockEntity {
    private List<BlockPos> offsets = new ArrayList<>();
    private UUID owner;

    public SupportBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.SUPPORT_ENTITY.get(), pos, state);
    }

    public UUID owner() {
        return this.owner;
    }

    /**
     * Adds this block's position to each offset; Stream.toList gives an unmodifiable list, which
     * is empty before configuration.
     */
    public List<BlockPos> anchors() {
        return this.offsets.stream().map(offset -> offset.m_121955_(this.f_58858_)).toList();
    }

    /**
     * Needs an owner and exactly four offsets, so a loaded tag with fewer offsets counts as
     * unconfigured.
     */
    public boolean configured() {
        return this.owner != null && this.offsets.size() == 4;
    }

    public boolean configure(ServerPlayer player, List<BlockPos> points) {
        // Fails when there is no level or when the player check fails, either for the support's
        // position or for any point.
        if (this.f_58857_ == null || !player.m_36326_() || !this.f_58857_.m_7966_(player, this.f_58858_)
                || points.stream().anyMatch(point -> !this.f_58857_.m_7966_(player, point))) {
            return false;
        }

        // Duplicates lower the distinct count; for example, three unique points plus one repeat
        // give 3 and fail.
        if (points.size() != 4 || points.stream().distinct().count() != 4) {
            return false;
        }

        // Example: anchors at x 10 and 14 and z 20 and 24 give spans of 4, so the support must sit
        // at x 12 and z 22. Anchors at y 64 allow support heights 65 to 69. Centres use integer
        // division, so a span of 10 to 13 puts the centre at 11.
        int minX = points.stream().mapToInt(Vec3i::m_123341_).min().orElse(0);
        int maxX = points.stream().mapToInt(Vec3i::m_123341_).max().orElse(0);
        int minZ = points.stream().mapToInt(Vec3i::m_123343_).min().orElse(0);
        int maxZ = points.stream().mapToInt(Vec3i::m_123343_).max().orElse(0);
        // The height comes from the first point, and the loop below requires every other point to
        // match it.
        int y = points.get(0).m_123342_();

        // The anchors must span 2..6 blocks each way, lie up to 5 blocks below the support and be centred on it
        if (maxX - minX < 2 || maxZ - minZ < 2 || maxX - minX > 6 || maxZ - minZ > 6
                || this.f_58858_.m_123342_() <= y || this.f_58858_.m_123342_() - y > 5
                || this.f_58858_.m_123341_() != (minX + maxX) / 2 || this.f_58858_.m_123343_() != (minZ + maxZ) / 2) {
            return false;
        }

        // Every point must be an anchor on one of the rectangle's corners at the same height
        for (BlockPos point : points) {
            // Since the spans are at least 2, the four corners are distinct, so four distinct
            // points that pass this check fill each corner exactly once. Each point's block must
            // also be an ANCHOR.
            if (point.m_123342_() != y
                    || ((point.m_123341_() != minX || point.m_123343_() != minZ)
                    && (point.m_123341_() != maxX || point.m_123343_() != minZ)
                    && (point.m_123341_() != minX || point.m_123343_() != maxZ)
                    && (point.m_123341_() != maxX || point.m_123343_() != maxZ))
                    || !this.f_58857_.m_8055_(point).m_60713_(ModBlocks.ANCHOR.get())) {
                return false;
            }
        }

        // The owner becomes the configuring player even if another player owned it before.
        this.owner = player.m_20148_();
        this.offsets = new ArrayList<>(points.stream().map(point -> point.m_121996_(this.f_58858_)).toList());
        // Marks the entity changed so it is saved, then notifies the level with the same state as
        // old and new and flags 3.
        this.m_6596_();
        this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        return true;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Owner is written only when set, but AnchorOffsets is always written, even when empty.
        if (this.owner != null) {
            tag.m_128362_("Owner", this.owner);
        }

        ListTag offsets = new ListTag();

        for (BlockPos offset : this.offsets) {
            offsets.add(NbtUtils.m_129224_(offset));
        }

        tag.m_128365_("AnchorOffsets", offsets);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing Owner resets to null, offsets are replaced rather than appended, and entries
        // past the fourth are ignored.
        this.owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.offsets = new ArrayList<>();
        // 10 = compound tag type
        ListTag offsets = tag.m_128437_("AnchorOffsets", 10);

        for (int i = 0; i < Math.min(4, offsets.size()); i++) {
            this.offsets.add(NbtUtils.m_129239_(offsets.m_128728_(i)));
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag comes from this entity's saved data, so clients receive Owner and
        // AnchorOffsets.
        return this.m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet is built from this block entity.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return this.getUpdatePacket();
    }
}
