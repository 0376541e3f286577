// Stand-in for net.minecraft.nbt.ByteTag (Minecraft 1.20.1 / Forge 47): an immutable byte tag (type 1).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements NumericTag {
    @Override public byte getId() { return 1; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public ByteTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return value; }
}
