/*
 * Declares the mod's channel and two client-to-server messages, each sent as one unsigned byte.
 * register binds Control as id 0 and Action as id 1. Both handlers run on the main thread, drop
 * packets with no sender, and act only when the sender's m_20202_ is an AircraftEntity. Control
 * sets the mask only for players that authorize accepts. Action forwards any action from 0 to 15
 * together with the player, with no authorize check here.
 */
package com.tellebex.network;

import com.tellebex.entity.AircraftEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {

    /**
     * Both sides accept only an exact match of this string, so sides holding different values
     * refuse each other.
     */
    private static final String VERSION = "4";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("tellebex", "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    /** Client → server: current control bitmask. */
    public record Control(int mask) {
        public Control(FriendlyByteBuf buf) {
            // readUnsignedByte yields 0 to 255, so a decoded mask is never negative.
            this(buf.readUnsignedByte());
        }

        public void write(FriendlyByteBuf buf) {
            // writeByte keeps only the low 8 bits, e.g. a mask of 0x1FF goes out as 0xFF.
            buf.writeByte(this.mask);
        }
    }

    /** Client → server: one-off action. */
    public record Action(int action) {
        public Action(FriendlyByteBuf buf) {
            this(buf.readUnsignedByte());
        }

        public void write(FriendlyByteBuf buf) {
            buf.writeByte(this.action);
        }
    }

    public static void register() {
        CHANNEL.messageBuilder(Control.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Control::write)
                .decoder(Control::new)
                .consumerMainThread((message, ctx) -> {
                    ServerPlayer player = ctx.get().getSender();
                    if (player == null) {
                        return;
                    }
                    Entity vehicle = player.m_20202_();
                    // The range test repeats the byte bound for records that were not decoded from
                    // a buffer.
                    if (vehicle instanceof AircraftEntity aircraft
                            && aircraft.authorize(player)
                            && message.mask() >= 0 && message.mask() <= 0xFF) {
                        aircraft.setControlMask(message.mask());
                    }
                })
                .add();

        CHANNEL.messageBuilder(Action.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Action::write)
                .decoder(Action::new)
                .consumerMainThread((message, ctx) -> {
                    ServerPlayer player = ctx.get().getSender();
                    if (player == null) {
                        return;
                    }
                    Entity vehicle = player.m_20202_();
                    if (vehicle instanceof AircraftEntity aircraft
                            && message.action() >= 0 && message.action() <= 15) {
                        aircraft.action(message.action(), player);
                    }
                })
                .add();
    }
}
