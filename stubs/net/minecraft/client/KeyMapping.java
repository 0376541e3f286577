// Stand-in for net.minecraft.client.KeyMapping (Minecraft 1.20.1 / Forge 47): a key binding with its held state
// and the queue of presses not yet consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    // Each press queues one click for consumeClick, even if the game has not ticked in between.
    public void setDown(boolean down) {
        if (down) {
            clicks++;
        }
        this.down = down;
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    // Printable keys show their character; others their key-name translation key.
    public Component m_90863_() {
        if (key > 32 && key < 97) {
            return Component.m_237113_(String.valueOf((char) key));
        }
        return Component.m_237115_("key.keyboard." + switch (key) {
            case 32 -> "space";
            case 341 -> "left.control";
            default -> "unknown";
        });
    }
}
