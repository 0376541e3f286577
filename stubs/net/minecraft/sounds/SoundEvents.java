// Stand-in for net.minecraft.sounds.SoundEvents (Minecraft 1.20.1 / Forge 47): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11736_ = new SoundEvent(new ResourceLocation("block.beacon.activate"));
    public static final SoundEvent f_12012_ = new SoundEvent(new ResourceLocation("block.iron_trapdoor.open"));
    public static final SoundEvent f_12069_ = new SoundEvent(new ResourceLocation("entity.minecart.inside"));

    private SoundEvents() {}
}
