// Stand-in for net.minecraft.network.FriendlyByteBuf (Minecraft 1.20.1 / Forge 47): a growable big-endian byte buffer.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Offers only byte and int access, while the game's buffer wraps a Netty ByteBuf with many more
 * readers and writers.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[16];
    private int writer, reader;

    public FriendlyByteBuf writeByte(int value) {
        if (writer == data.length) data = Arrays.copyOf(data, writer * 2);
        data[writer++] = (byte) value;
        return this;
    }

    public short readUnsignedByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("readerIndex " + reader + " past writerIndex " + writer);
        return (short) (data[reader++] & 0xFF);
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = v << 8 | readUnsignedByte();
        return v;
    }
}
