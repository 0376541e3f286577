package example;

import com.tellebex.entity.AircraftEntity;
import com.tellebex.network.ModNetwork;
import com.tellebex.registry.ModItems;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Does the host's part: loads the mod into the stand-in, starts a server and flies a cargo plane. */
public final class Example {

    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("tellebex-world"));
        server.start();
        ServerLevel level = server.m_129783_();
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                level.m_7731_(new BlockPos(x, 63, z), Blocks.STONE.m_49966_(), 3);
            }
        }
        ServerPlayer player = server.addPlayer("Pilot");
        player.m_6021_(0.5, 64, -8.5);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = player;
        mc.f_91073_ = level;
        player.m_150109_().add(new ItemStack(ModItems.CARGO.get()));
        player.m_150109_().add(new ItemStack(Items.f_42413_, 8));

        // Place the plane from the item on the floor's top face, then board it.
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(0.5, 64, 0.5), Direction.UP,
                new BlockPos(0, 63, 0), false));
        AircraftEntity plane = level.m_45976_(AircraftEntity.class, new AABB(-5, 60, -5, 5, 70, 5)).get(0);
        player.interactOn(plane, InteractionHand.MAIN_HAND);

        // The cockpit screen's buttons: refuel, engine, and hold off so the throttle may rise.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.Action(7));
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.Action(0));
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.Action(11));

        // Hold forward: the client tick samples the key and sends the Control mask.
        mc.f_91066_.f_92085_.setDown(true);
        for (int tick = 0; tick < 40; tick++) {
            mc.tick();
            server.tick();
        }
        mc.f_91066_.f_92085_.setDown(false);

        System.out.printf("position: %.2f %.2f %.2f%n", plane.m_20185_(), plane.m_20186_(), plane.m_20189_());
        System.out.println("fuel: " + plane.fuel() + " ticks, throttle: " + plane.throttle());
        System.out.println("messages: " + player.messages.size());
        for (Component message : player.messages) {
            System.out.println("message: " + message.getString());
        }
        server.stop();
    }
}
