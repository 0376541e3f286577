// Stand-in for net.minecraft.client.renderer.texture.OverlayTexture (Minecraft 1.20.1 / Forge 47): the packed
// overlay coordinate that means "no tint".
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // pack(u 0, v 10): u in the low 16 bits, v in the high 16.
    public static final int f_118083_ = 10 << 16;
}
