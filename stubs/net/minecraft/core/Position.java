// Stand-in for net.minecraft.core.Position (Minecraft 1.20.1 / Forge 47): something with double coordinates.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
