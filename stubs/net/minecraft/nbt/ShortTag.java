// Stand-in for net.minecraft.nbt.ShortTag (Minecraft 1.20.1 / Forge 47): an immutable short tag (type 2).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ShortTag(short value) implements NumericTag {
    @Override public byte getId() { return 2; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(value); }
    @Override public ShortTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return value; }
}
