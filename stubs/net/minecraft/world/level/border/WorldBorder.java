// Stand-in for net.minecraft.world.level.border.WorldBorder (Minecraft 1.20.1 / Forge 47): a square border around a centre.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double centerX, centerZ, size = 59999968;

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }
    public void setSize(double size) { this.size = size; }
    public double getMinX() { return centerX - size / 2; }
    public double getMaxX() { return centerX + size / 2; }
    public double getMinZ() { return centerZ - size / 2; }
    public double getMaxZ() { return centerZ + size / 2; }

    // The box reaches inside the border on X and Z.
    public boolean m_61935_(AABB box) {
        return box.f_82291_ > getMinX() && box.f_82288_ < getMaxX() && box.f_82293_ > getMinZ() && box.f_82290_ < getMaxZ();
    }

    // The block column lies wholly inside.
    public boolean m_61937_(BlockPos pos) {
        int x = pos.m_123341_(), z = pos.m_123343_();
        return x >= getMinX() && x + 1 <= getMaxX() && z >= getMinZ() && z + 1 <= getMaxZ();
    }
}
