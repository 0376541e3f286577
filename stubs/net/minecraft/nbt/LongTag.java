// Stand-in for net.minecraft.nbt.LongTag (Minecraft 1.20.1 / Forge 47): an immutable long tag (type 4).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements NumericTag {
    @Override public byte getId() { return 4; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }
    @Override public LongTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return value; }
}
