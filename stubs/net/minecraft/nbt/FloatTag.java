// Stand-in for net.minecraft.nbt.FloatTag (Minecraft 1.20.1 / Forge 47): an immutable float tag (type 5).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record FloatTag(float value) implements NumericTag {
    @Override public byte getId() { return 5; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
    @Override public FloatTag m_6426_() { return this; }
    @Override public Number getAsNumber() { return value; }
}
