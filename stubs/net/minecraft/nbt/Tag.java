// Stand-in for net.minecraft.nbt.Tag (Minecraft 1.20.1 / Forge 47): one value of the game's binary NBT format.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    // The type byte of the binary format (1 byte ... 11 int array).
    byte getId();
    // Writes the payload only: the caller writes type and name.
    void write(DataOutput out) throws IOException;
    // Deep copy; immutable tags return themselves.
    Tag m_6426_();
}
