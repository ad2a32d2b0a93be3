/*
 * Builds small chunks in memory, runs the registered river bank patch feature on them and checks
 * where it acts and what it changes. The mod is constructed once and its registry event is posted
 * before any feature lookup. chunk lays out a desert with a three-row river, place runs the
 * feature at the origin, and column and changedBankColumns read the result back.
 */
package net.dorritro.better_desert_river;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.dorritro.better_desert_river.registry.ModFeatures;
import net.dorritro.better_desert_river.world.feature.DesertRiverBankPatchFeature;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DesertRiverBankPatchFeatureTest {
    private static final ResourceLocation RIVER = ResourceLocation.withDefaultNamespace("river");

    @BeforeAll
    static void startMod() {
        IEventBus modEventBus = BusBuilder.builder().build();
        new DesertVeil(modEventBus);
        modEventBus.post(new RegisterEvent());
    }

    /** A chunk at 0 0: `top` at y 64 over sand, `bank` on the rows beside a river band at z 6-8. */
    private static WorldGenRegion chunk(Block top, Block bank, Block water, ResourceLocation waterBiome) {
        // The region's base biome is desert; only the river columns get the biome passed in.
        WorldGenRegion level = new WorldGenRegion(-64, 384, ResourceLocation.withDefaultNamespace("desert"));
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                boolean river = z >= 6 && z <= 8;
                // River columns stop at y 63 while dry ones reach y 64, so the river sits one
                // block below the land.
                for (int y = 58; y <= (river ? 63 : 64); y++) {
                    // Traced: in river rows y 62 and 63 are water, anything else below 64 is sand,
                    // and at y 64 rows 4, 5, 9 and 10 take the bank block while the rest take the
                    // top block.
                    Block block = river && y >= 62 ? water : y < 64 ? Blocks.SAND : Math.abs(z - 7) <= 3 ? bank : top;
                    level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 2);
                }
                if (river) {
                    level.setBiome(x, z, waterBiome);
                }
            }
        }
        return level;
    }

    private static boolean place(WorldGenLevel level) {
        return ModFeatures.DESERT_RIVER_BANK_PATCH.get().place(
                new FeaturePlaceContext<>(level, new BlockPos(0, 0, 0), NoneFeatureConfiguration.INSTANCE));
    }

    private static List<BlockState> column(WorldGenLevel level) {
        List<BlockState> states = new ArrayList<>();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Reads y 62 to 68 over the whole chunk in a fixed order, so two lists compare
                // equal only when no block in that band changed.
                for (int y = 62; y <= 68; y++) {
                    states.add(level.getBlockState(new BlockPos(x, y, z)));
                }
            }
        }
        return states;
    }

    private static int changedBankColumns(WorldGenLevel level, Block bank) {
        int changed = 0;
        for (int x = 0; x < 16; x++) {
            for (int z = 4; z <= 10; z++) {
                // With z running from 4 to 10 and the river rows 6 to 8 skipped, this counts the
                // bank rows only, at most 64 columns.
                if (Math.abs(z - 7) > 1 && !level.getBlockState(new BlockPos(x, 64, z)).is(bank)) {
                    changed++;
                }
            }
        }
        return changed;
    }

    @Test
    void registeredFeatureGreensTheBanksOfADesertRiverOnly() {
        WorldGenRegion river = chunk(Blocks.SAND, Blocks.SAND, Blocks.WATER, RIVER);
        // On an all-sand desert river the feature reports success and turns more than ten blocks
        // in the band into green soils, while the river water at z 7 stays.
        assertTrue(place(river));
        long green = column(river).stream().filter(s -> s.is(Blocks.GRASS_BLOCK) || s.is(Blocks.MUD) || s.is(Blocks.CLAY)
                || s.is(Blocks.COARSE_DIRT) || s.is(Blocks.ROOTED_DIRT)).count();
        assertTrue(green > 10, "banks turned: " + green);
        for (int x = 0; x < 16; x++) {
            assertTrue(river.getBlockState(new BlockPos(x, 63, 7)).is(Blocks.WATER));
        }

        WorldGenRegion dry = chunk(Blocks.SAND, Blocks.SAND, Blocks.SAND, ResourceLocation.withDefaultNamespace("desert"));
        List<BlockState> before = column(dry);
        // Without water or a river biome it reports false and leaves every block as it was.
        assertFalse(place(dry));
        assertEquals(before, column(dry));
    }

    @Test
    void chunkNeedsRiverWaterAndADesertTop() {
        WorldGenRegion grassy = chunk(Blocks.GRASS_BLOCK, Blocks.GRASS_BLOCK, Blocks.WATER, RIVER);
        // A grass top fails, water in a desert biome fails, and the frozen_river biome passes, so
        // the feature needs both the water and a river-named biome.
        assertFalse(place(grassy), "no sand or sandstone top");
        WorldGenRegion lake = chunk(Blocks.SAND, Blocks.SAND, Blocks.WATER, ResourceLocation.withDefaultNamespace("desert"));
        assertFalse(place(lake), "water outside a river biome");
        WorldGenRegion frozen = chunk(Blocks.SAND, Blocks.SAND, Blocks.WATER, ResourceLocation.withDefaultNamespace("frozen_river"));
        assertTrue(place(frozen), "any biome named river counts");
    }

    @Test
    void onlyListedOrTaggedGroundWithoutBlockEntityIsReplaced() {
        for (Block listed : List.of(Blocks.DIRT, Blocks.GRAVEL)) {
            WorldGenRegion level = chunk(Blocks.SAND, listed, Blocks.WATER, RIVER);
            place(level);
            assertNotEquals(0, changedBankColumns(level, listed), listed + " is replaceable");
        }
        // Stone and suspicious sand, the latter holding a block entity, keep every bank column
        // unchanged.
        for (Block kept : List.of(Blocks.STONE, Blocks.SUSPICIOUS_SAND)) {
            WorldGenRegion level = chunk(Blocks.SAND, kept, Blocks.WATER, RIVER);
            place(level);
            assertEquals(0, changedBankColumns(level, kept), kept + " stays");
        }
    }

    @Test
    void bushNeedsConvertedSoilAndAClearBox() throws Exception {
        // The private static check is reached by reflection and invoked with a null receiver.
        Method canPlaceBush = DesertRiverBankPatchFeature.class.getDeclaredMethod("canPlaceBush", WorldGenLevel.class, BlockPos.class);
        canPlaceBush.setAccessible(true);
        // The bush base is at 8 65 8, with its soil the block at y 64 below it.
        BlockPos base = new BlockPos(8, 65, 8);
        WorldGenRegion level = new WorldGenRegion(-64, 384, RIVER);
        level.setBlock(base.below(), Blocks.SAND.defaultBlockState(), 2);
        assertFalse((boolean) canPlaceBush.invoke(null, level, base), "sand soil");

        level.setBlock(base.below(), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
        // Short grass at offset 2 3 -2 from the base sits inside the checked box without blocking
        // it.
        level.setBlock(base.offset(2, 3, -2), Blocks.SHORT_GRASS.defaultBlockState(), 2);
        assertTrue((boolean) canPlaceBush.invoke(null, level, base), "grass soil, only short grass in the box");

        level.setBlock(base.offset(-2, 3, 2), Blocks.OAK_LEAVES.defaultBlockState(), 2);
        assertFalse((boolean) canPlaceBush.invoke(null, level, base), "leaves in the box");
        // Leaves moved from x offset -2 to -3 no longer block, so at that height the box reaches
        // two blocks toward negative x but not three.
        level.setBlock(base.offset(-3, 3, 2), Blocks.OAK_LEAVES.defaultBlockState(), 2);
        level.setBlock(base.offset(-2, 3, 2), Blocks.AIR.defaultBlockState(), 2);
        assertTrue((boolean) canPlaceBush.invoke(null, level, base), "leaves outside the box");
    }
}
