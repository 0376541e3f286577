// Stand-in for net.minecraft.server.level.ServerPlayer (Minecraft 1.20.1 / Forge 47): a player on the server with an offline
// UUID from its name, a permission level, teleports across levels, and the packet handlers' entry points (use an item on a
// block, use an item, interact, attack, break a block).
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        f_8924_ = server;
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        if (level != m_9236_()) {
            setLevel(level);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    // Players move themselves rather than being copied.
    @Override public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        return teleporter.placeEntity(this, (ServerLevel) m_9236_(), destination, m_146908_(), portal -> {
            m_8999_(destination, m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
            return this;
        });
    }

    // The block's use comes first unless sneaking with an item; if it does not consume, the item's useOn.
    // A creative player's stack keeps its count across either use.
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = m_21120_(hand);
        if (!m_6144_() || stack.m_41619_()) {
            InteractionResult result = m_9236_().m_8055_(hit.m_82425_()).use(m_9236_(), this, hand, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(new UseOnContext(this, hand, hit));
        if (m_150110_().f_35937_) stack.setCount(count);
        return result;
    }

    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.use(m_9236_(), this, hand).getResult();
        if (m_150110_().f_35937_) stack.setCount(count);
        return result;
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) { return entity.m_6096_(this, hand); }

    public InteractionResult interactAt(Entity entity, Vec3 hitRelative, InteractionHand hand) {
        InteractionResult result = entity.m_7111_(this, hitRelative, hand);
        return result == InteractionResult.PASS ? interactOn(entity, hand) : result;
    }

    public boolean attack(Entity target) { return target.m_6469_(m_269291_().playerAttack(this), 1); }

    public boolean breakBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))) return false;
        return m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
