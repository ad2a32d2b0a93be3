// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.world.level.block;

import java.util.Set;

public final class Blocks {
    public static final Block AIR = new Block("air", false);
    public static final Block WATER = new Block("water", false);
    public static final Block STONE = new Block("stone", false);
    public static final Block SAND = new Block("sand", false);
    public static final Block RED_SAND = new Block("red_sand", false);
    public static final Block SUSPICIOUS_SAND = new Block("suspicious_sand", true);
    public static final Block SANDSTONE = new Block("sandstone", false);
    public static final Block RED_SANDSTONE = new Block("red_sandstone", false);
    public static final Block GRAVEL = new Block("gravel", false);
    public static final Block DIRT = new Block("dirt", false);
    public static final Block GRASS_BLOCK = new Block("grass_block", false);
    public static final Block COARSE_DIRT = new Block("coarse_dirt", false);
    public static final Block ROOTED_DIRT = new Block("rooted_dirt", false);
    public static final Block MUD = new Block("mud", false);
    public static final Block CLAY = new Block("clay", false);
    public static final Block MOSS_BLOCK = new Block("moss_block", false);

    /**
     * The game's plant soils come from the dirt tag, which also holds podzol and mycelium; grass
     * and ferns may stand on farmland too.
     */
    private static final Set<Block> DIRT_SOILS = Set.of(GRASS_BLOCK, DIRT, COARSE_DIRT, ROOTED_DIRT, MUD, MOSS_BLOCK);
    private static final Set<Block> DRY_SOILS = Set.of(SAND, RED_SAND, GRASS_BLOCK, DIRT, COARSE_DIRT, ROOTED_DIRT, MUD, MOSS_BLOCK);
    private static final Set<Block> AZALEA_SOILS = Set.of(GRASS_BLOCK, DIRT, COARSE_DIRT, ROOTED_DIRT, MUD, MOSS_BLOCK, CLAY);

    public static final Block SHORT_GRASS = new BushBlock("short_grass", DIRT_SOILS, false);
    public static final Block FERN = new BushBlock("fern", DIRT_SOILS, false);
    public static final Block TALL_GRASS = new DoublePlantBlock("tall_grass", DIRT_SOILS);
    public static final Block DEAD_BUSH = new BushBlock("dead_bush", DRY_SOILS, false);
    /**
     * Sugar cane can't stand on sugar cane here, though the game allows it.
     */
    public static final Block SUGAR_CANE = new BushBlock("sugar_cane", DRY_SOILS, true);
    public static final Block AZALEA = new BushBlock("azalea", AZALEA_SOILS, false);
    public static final Block FLOWERING_AZALEA = new BushBlock("flowering_azalea", AZALEA_SOILS, false);
    public static final Block OAK_LOG = new RotatedPillarBlock("oak_log");
    public static final Block OAK_LEAVES = new LeavesBlock("oak_leaves");
    public static final Block FLOWERING_AZALEA_LEAVES = new LeavesBlock("flowering_azalea_leaves");

    private Blocks() {
    }
}
