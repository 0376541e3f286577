package com.tellebex;

import com.tellebex.cabin.CabinService;
import com.tellebex.entity.AircraftEntity;
import com.tellebex.network.ModNetwork;
import com.tellebex.registry.ModItems;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** The host's part for the tests: the mod loaded once, a server on a fresh world folder, a stone floor at y 63, a player. */
public final class TestWorld implements AutoCloseable {
    static {
        ModLoader.load(Dist.CLIENT);
    }

    public final Path folder;
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;

    public TestWorld() {
        try {
            folder = Files.createTempDirectory("tellebex-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        start();
        fill(-24, 63, -24, 24, 63, 24, Blocks.STONE.m_49966_());
        player = join("Pilot");
    }

    /** Starts a server on this world folder (again after stop(), as a restart). */
    public void start() {
        server = new MinecraftServer(folder);
        server.start();
        level = server.m_129783_();
    }

    public ServerPlayer join(String name) {
        ServerPlayer joined = server.addPlayer(name);
        Minecraft.m_91087_().f_91074_ = joined;
        Minecraft.m_91087_().f_91073_ = level;
        return joined;
    }

    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2))) {
            level.m_7731_(pos, state, 3);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** Puts the stack in the player's hand. */
    public void hold(ServerPlayer who, ItemStack stack) {
        who.m_150109_().m_6836_(who.m_150109_().selected, stack);
    }

    /** The player uses its held item on the top face of the block below (x, z), as a right-click. */
    public void useOnFloor(ServerPlayer who, int x, int y, int z) {
        who.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + .5, y + 1, z + .5), Direction.UP,
                new BlockPos(x, y, z), false));
    }

    /** Places an aircraft of the variant from its item on the floor at (x, z), facing the player's yaw. */
    public AircraftEntity place(int variant, int x, int z) {
        hold(player, new ItemStack(ModItems.aircraft(variant)));
        useOnFloor(player, x, 63, z);
        return level.m_45976_(AircraftEntity.class, new AABB(x, 60, z, x + 1, 70, z + 1)).get(0);
    }

    /** Places and boards an aircraft as its pilot, with fuel, the engine on and the hold off. */
    public AircraftEntity fly(int variant, int x, int z) {
        AircraftEntity aircraft = place(variant, x, z);
        player.interactOn(aircraft, InteractionHand.MAIN_HAND);
        aircraft.addFuel(12000);
        action(0);
        action(11);
        return aircraft;
    }

    /** The player boards the aircraft as its pilot and presses the interior button (Action 5). */
    public void enter(ServerPlayer who, AircraftEntity aircraft) {
        who.interactOn(aircraft, InteractionHand.MAIN_HAND);
        Minecraft.m_91087_().f_91074_ = who;
        action(5);
    }

    public ServerLevel cabins() {
        return server.m_129880_(CabinService.DIMENSION);
    }

    /** Sends a cockpit action over the channel as the pilot's client does. */
    public void action(int action) {
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.Action(action));
    }

    public void control(int mask) {
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.Control(mask));
    }

    public static List<String> texts(ServerPlayer who) {
        return who.messages.stream().map(Component::getString).toList();
    }

    /** The last message's translation key. */
    public static String said(ServerPlayer who) {
        return who.messages.isEmpty() ? null : who.messages.get(who.messages.size() - 1).key();
    }

    public void stop() {
        server.stop();
    }

    @Override
    public void close() {
        Minecraft.m_91087_().m_91152_(null);
        Minecraft.m_91087_().f_91074_ = null;
        stop();
    }
}
