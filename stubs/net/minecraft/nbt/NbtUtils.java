// Stand-in for net.minecraft.nbt.NbtUtils (Minecraft 1.20.1 / Forge 47): block positions and block states to and from NBT.
package net.minecraft.nbt;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    // {"Name": block id, "Properties": {name: value}}, Properties only when the block has any.
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_())));
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach((property, value) -> properties.m_128359_(property.getName(), name(property, value)));
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }

    // An unknown block reads as air; unknown or invalid property values keep the default.
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        BlockState air = Blocks.f_50016_.m_49966_();
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        Optional<Block> block = id == null ? Optional.empty() : blocks.get(id);
        if (block.isEmpty()) return air;
        BlockState state = block.get().m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (Property<?> property : state.getValues().keySet()) {
            // An invalid value is dropped silently here. The game also keeps the state, but it
            // logs a warning.
            if (properties.m_128441_(property.getName())) state = with(state, property, properties.m_128461_(property.getName()));
        }
        return state;
    }

    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName(property.getValueClass().cast(value));
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
