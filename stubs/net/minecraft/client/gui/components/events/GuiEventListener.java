// Stand-in for net.minecraft.client.gui.components.events.GuiEventListener (Minecraft 1.20.1 / Forge 47): a gui
// element that may take mouse clicks.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    // True when the click was taken.
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
