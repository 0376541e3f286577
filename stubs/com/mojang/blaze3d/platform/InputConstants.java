// Stand-in for com.mojang.blaze3d.platform.InputConstants (Minecraft 1.20.1 / Forge 47): the input kinds a key
// mapping is bound to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
