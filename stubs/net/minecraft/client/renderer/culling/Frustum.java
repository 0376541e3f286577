// Stand-in for net.minecraft.client.renderer.culling.Frustum (Minecraft 1.20.1 / Forge 47): the view volume of a
// world-space view-projection matrix, testing boxes against its planes.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {
    private final FrustumIntersection planes;

    public Frustum(Matrix4f viewProjection) {
        this.planes = new FrustumIntersection(viewProjection);
    }

    public boolean isVisible(AABB box) {
        return planes.testAab((float) box.f_82288_, (float) box.f_82289_, (float) box.f_82290_,
                (float) box.f_82291_, (float) box.f_82292_, (float) box.f_82293_);
    }
}
