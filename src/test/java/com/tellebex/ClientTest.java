package com.tellebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellebex.client.CockpitScreen;
import com.tellebex.entity.AircraftEntity;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ClientTest {
    private static final Minecraft MC = Minecraft.m_91087_();
    private static final int MENU = 86;

    /** The control mask the server-side aircraft holds (what the last Control message set). */
    private static int mask(AircraftEntity aircraft) throws ReflectiveOperationException {
        var field = AircraftEntity.class.getDeclaredField("control");
        field.setAccessible(true);
        return field.getInt(aircraft);
    }

    private static void tap(int key) {
        MC.pressKey(key, true);
        MC.pressKey(key, false);
        MC.tick();
    }

    /** A client tick on foot first: ClientEvents' static last mask is reset, as when a player boards. */
    private static AircraftEntity pilot(TestWorld world, int variant) {
        MC.tick();
        return world.fly(variant, 0, 0);
    }

    private static List<Button> buttons() {
        return MC.f_91080_.m_6702_().stream().map(Button.class::cast).toList();
    }

    private static void click(Button button) {
        MC.f_91080_.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
    }

    private static List<String> texts(GuiGraphics graphics) {
        return graphics.strings.stream().map(GuiGraphics.Text::text).toList();
    }

    /** K1: each key held at a client tick reaches the pilot's aircraft as its bit; the menu key opens the cockpit. */
    @Test
    void keysBecomeTheControlMask() throws Exception {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity heli = pilot(world, 4);
            int[] keys = {87, 83, 65, 68, 32, 341, 90, 67}; // W S A D space ctrl Z C
            for (int bit = 0; bit < 8; bit++) {
                MC.pressKey(keys[bit], true);
                MC.tick();
                MC.pressKey(keys[bit], false);
                assertEquals(1 << bit, mask(heli));
            }
            tap(MENU);
            assertTrue(MC.f_91080_ instanceof CockpitScreen);
        }
    }

    /** K2: 16 labelled buttons with markers; a click is carried out by the server; 6 opens the cargo and closes. */
    @Test
    void cockpitScreenButtons() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = pilot(world, 1);
            tap(MENU);
            List<Button> buttons = buttons();
            assertEquals(16, buttons.size());
            GuiGraphics frame = MC.renderGui(0);
            assertTrue(texts(frame).containsAll(List.of("Cockpit", "Fuel: 600 s | Throttle: 0 | Health: 200", "Engine ●",
                    "Lights ●", "Hover hold ○", "Enter cabin", "Place house")), texts(frame).toString());
            // the hud, the backdrop, the panel, its top strip and the scan bar
            assertEquals(List.of(0xB0131E2A, 0xC0101010, 0xF00B1622, 0xFF38D5E8, 0xFF38D5E8),
                    frame.fills.stream().map(GuiGraphics.Fill::color).toList());
            click(buttons.get(4));
            assertFalse(plane.on(AircraftEntity.LIGHTS));
            assertTrue(texts(MC.renderGui(0)).contains("Lights ○"));
            click(buttons.get(6));
            assertNull(MC.f_91080_);
            assertEquals(6, ((ChestMenu) world.player.containerMenu).getRowCount());
        }
    }

    /** K3: the pilot and a passenger both see fuel/20, throttle, health and the menu key; a walker sees nothing. */
    @Test
    void hudForEveryRider() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity plane = world.fly(1, 0, 0);
            world.control(1);
            world.tick(2);
            ServerPlayer rider = world.join("Rider");
            rider.interactOn(plane, InteractionHand.MAIN_HAND);
            for (ServerPlayer who : List.of(world.player, rider)) {
                MC.f_91074_ = who;
                assertEquals(List.of("Fuel: 600 s | Throttle: 6 | Health: 200", "Press V for the cockpit menu"),
                        texts(MC.renderGui(0)));
            }
            MC.f_91074_ = world.join("Walker");
            assertTrue(texts(MC.renderGui(0)).isEmpty());
        }
    }

    /** K4: third person pulls back to halfLength + 12, stopping 0.2 short of a wall; first person rolls 35% of the bank. */
    @Test
    void flightCamera() {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity scout = world.fly(0, 0, 0);
            Vec3 eye = world.player.m_20299_(0);
            Camera camera = new Camera();
            MC.f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
            camera.setPosition(eye);
            MC.computeCameraAngles(camera, 0);
            assertEquals(eye.f_82481_ - 14.5, camera.m_90583_().f_82481_, 1e-6);
            world.fill(-3, 60, -10, 3, 75, -10, Blocks.STONE.m_49966_());
            camera.setPosition(eye);
            MC.computeCameraAngles(camera, 0);
            assertEquals(-8.8, camera.m_90583_().f_82481_, 1e-6);
            MC.f_91066_.setCameraType(CameraType.FIRST_PERSON);
            camera.setPosition(eye);
            scout.visualBank = 20;
            assertEquals(7, MC.computeCameraAngles(camera, 0).getRoll(), 1e-5);
            assertEquals(eye, camera.m_90583_());
        }
    }

    /** K1 rules: a steady mask is resent every 10th tick, a change at once; under a screen the mask is 0. */
    @Test
    void controlSends() throws Exception {
        try (TestWorld world = new TestWorld()) {
            AircraftEntity heli = pilot(world, 4);
            MC.pressKey(87, true);
            MC.tick();
            for (int tick = 1; tick <= 10; tick++) {
                heli.setControlMask(0xAA); // marks whether this tick sent anything
                MC.tick();
                assertEquals(tick < 10 ? 0xAA : 1, mask(heli), "tick " + tick);
            }
            heli.setControlMask(0xAA);
            MC.pressKey(32, true);
            MC.tick();
            assertEquals(17, mask(heli));
            tap(MENU);
            assertEquals(0, mask(heli));
            MC.pressKey(87, false);
            MC.pressKey(32, false);
        }
    }

    /** K2 rules: 12-15 only for the tandem helicopter, 1, 3 and 10 only for the osprey, 2, 8 and 9 with a ramp. */
    @Test
    void buttonsGatedByVariant() {
        String[] active = {"1000111100010000", "1010111111010000", "1000111100010000", "1111111111110000",
                "1000111100010000", "1010111111011111"};
        try (TestWorld world = new TestWorld()) {
            AircraftEntity aircraft = pilot(world, 0);
            for (int variant = 0; variant < 6; variant++) {
                aircraft.setVariant(variant);
                tap(MENU);
                String shown = buttons().stream().map(b -> b.f_93623_ ? "1" : "0").reduce("", String::concat);
                assertEquals(active[variant], shown, "variant " + variant);
                MC.m_91152_(null);
            }
        }
    }
}
