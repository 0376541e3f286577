// Stand-in for net.minecraft.core.HolderLookup (Minecraft 1.20.1 / Forge 47): a registry's lookup view.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
}
