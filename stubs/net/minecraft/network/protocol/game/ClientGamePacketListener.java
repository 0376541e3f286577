// Stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener (Minecraft 1.20.1 / Forge 47): the client's play-state handler type.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
