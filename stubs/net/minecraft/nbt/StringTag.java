// Stand-in for net.minecraft.nbt.StringTag (Minecraft 1.20.1 / Forge 47): an immutable string tag (type 8, modified UTF-8).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    @Override public byte getId() { return 8; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    @Override public StringTag m_6426_() { return this; }
}
