/*
 * Adjusts the camera while the player rides an aircraft. In third person it pushes the view
 * further back along the look direction so the aircraft fits in frame, stopping short of blocks.
 * In first person it adds roll taken from the aircraft's visual bank. The camera move uses a
 * Camera method found by name through reflection and is invoked during the camera-angle event.
 */
package com.tellebex.client;

import com.tellebex.entity.AircraftEntity;

import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "tellebex", value = Dist.CLIENT)
public final class FlightCamera
{
    /**
     * Looked up once, when the class loads; the calls below pass a negative first argument to pull
     * the camera back.
     */
    private static final Method MOVE = ObfuscationReflectionHelper.findMethod(Camera.class, "m_90568_",
            double.class, double.class, double.class);

    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event)
    {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !(mc.f_91074_.m_20202_() instanceof AircraftEntity aircraft))
        {
            return;
        }
        if (!mc.f_91066_.m_92176_().m_90612_())
        {
            // Pull the third-person camera further back, stopping short of blocks
            Vec3 from = event.getCamera().m_90583_();
            double distance = from.m_82554_(mc.f_91074_.m_20299_((float) event.getPartialTick()));
            // The target distance is half the aircraft's length plus 12, and only the shortfall is
            // added. With a half length of 3 and the camera 6 away, extra is 9; a camera 15 or
            // more away gets 0.
            double extra = Math.max(0.0D, aircraft.halfLength() + 12.0D - distance);
            Vector3f look = event.getCamera().m_253058_();
            Vec3 to = from.m_82520_(-look.x() * extra, -look.y() * extra, -look.z() * extra);
            // The ray runs from the current camera spot to the desired one and ignores fluids, so
            // only visible block shapes stop it.
            BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(from, to, ClipContext.Block.VISUAL,
                    ClipContext.Fluid.NONE, mc.f_91074_));
            // On a hit the camera stops 0.2 short of the block and never moves forward; a hit 4
            // away allows 3.8.
            double allowed = hit.m_6662_() == HitResult.Type.MISS ? extra
                    : Math.max(0.0D, from.m_82554_(hit.m_82450_()) - 0.2D);
            try
            {
                // If the reflective call fails, the camera simply stays where the game placed it.
                MOVE.invoke(event.getCamera(), -allowed, 0.0D, 0.0D);
            }
            catch (ReflectiveOperationException ignored)
            {
            }
        }
        if (mc.f_91066_.m_92176_().m_90612_())
        {
            // Adds 35% of the bank; a bank of 20 adds 7 to the roll.
            event.setRoll(event.getRoll() + aircraft.visualBank * 0.35F);
        }
    }
}
