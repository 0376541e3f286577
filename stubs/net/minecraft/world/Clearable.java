// Stand-in for net.minecraft.world.Clearable (Minecraft 1.20.1 / Forge 47): something whose contents can be emptied.
package net.minecraft.world;

public interface Clearable {
    void m_6211_();
}
