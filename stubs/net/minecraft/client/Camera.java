// Stand-in for net.minecraft.client.Camera (Minecraft 1.20.1 / Forge 47): a position and rotation with the look,
// up and left axes derived from yaw and pitch, and the protected move along them.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private final Vector3f look = new Vector3f();
    private final Vector3f up = new Vector3f();
    private final Vector3f left = new Vector3f();

    public Camera() {
        setRotation(0.0F, 0.0F);
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    // Yaw 0 faces +Z (south) and grows towards -X; positive pitch looks down.
    public void setRotation(float yaw, float pitch) {
        float y = (float) Math.toRadians(yaw), p = (float) Math.toRadians(pitch);
        float sy = (float) Math.sin(y), cy = (float) Math.cos(y), sp = (float) Math.sin(p), cp = (float) Math.cos(p);
        look.set(-sy * cp, -sp, cy * cp);
        // Up is the look direction pitched 90 degrees higher; left completes the right-handed frame.
        up.set(-sy * sp, cp, cy * sp);
        up.cross(look, left);
    }

    protected void m_90568_(double forward, double up, double left) {
        position = position.m_82520_(look.x * forward + this.up.x * up + this.left.x * left,
                look.y * forward + this.up.y * up + this.left.y * left,
                look.z * forward + this.up.z * up + this.left.z * left);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Vector3f m_253058_() {
        return look;
    }
}
