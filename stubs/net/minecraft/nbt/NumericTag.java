// Stand-in for net.minecraft.nbt.NumericTag (Minecraft 1.20.1 / Forge 47): the number tags, readable as any number type.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
}
