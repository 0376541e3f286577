// Stand-in for net.minecraft.nbt.DoubleTag (Minecraft 1.20.1 / Forge 47): an immutable double tag (type 6).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements NumericTag {
    @Override public byte getId() { return 6; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
    @Override public DoubleTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return value; }
}
