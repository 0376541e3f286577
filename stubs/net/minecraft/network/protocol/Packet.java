// Stand-in for net.minecraft.network.protocol.Packet (Minecraft 1.20.1 / Forge 47): a message for a listener type.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
