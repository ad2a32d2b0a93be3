/*
 * Builds a one-chunk test world twice, once crossed by a diagonal river band and once as plain
 * desert, and runs the mod's desert_river_bank_patch feature on each. main constructs the mod on a
 * fresh event bus, posts the register event and only then looks the feature up by id. desertChunk
 * lays out the terrain, and place snapshots the surface with surfaceMap before and after the
 * feature runs, printing both grids side by side.
 */
package examples;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.dorritro.better_desert_river.DesertVeil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The host's part for better_desert_river: NeoForge constructs the mod and posts the register
 * event, then the game's generator hands the registered feature one chunk at a time.
 * Arguments: the chunk position, x and z (default 0 0).
 */
public final class DesertRiverExample {
    /**
     * One character per surface block for the printed grids; any block not listed here, sandstone
     * included, prints as '?'.
     */
    private static final Map<Block, Character> MAP_CHARS = Map.ofEntries(
            Map.entry(Blocks.SAND, '.'), Map.entry(Blocks.WATER, '~'), Map.entry(Blocks.GRASS_BLOCK, '#'),
            Map.entry(Blocks.COARSE_DIRT, '%'), Map.entry(Blocks.ROOTED_DIRT, 'r'), Map.entry(Blocks.MUD, 'm'),
            Map.entry(Blocks.CLAY, 'c'), Map.entry(Blocks.SHORT_GRASS, '"'), Map.entry(Blocks.FERN, 'f'),
            Map.entry(Blocks.TALL_GRASS, 'T'), Map.entry(Blocks.AZALEA, 'a'), Map.entry(Blocks.FLOWERING_AZALEA, 'A'),
            Map.entry(Blocks.DEAD_BUSH, 'd'), Map.entry(Blocks.SUGAR_CANE, '|'), Map.entry(Blocks.OAK_LOG, 'L'),
            Map.entry(Blocks.OAK_LEAVES, '@'), Map.entry(Blocks.FLOWERING_AZALEA_LEAVES, '*'));

    public static void main(String[] args) {
        // Missing arguments fall back to chunk 0 0; a non-numeric argument makes parseInt throw
        // NumberFormatException.
        ChunkPos chunk = new ChunkPos(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);

        IEventBus modEventBus = BusBuilder.builder().build();
        // The mod must be constructed on the bus before the event is posted, or its listeners
        // would not be attached when the event arrives.
        new DesertVeil(modEventBus);
        modEventBus.post(new RegisterEvent());
        // The registry returns an untyped feature, so the cast to the no-configuration type is
        // unchecked.
        @SuppressWarnings("unchecked")
        Feature<NoneFeatureConfiguration> feature = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE
                .get(ResourceLocation.fromNamespaceAndPath(DesertVeil.MOD_ID, "desert_river_bank_patch"));

        // Each call gets a freshly built level, so the second run starts from untouched terrain.
        place("Desert chunk crossed by a river", feature, desertChunk(chunk, true), chunk);
        place("Desert chunk without a river", feature, desertChunk(chunk, false), chunk);
        System.out.println("Legend: . sand  ~ water  # grass block  % coarse dirt  r rooted dirt  m mud  c clay  \" short grass"
                + "  f fern  T tall grass  a/A azalea  d dead bush  | sugar cane  L oak log  @ oak leaves  * flowering leaves");
    }

    /** Sand over sandstone at y 64; with a river, a band of river water at y 62-63 in the river biome. */
    public static WorldGenRegion desertChunk(ChunkPos chunk, boolean river) {
        WorldGenRegion level = new WorldGenRegion(-64, 384, ResourceLocation.withDefaultNamespace("desert"));
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int x = chunk.getMinBlockX() + localX;
                int z = chunk.getMinBlockZ() + localZ;
                // The band is 3 blocks wide around z = 5 + localX / 3, using integer division: at
                // localX 0 it covers localZ 4 to 6, and at localX 15 the centre is 10, so it
                // covers 9 to 11.
                boolean water = river && Math.abs(localZ - (5 + localX / 3)) <= 1;
                // Water columns stop one block lower, at 63, so their top block is water, while
                // dry columns end with sand at 64.
                for (int y = 56; y <= (water ? 63 : 64); y++) {
                    // y 56 to 59 is sandstone; above that, water columns get water at 62 and 63
                    // and sand below it, and every other block is sand.
                    Block block = y < 60 ? Blocks.SANDSTONE : water && y >= 62 ? Blocks.WATER : Blocks.SAND;
                    level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 2);
                }
                if (water) {
                    // Only the water columns get the river biome; all other columns keep the
                    // level's desert default.
                    level.setBiome(x, z, ResourceLocation.withDefaultNamespace("river"));
                }
            }
        }
        return level;
    }

    private static void place(String title, Feature<NoneFeatureConfiguration> feature, WorldGenRegion level, ChunkPos chunk) {
        List<String> before = surfaceMap(level, chunk);
        // The origin is the chunk's minimum corner at y 0.
        BlockPos origin = new BlockPos(chunk.getMinBlockX(), 0, chunk.getMinBlockZ());
        boolean placed = feature.place(new FeaturePlaceContext<>(level, origin, NoneFeatureConfiguration.INSTANCE));
        List<String> after = surfaceMap(level, chunk);
        System.out.println(title + " at chunk " + chunk.x + " " + chunk.z + ": place() returned " + placed);
        System.out.println("before             after");
        // Both maps span the same chunk, so each has 16 rows and the two lists line up row by row.
        for (int i = 0; i < before.size(); i++) {
            System.out.println(before.get(i) + "   " + after.get(i));
        }
        System.out.println();
    }

    /** One row per z, one character per x: the topmost block of each column. */
    public static List<String> surfaceMap(WorldGenRegion level, ChunkPos chunk) {
        List<String> rows = new ArrayList<>();
        for (int z = chunk.getMinBlockZ(); z <= chunk.getMaxBlockZ(); z++) {
            StringBuilder row = new StringBuilder();
            for (int x = chunk.getMinBlockX(); x <= chunk.getMaxBlockX(); x++) {
                // The WORLD_SURFACE_WG heightmap gives the y just above the highest non-air block,
                // so subtracting 1 lands on that block, for example 64 for a sand column.
                int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
                Block block = level.getBlockState(new BlockPos(x, y, z)).getBlock();
                row.append(MAP_CHARS.getOrDefault(block, '?'));
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
