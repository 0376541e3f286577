// Stand-in for net.minecraft.network.syncher.EntityDataSerializer (Minecraft 1.20.1 / Forge 47): the value type of a
// synched data entry (one process: values are never encoded).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
