/*
 * Holds a captured block volume as immutable cells and converts it between three forms: the saved
 * tag kept in the ledger, the validated in-memory payload, and a compact visual tag synced to
 * clients. Positions passed to box and supportOffset are the bottom center of the footprint, and
 * both measure from that point.
 */
package com.tellebex.rigging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Captured house blocks: width and depth 3 to 7, height 2 to 6, each cell
 * holding its offset, block state and optional block entity data.
 */
public final class HousePayload {
    /**
     * MAX_CELLS equals 7 × 6 × 7, the largest volume the bounds allow.
     */
    private static final int MAX_W = 7, MAX_H = 6, MAX_D = 7, MAX_CELLS = 294;
    public record Cell(BlockPos offset, BlockState state, CompoundTag data) {}
    public final int width, height, depth; public final BlockPos support; public final List<Cell> cells;
    public HousePayload(int width, int height, int depth, BlockPos support, List<Cell> cells) {
        this.width = width; this.height = height; this.depth = depth; this.support = support; this.cells = List.copyOf(cells);
    }
    /**
     * Gives the support block's center relative to the bottom center, 0.65 above its base. For
     * example, width 5 with support x 4 gives 4.5 - 2.5 = 2.0.
     */
    public Vec3 supportOffset() { return new Vec3(support.m_123341_() + .5 - width / 2.0, support.m_123342_() + .65, support.m_123343_() + .5 - depth / 2.0); }
    /**
     * The box is inset 0.02 on every face, so a 5-wide house centered at x 10 spans 7.52 to 12.48.
     */
    public AABB box(Vec3 pos) { return new AABB(pos.f_82479_ - width / 2.0 + 0.02, pos.f_82480_ + 0.02, pos.f_82481_ - depth / 2.0 + 0.02,
        pos.f_82479_ + width / 2.0 - 0.02, pos.f_82480_ + height - 0.02, pos.f_82481_ + depth / 2.0 - 0.02); }
    public Vec3 centerAt(BlockPos origin) { return new Vec3(origin.m_123341_() + width / 2.0, origin.m_123342_(), origin.m_123343_() + depth / 2.0); }

    public CompoundTag save() { CompoundTag tag = new CompoundTag(); tag.m_128405_("Width", width); tag.m_128405_("Height", height);
        tag.m_128405_("Depth", depth); tag.m_128365_("Support", NbtUtils.m_129224_(support)); ListTag list = new ListTag();
        for (Cell c : cells) { CompoundTag cellTag = new CompoundTag(); cellTag.m_128365_("Pos", NbtUtils.m_129224_(c.offset));
            cellTag.m_128365_("State", NbtUtils.m_129202_(c.state)); if (c.data != null) cellTag.m_128365_("Data", c.data.m_6426_()); list.add(cellTag); }
        tag.m_128365_("Cells", list); return tag; }

    public static HousePayload load(Level level, CompoundTag tag) {
        int w = tag.m_128451_("Width"), h = tag.m_128451_("Height"), d = tag.m_128451_("Depth");
        // Missing dimensions read as 0, so they fail this check.
        if (w < 3 || w > MAX_W || d < 3 || d > MAX_D || h < 2 || h > MAX_H) throw new IllegalArgumentException("Invalid house bounds");
        ListTag list = tag.m_128437_("Cells", 10); if (list.size() > MAX_CELLS) throw new IllegalArgumentException("Too many cells");
        List<Cell> cells = new ArrayList<>(); Set<BlockPos> seen = new HashSet<>();
        for (int i = 0; i < list.size(); i++) { CompoundTag cellTag = list.m_128728_(i); BlockPos p = NbtUtils.m_129239_(cellTag.m_128469_("Pos"));
            // Offsets must lie inside the bounds and be unique, and the first duplicate fails the
            // whole load.
            if (p.m_123341_() < 0 || p.m_123341_() >= w || p.m_123342_() < 0 || p.m_123342_() >= h || p.m_123343_() < 0 || p.m_123343_() >= d || !seen.add(p))
                throw new IllegalArgumentException("Invalid cell");
            // Block states are resolved through the level's block registry, and block entity data
            // is copied.
            cells.add(new Cell(p, NbtUtils.m_247651_(level.m_246945_(Registries.f_256747_), cellTag.m_128469_("State")),
                cellTag.m_128441_("Data") ? cellTag.m_128469_("Data").m_6426_() : null)); }
        return new HousePayload(w, h, d, NbtUtils.m_129239_(tag.m_128469_("Support")), cells);
    }

    public CompoundTag visual() { CompoundTag tag = new CompoundTag(); tag.m_128405_("Width", width); tag.m_128405_("Height", height);
        // Cells are indexed as (y × depth + z) × width + x. In a 5-wide, 3-deep house, cell (1, 2,
        // 2) lands at (2 × 3 + 2) × 5 + 1 = 41. Positions without a cell stay 0, and block entity
        // data is left out.
        tag.m_128405_("Depth", depth); int[] states = new int[width * height * depth];
        for (Cell c : cells) states[(c.offset.m_123342_() * depth + c.offset.m_123343_()) * width + c.offset.m_123341_()] = Block.m_49956_(c.state);
        tag.m_128385_("States", states); tag.m_128365_("Support", NbtUtils.m_129224_(support)); return tag; }
}
