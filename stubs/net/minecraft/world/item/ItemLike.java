// Stand-in for net.minecraft.world.item.ItemLike (Minecraft 1.20.1 / Forge 47): anything that names an item (an item, a block).
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
