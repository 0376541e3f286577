// Stand-in for net.minecraft.world.level.block.Blocks (Minecraft 1.20.1 / Forge 47): the vanilla blocks the mod and its jobs use, registered under minecraft: ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Registers a small set of vanilla blocks, far fewer than the game's Blocks. No block here sets a
 * push reaction, so each keeps NORMAL, whereas in the game water, beds and doors are destroyed
 * when a piston pushes them.
 */
public final class Blocks {
    // Air first: it takes state id 0.
    public static final Block f_50016_ = register("air", new Block(Properties.of().noCollission().m_222994_().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().m_60913_(1.5f, 6f)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().m_60913_(2f, 3f)));
    public static final Block f_50745_ = register("dark_oak_planks", new Block(Properties.of().m_60913_(2f, 3f)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().m_60913_(-1f, 3_600_000f)));
    public static final Block SAND = register("sand", new FallingBlock(Properties.of().m_60978_(0.5f)));
    // A water source: no collision and no outline (rays stop on it only as a fluid), its fluid state is water.
    public static final Block WATER = register("water", new Block(Properties.of().noCollission().m_60978_(100f)) {
        // Water has no level property here, so it has a single state whose fluid is always a
        // source; in the game water has sixteen level states and its fluid follows the level.
        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return Shapes.m_83040_();
        }

        @Override
        public FluidState getFluidState(BlockState state) {
            return Fluids.WATER.defaultFluidState();
        }
    });
    public static final Block f_50058_ = register("glass", new Block(Properties.of().m_60978_(0.3f).m_60955_()));
    public static final Block f_50075_ = register("iron_block", new Block(Properties.of().m_60913_(5f, 6f)));
    public static final Block f_50077_ = register("tnt", new Block(Properties.of()));
    public static final Block f_50085_ = register("spawner", new Block(Properties.of().m_60978_(5f).m_60955_()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().m_60978_(2.5f)));
    public static final Block f_50091_ = register("crafting_table", new Block(Properties.of().m_60978_(2.5f)));
    public static final Block f_50094_ = register("furnace", new Block(Properties.of().m_60978_(3.5f)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of().m_60978_(3f).m_60955_()));
    public static final Block f_50142_ = register("nether_portal",
            new Block(Properties.of().noCollission().m_60978_(-1f).m_60953_(state -> 11)));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().m_60978_(0.2f).m_60955_()));
    public static final Block PISTON = register("piston", new PistonBaseBlock(Properties.of().m_60978_(1.5f)));
    public static final Block f_50257_ = register("end_portal",
            new Block(Properties.of().noCollission().m_60913_(-1f, 3_600_000f).m_60953_(state -> 15)));
    public static final Block f_50386_ = register("sea_lantern", new Block(Properties.of().m_60978_(0.3f).m_60953_(state -> 15)));
    public static final Block f_50495_ = register("lime_concrete", new Block(Properties.of().m_60978_(1.8f)));
    public static final Block f_50499_ = register("cyan_concrete", new Block(Properties.of().m_60978_(1.8f)));
    public static final Block f_50504_ = register("red_concrete", new Block(Properties.of().m_60978_(1.8f)));
    public static final Block f_50618_ = register("barrel", new Block(Properties.of().m_60978_(2.5f)));
    public static final Block f_50734_ = register("polished_blackstone", new Block(Properties.of().m_60913_(2f, 6f)));

    private Blocks() {
    }

    private static <T extends Block> T register(String id, T block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block);
    }
}
