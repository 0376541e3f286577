// Stand-in for net.minecraft.world.inventory.InventoryMenu (Minecraft 1.20.1 / Forge 47): only the block atlas location the renderers read.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public final class InventoryMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

    private InventoryMenu() {
    }
}
