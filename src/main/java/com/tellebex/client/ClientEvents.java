/*
 * Client-side handlers for a player flying an aircraft. Four key bindings are declared here and
 * registered on the mod bus by the nested class, which also registers the renderers for the
 * support block entity and for the aircraft, bomb and house entities. The tick handler runs only
 * while the player rides an aircraft whose passenger check returns that player. It opens the
 * cockpit screen from the menu key and packs the held movement keys into a bitmask that it sends
 * to the server. The GUI handler draws a small status panel for any rider.
 */
package com.tellebex.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.tellebex.entity.AircraftEntity;
import com.tellebex.network.ModNetwork;
import com.tellebex.registry.ModBlocks;
import com.tellebex.registry.ModEntities;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tellebex", value = Dist.CLIENT)
public final class ClientEvents
{
    public static final KeyMapping MENU = new KeyMapping("key.tellebex.menu", InputConstants.Type.KEYSYM,
            86, "key.categories.tellebex");
    public static final KeyMapping DESCEND = new KeyMapping("key.tellebex.descend", InputConstants.Type.KEYSYM,
            341, "key.categories.tellebex");
    public static final KeyMapping LEFT = new KeyMapping("key.tellebex.left", InputConstants.Type.KEYSYM,
            90, "key.categories.tellebex");
    public static final KeyMapping RIGHT = new KeyMapping("key.tellebex.right", InputConstants.Type.KEYSYM,
            67, "key.categories.tellebex");

    /**
     * The mask most recently sent. Masks range from 0 to 255, so -1 never matches one, and
     * resetting to it forces a send on the next flying tick.
     */
    private static int last = -1;
    /**
     * Ticks since the last send; it only advances on ticks where the mask is unchanged.
     */
    private static int heart;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event)
    {
        // Only the END phase is handled, so at most one packet goes out per client tick.
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !(mc.f_91074_.m_20202_() instanceof AircraftEntity aircraft)
                || aircraft.m_146895_() != mc.f_91074_)
        {
            // Leaving or not controlling the aircraft resets last, so the first mask after
            // boarding is sent at once, even when it is 0.
            last = -1;
            return;
        }
        // Every queued press is drained, so presses made while a screen is already open are used
        // up rather than replayed later.
        while (MENU.m_90859_())
        {
            if (mc.f_91080_ == null)
            {
                mc.m_91152_(new CockpitScreen(aircraft));
            }
        }

        // With any screen open the mask stays 0, so the aircraft sees every control released while
        // the cockpit menu or another screen is up.
        int mask = 0;
        if (mc.f_91080_ == null)
        {
            Options options = mc.f_91066_;
            // Each held key sets one bit: five movement options give bits 1 to 16, then descend
            // gives 32, left 64 and right 128. For example, holding the first option and descend
            // gives 1 | 32 = 33.
            mask = (options.f_92085_.m_90857_() ? 1 : 0)
                    | (options.f_92087_.m_90857_() ? 2 : 0)
                    | (options.f_92086_.m_90857_() ? 4 : 0)
                    | (options.f_92088_.m_90857_() ? 8 : 0)
                    | (options.f_92089_.m_90857_() ? 16 : 0)
                    | (DESCEND.m_90857_() ? 32 : 0)
                    | (LEFT.m_90857_() ? 64 : 0)
                    | (RIGHT.m_90857_() ? 128 : 0);
        }
        // Send on change, and resend every 10 ticks as a heartbeat
        if (last != mask || ++heart >= 10)
        {
            // This is reached when the mask changed, or when heart reaches 10. Because ||
            // short-circuits, heart only advances when the mask is unchanged, so a steady mask is
            // resent every 10th tick.
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.Control(mask));
            last = mask;
            heart = 0;
        }
    }

    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post event)
    {
        Minecraft mc = Minecraft.m_91087_();
        // Unlike the tick handler, this needs only riding, not being the controlling passenger.
        if (mc.f_91074_ == null || !(mc.f_91074_.m_20202_() instanceof AircraftEntity aircraft))
        {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        // The panel sits 66 pixels above the bottom edge. Its background runs from 4 above y to 31
        // below it, which covers both text lines at y and y + 13.
        int y = graphics.m_280206_() - 66;
        graphics.m_280509_(7, y - 4, 218, y + 31, 0xB0131E2A);
        // Fuel is divided by 20 and health is rounded to a whole number before display; throttle
        // is shown as stored.
        graphics.m_280430_(mc.f_91062_, Component.m_237110_("hud.tellebex.status",
                aircraft.fuel() / 20, aircraft.throttle(), Math.round(aircraft.health())), 12, y, 0xC5EFFF);
        graphics.m_280430_(mc.f_91062_,
                Component.m_237110_("hud.tellebex.menu", MENU.m_90863_()), 12, y + 13, 0xFFFFFF);
    }

    /**
     * Registration events are posted on the mod bus, so these handlers subscribe there rather than
     * on the game bus the outer class uses.
     */
    @Mod.EventBusSubscriber(modid = "tellebex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration
    {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event)
        {
            event.register(MENU);
            event.register(DESCEND);
            event.register(LEFT);
            event.register(RIGHT);
        }

        @SubscribeEvent
        public static void blockRenderers(EntityRenderersEvent.RegisterRenderers event)
        {
            event.registerBlockEntityRenderer(ModBlocks.SUPPORT_ENTITY.get(), SupportRenderer::new);
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event)
        {
            event.registerEntityRenderer(ModEntities.AIRCRAFT.get(), AircraftRenderer::new);
            event.registerEntityRenderer(ModEntities.BOMB.get(), BombRenderer::new);
            event.registerEntityRenderer(ModEntities.HOUSE.get(), HouseRenderer::new);
        }
    }
}
