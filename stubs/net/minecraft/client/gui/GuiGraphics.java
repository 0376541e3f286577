// Stand-in for net.minecraft.client.gui.GuiGraphics (Minecraft 1.20.1 / Forge 47): records the fills and strings
// drawn on a gui of the given scaled size instead of drawing them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, int x, int y, int color) {
    }

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> strings = new ArrayList<>();
    private final int height;

    // Only the height is ever asked for (guiHeight).
    public GuiGraphics(int width, int height) {
        this.height = height;
    }

    public int m_280206_() {
        return height;
    }

    // Corners may come in either order; the game fills the rectangle between them.
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    // Returns the x just past the text, where a following string would start.
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        String resolved = text.getString();
        strings.add(new Text(resolved, x, y, color));
        return x + font.width(resolved);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280430_(font, text, centerX - font.width(text.getString()) / 2, y, color);
    }
}
