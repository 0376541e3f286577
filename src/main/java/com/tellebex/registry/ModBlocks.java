/*
 * Registers the mod's blocks and its one block entity type under the tellebex namespace through
 * deferred registers, which hold suppliers until registration runs. Four cabin blocks share
 * CabinBlock and differ only by the integer passed in. The anchor is a plain Block whose
 * properties are copied from Blocks.f_50075_, and the lift support pairs SupportBlock with
 * SupportBlockEntity.
 */
package com.tellebex.registry;

import com.tellebex.cabin.CabinBlock;
import com.tellebex.rigging.SupportBlock;
import com.tellebex.rigging.SupportBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "tellebex");

    /**
     * The CabinBlock numbers do not follow field order (hull 0, hatch 1, console 2, light 3), so
     * the argument, not the position here, tells them apart.
     */
    public static final RegistryObject<Block> HULL = BLOCKS.register("cabin_hull",
            () -> new CabinBlock(0));
    public static final RegistryObject<Block> LIGHT = BLOCKS.register("cabin_light",
            () -> new CabinBlock(3));
    public static final RegistryObject<Block> HATCH = BLOCKS.register("cabin_hatch",
            () -> new CabinBlock(1));
    public static final RegistryObject<Block> CONSOLE = BLOCKS.register("pilot_console",
            () -> new CabinBlock(2));

    /**
     * m_60926_ copies Blocks.f_50075_'s properties, and the calls after it then modify that copy.
     */
    public static final RegistryObject<Block> ANCHOR = BLOCKS.register("house_anchor",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(4.0F).m_60955_()));

    public static final RegistryObject<Block> LIFT_SUPPORT = BLOCKS.register("lift_support",
            SupportBlock::new);

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "tellebex");

    /**
     * LIFT_SUPPORT.get() runs inside the supplier, so this type can only be built after the block
     * register has produced the block; m_58966_ is given null.
     */
    public static final RegistryObject<BlockEntityType<SupportBlockEntity>> SUPPORT_ENTITY =
            BLOCK_ENTITIES.register("lift_support", () -> BlockEntityType.Builder
                    .m_155273_(SupportBlockEntity::new, LIFT_SUPPORT.get()).m_58966_(null));
}
