// Stand-in for net.minecraft.nbt.IntTag (Minecraft 1.20.1 / Forge 47): an immutable int tag (type 3).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements NumericTag {
    @Override public byte getId() { return 3; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
    @Override public IntTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return value; }
}
