// Stand-in for net.minecraft.client.renderer.block.BlockRenderDispatcher (Minecraft 1.20.1 / Forge 47): records
// each block drawn and the pose it was drawn with instead of tesselating its model.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    // Parallel lists: the state drawn and a copy of its pose (the unit cube at the pose's origin).
    public final List<BlockState> drawn = new ArrayList<>();
    public final List<Matrix4f> poses = new ArrayList<>();

    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        drawn.add(state);
        poses.add(new Matrix4f(pose.m_85850_().m_252922_()));
    }
}
