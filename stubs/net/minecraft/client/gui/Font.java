// Stand-in for net.minecraft.client.gui.Font (Minecraft 1.20.1 / Forge 47): text measuring only, no glyphs.
package net.minecraft.client.gui;

public class Font {
    // Every glyph advances 6 pixels (5 wide plus 1 spacing), the default font's common advance.
    public int width(String text) {
        return text.length() * 6;
    }
}
