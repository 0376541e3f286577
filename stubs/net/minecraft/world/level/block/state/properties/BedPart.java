// Stand-in for net.minecraft.world.level.block.state.properties.BedPart (Minecraft 1.20.1 / Forge 47): which half of a bed a block is.
package net.minecraft.world.level.block.state.properties;

public enum BedPart {
    HEAD, FOOT
}
