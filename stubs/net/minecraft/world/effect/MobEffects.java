// Stand-in for net.minecraft.world.effect.MobEffects (Minecraft 1.20.1 / Forge 47): the effects the mod applies.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect("minecraft:slow_falling");
    public static final MobEffect f_19608_ = new MobEffect("minecraft:water_breathing");
}
