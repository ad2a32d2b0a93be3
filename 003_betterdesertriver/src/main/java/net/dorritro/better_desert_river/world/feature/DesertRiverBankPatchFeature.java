/*
 * Turns desert river banks into greener ground with plants and small log-and-leaf bushes, one
 * whole chunk per call. place first samples the chunk for both river water and a sand or sandstone
 * surface. It then visits each column, finds its top solid block and measures the distance to
 * river water inside the same chunk. Deterministic noise decides whether that column joins a bank
 * patch; columns that pass get a replacement surface block chosen by distance band and may then
 * receive a plant and a bush. All randomness comes from noise2D and smoothNoise2D with fixed
 * salts, so the same coordinates always give the same result.
 */
package net.dorritro.better_desert_river.world.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.dorritro.better_desert_river.world.river.DesertRiverTags;

/**
 * Built with NoneFeatureConfiguration.CODEC, so it takes no configuration values; all tuning lives
 * in the constants and thresholds below.
 */
public final class DesertRiverBankPatchFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Farthest horizontal distance, in blocks, at which river water is looked for and a column can
     * still be patched; the square search spans 17 by 17 offsets around each column.
     */
    private static final int PATCH_RADIUS = 8;

    public DesertRiverBankPatchFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        // The whole 16 by 16 chunk containing the origin is processed, whatever block inside it
        // the origin points at.
        ChunkPos chunkPos = new ChunkPos(origin);

        // A 64-sample pre-check, so chunks lacking either river water or desert surface skip the
        // per-column distance scans, each of which probes up to 289 offsets.
        if (!chunkHasDesertRiver(level, chunkPos)) {
            return false;
        }

        boolean changed = false;

        // Columns are visited x-major, z-minor. Blocks placed earlier are read back later by the
        // azalea and dead bush spacing checks and by bush clearance, so this order decides which
        // column wins when two would crowd each other.
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int worldX = chunkPos.getMinBlockX() + localX;
                int worldZ = chunkPos.getMinBlockZ() + localZ;

                BlockPos ground = findGround(level, worldX, worldZ, chunkPos);

                if (ground == null) {
                    continue;
                }

                if (level.getBlockState(ground).is(net.minecraft.world.level.block.Blocks.WATER)) {
                    continue;
                }

                BlockState oldGround = level.getBlockState(ground);

                // Blocks with block entities, and anything outside the tag or the fixed list, are
                // left untouched, so only sandy or earthy surfaces are rewritten.
                if (!isSurfaceReplaceable(oldGround)) {
                    continue;
                }

                // -1 means no river water was found inside this chunk within the search square;
                // that case and distances past PATCH_RADIUS both drop the column, e.g. water only
                // at offset (6, 6) gives about 8.49 and is skipped.
                double waterDistance = getNearestRiverWaterDistance(level, ground, chunkPos);

                if (waterDistance < 0.0D || waterDistance > PATCH_RADIUS) {
                    continue;
                }

                // The side index feeds the salts below, so banks facing different directions get
                // their own on/off patterns; for example bankSide 2 gives a long-noise salt of
                // 26_681_363 and a section salt of 95_827_370.
                int bankSide = getNearestRiverWaterSide(level, ground, chunkPos);

                double longRiverNoise = smoothNoise2D(
                        ground.getX(),
                        ground.getZ(),
                        72.0D,
                        24_681_357L + bankSide * 1_000_003L
                );

                double sectionNoise = smoothNoise2D(
                        ground.getX(),
                        ground.getZ(),
                        34.0D,
                        91_827_364L + bankSide * 2_000_003L
                );

                // The 72-block field mostly decides where along the river patches appear, and the
                // 34-block field breaks them into sections; e.g. long 0.30 and section 0.40 give
                // 0.255 + 0.06 = 0.315, which just passes the 0.30 cut.
                double activity = longRiverNoise * 0.85D + sectionNoise * 0.15D;

                if (activity < 0.30D) {
                    continue;
                }

                double distanceNoise = smoothNoise2D(ground.getX(), ground.getZ(), 8.0D, 918_273L);
                // Jitters the measured distance by at most ±0.575 blocks, so band edges in
                // getGroundReplacement and tryPlaceVegetation wander instead of following exact
                // circles.
                double shapedDistance = waterDistance + (distanceNoise - 0.5D) * 1.15D;

                // Beyond 6.6 a column survives with a shrinking chance. The fade is 1 at 6.6, 0.5
                // at 7.3 and 0 at 8.0, and the column is dropped when edgeNoise exceeds it; past
                // 8.0 the fade is negative, so every column is dropped because edgeNoise is never
                // below 0.
                if (shapedDistance > 6.6D) {
                    double edgeNoise = smoothNoise2D(ground.getX(), ground.getZ(), 12.0D, 441_122L);
                    double edgeFade = 1.0D - ((shapedDistance - 6.6D) / 1.40D);

                    if (edgeNoise > edgeFade) {
                        continue;
                    }
                }

                BlockState newGround = getGroundReplacement(shapedDistance, ground.getX(), ground.getZ());

                // A replacement equal to the current block is not written, so changed reports only
                // real edits.
                if (!newGround.equals(oldGround)) {
                    // Flag 2 only updates clients, so neighbouring blocks are not notified of the
                    // change.
                    level.setBlock(ground, newGround, 2);
                    changed = true;
                }

                BlockPos plantPos = ground.above();

                // Vegetation needs an empty block on top. The leaf bush is tried independently
                // afterwards, and its log may overwrite a short grass or fern placed here in the
                // same step, because canPlaceBush tolerates those.
                if (level.isEmptyBlock(plantPos) && tryPlaceVegetation(level, ground, plantPos, shapedDistance)) {
                    changed = true;
                }

                if (tryPlaceLeafBush(level, ground, shapedDistance, activity)) {
                    changed = true;
                }
            }
        }

        // True when at least one ground, plant or bush block was set in this chunk.
        return changed;
    }

    /**
     * Samples every second column on both axes (64 of 256) and returns true as soon as river water
     * and a desert surface have each been seen, not necessarily in the same column.
     */
    private static boolean chunkHasDesertRiver(WorldGenLevel level, ChunkPos chunkPos) {
        boolean hasRiverWater = false;
        boolean hasDesertSurface = false;

        for (int localX = 0; localX < 16; localX += 2) {
            for (int localZ = 0; localZ < 16; localZ += 2) {
                int worldX = chunkPos.getMinBlockX() + localX;
                int worldZ = chunkPos.getMinBlockZ() + localZ;

                // WORLD_SURFACE_WG minus one is the topmost non-air block, which is where a
                // river's water surface sits.
                int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, worldX, worldZ) - 1;

                if (y < level.getMinBuildHeight()) {
                    continue;
                }

                BlockPos pos = new BlockPos(worldX, y, worldZ);

                if (isRiverWaterAroundY(level, pos, chunkPos)) {
                    hasRiverWater = true;
                }

                BlockPos ground = findGround(level, worldX, worldZ, chunkPos);

                if (ground != null && isDesertSurface(level.getBlockState(ground))) {
                    hasDesertSurface = true;
                }

                if (hasRiverWater && hasDesertSurface) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the first block that is neither air nor water, stepping down from the top non-air
     * block for at most 12 positions. Null comes back for columns topped by water, for columns
     * with no such block within that range, and below the minimum build height.
     */
    private static BlockPos findGround(WorldGenLevel level, int worldX, int worldZ, ChunkPos chunkPos) {
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, worldX, worldZ) - 1;

        if (y < level.getMinBuildHeight()) {
            return null;
        }

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos(worldX, y, worldZ);
        BlockState surfaceState = level.getBlockState(mutable);

        // Returning null here keeps riverbed columns out of both the patch loop and the
        // desert-surface check.
        if (surfaceState.is(net.minecraft.world.level.block.Blocks.WATER)) {
            return null;
        }

        for (int attempts = 0; attempts < 12; attempts++) {
            if (mutable.getY() < level.getMinBuildHeight()) {
                return null;
            }

            if (!isInsideChunk(chunkPos, mutable)) {
                return null;
            }

            BlockState state = level.getBlockState(mutable);

            if (!state.isAir() && !state.is(net.minecraft.world.level.block.Blocks.WATER)) {
                return mutable.immutable();
            }

            mutable.move(Direction.DOWN);
        }

        return null;
    }

    /**
     * Euclidean distance from ground to the nearest river water whose offset lies inside the
     * chunk, or -1 when there is none. For example, water at offset (3, 4) gives 5.0, while the
     * corner offset (8, 8) gives about 11.31, which place rejects as beyond PATCH_RADIUS.
     */
    private static double getNearestRiverWaterDistance(WorldGenLevel level, BlockPos ground, ChunkPos chunkPos) {
        double best = Double.MAX_VALUE;

        for (int dx = -PATCH_RADIUS; dx <= PATCH_RADIUS; dx++) {
            for (int dz = -PATCH_RADIUS; dz <= PATCH_RADIUS; dz++) {
                BlockPos check = ground.offset(dx, 0, dz);

                if (!isInsideChunk(chunkPos, check)) {
                    continue;
                }

                double distance = Math.sqrt(dx * dx + dz * dz);

                // Offsets no closer than the best so far are skipped before the up-to-four-block
                // water and biome probes, since they cannot improve the result.
                if (distance >= best) {
                    continue;
                }

                if (isRiverWaterAroundY(level, check, chunkPos)) {
                    best = distance;
                }
            }
        }

        return best == Double.MAX_VALUE ? -1.0D : best;
    }

    // Returns 0..3 for the dominant horizontal direction towards the nearest river water.
    private static int getNearestRiverWaterSide(WorldGenLevel level, BlockPos ground, ChunkPos chunkPos) {
        // Same search as getNearestRiverWaterDistance, but it keeps the winning offset; among
        // equally close water blocks the first in dx-then-dz order wins, because only a strictly
        // smaller distance replaces it.
        double best = Double.MAX_VALUE;
        int bestDx = 0;
        int bestDz = 0;

        for (int dx = -PATCH_RADIUS; dx <= PATCH_RADIUS; dx++) {
            for (int dz = -PATCH_RADIUS; dz <= PATCH_RADIUS; dz++) {
                BlockPos check = ground.offset(dx, 0, dz);

                if (!isInsideChunk(chunkPos, check)) {
                    continue;
                }

                double distance = Math.sqrt(dx * dx + dz * dz);

                if (distance >= best) {
                    continue;
                }

                if (isRiverWaterAroundY(level, check, chunkPos)) {
                    best = distance;
                    bestDx = dx;
                    bestDz = dz;
                }
            }
        }

        // Ties between the axes go to x: offset (3, -3) gives 0, (-3, 3) gives 1, (1, 4) gives 2
        // and (1, -4) gives 3. With no water found both offsets stay 0 and the result is 0, but
        // place only calls this after getting a non-negative distance.
        if (Math.abs(bestDx) >= Math.abs(bestDz)) {
            return bestDx >= 0 ? 0 : 1;
        }

        return bestDz >= 0 ? 2 : 3;
    }

    /**
     * Checks the given height, one block above and two below, so water lying a little lower than
     * the bank's ground level still counts at the same horizontal offset.
     */
    private static boolean isRiverWaterAroundY(WorldGenLevel level, BlockPos pos, ChunkPos chunkPos) {
        if (isRiverWater(level, pos, chunkPos)) {
            return true;
        }

        if (isRiverWater(level, pos.above(), chunkPos)) {
            return true;
        }

        if (isRiverWater(level, pos.below(), chunkPos)) {
            return true;
        }

        return isRiverWater(level, pos.below(2), chunkPos);
    }

    /**
     * Water counts only inside the chunk, and only when it or a horizontal neighbour is in a river
     * biome, so water in other biomes does not start patches.
     */
    private static boolean isRiverWater(WorldGenLevel level, BlockPos pos, ChunkPos chunkPos) {
        if (!isInsideChunk(chunkPos, pos)) {
            return false;
        }

        if (!level.getBlockState(pos).is(net.minecraft.world.level.block.Blocks.WATER)) {
            return false;
        }

        return isRiverBiomeNear(level, pos, chunkPos);
    }

    private static boolean isRiverBiomeNear(WorldGenLevel level, BlockPos pos, ChunkPos chunkPos) {
        if (isRiverBiome(level, pos)) {
            return true;
        }

        // A horizontal neighbour in a river biome also qualifies, which catches water right beside
        // a biome border; neighbours outside the chunk are ignored.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(direction);

            if (!isInsideChunk(chunkPos, side)) {
                continue;
            }

            if (isRiverBiome(level, side)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches any biome whose registry path contains river, such as river and frozen_river, in any
     * namespace; a biome holder without a key counts as not river.
     */
    private static boolean isRiverBiome(WorldGenLevel level, BlockPos pos) {
        return level.getBiome(pos)
                .unwrapKey()
                .map(key -> key.location().getPath().contains("river"))
                .orElse(false);
    }

    /**
     * Only these four blocks mark a chunk as desert for the pre-check; the wider list in
     * isSurfaceReplaceable decides what may be rewritten.
     */
    private static boolean isDesertSurface(BlockState state) {
        return state.is(net.minecraft.world.level.block.Blocks.SAND)
                || state.is(net.minecraft.world.level.block.Blocks.RED_SAND)
                || state.is(net.minecraft.world.level.block.Blocks.SANDSTONE)
                || state.is(net.minecraft.world.level.block.Blocks.RED_SANDSTONE);
    }

    /**
     * Picks the new surface by distance band: at most 1.9, 3.4, 5.2 or 7.1, and sand beyond.
     * Inside a band, a low wetPatch gives clay and then mud, and a low materialNoise gives grass,
     * rooted dirt and then coarse dirt, with sand otherwise. The thresholds shrink with distance,
     * so wet and green blocks thin out away from the water. For example, distance 2.5 with
     * wetPatch 0.50 and materialNoise 0.40 fails clay and mud and yields rooted dirt.
     */
    private static BlockState getGroundReplacement(double distance, int worldX, int worldZ) {
        double baseNoise = smoothNoise2D(worldX, worldZ, 4.5D, 772_233L);
        double detailNoise = noise2D(worldX, worldZ, 991_122L);

        // Blends a 4.5-block smooth field with a per-block hash, so materials form patches with
        // speckled edges; both inputs lie in [0, 1], so the blend does too.
        double materialNoise = baseNoise * 0.58D + detailNoise * 0.42D;

        double wetPatchNoise = smoothNoise2D(worldX, worldZ, 3.4D, 445_566L);
        double wetDetailNoise = noise2D(worldX, worldZ, 778_899L);

        double wetPatch = wetPatchNoise * 0.62D + wetDetailNoise * 0.38D;

        if (distance <= 1.9D) {
            if (wetPatch < 0.30D) {
                return net.minecraft.world.level.block.Blocks.CLAY.defaultBlockState();
            }

            if (wetPatch < 0.43D) {
                return net.minecraft.world.level.block.Blocks.MUD.defaultBlockState();
            }

            if (materialNoise < 0.56D) {
                return net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState();
            }

            if (materialNoise < 0.70D) {
                return net.minecraft.world.level.block.Blocks.ROOTED_DIRT.defaultBlockState();
            }

            if (materialNoise < 0.84D) {
                return net.minecraft.world.level.block.Blocks.COARSE_DIRT.defaultBlockState();
            }

            return net.minecraft.world.level.block.Blocks.SAND.defaultBlockState();
        }

        if (distance <= 3.4D) {
            if (wetPatch < 0.16D) {
                return net.minecraft.world.level.block.Blocks.CLAY.defaultBlockState();
            }

            if (wetPatch < 0.26D) {
                return net.minecraft.world.level.block.Blocks.MUD.defaultBlockState();
            }

            if (materialNoise < 0.36D) {
                return net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState();
            }

            if (materialNoise < 0.54D) {
                return net.minecraft.world.level.block.Blocks.ROOTED_DIRT.defaultBlockState();
            }

            if (materialNoise < 0.72D) {
                return net.minecraft.world.level.block.Blocks.COARSE_DIRT.defaultBlockState();
            }

            return net.minecraft.world.level.block.Blocks.SAND.defaultBlockState();
        }

        if (distance <= 5.2D) {
            if (wetPatch < 0.06D) {
                return net.minecraft.world.level.block.Blocks.CLAY.defaultBlockState();
            }

            if (wetPatch < 0.11D) {
                return net.minecraft.world.level.block.Blocks.MUD.defaultBlockState();
            }

            if (materialNoise < 0.10D) {
                return net.minecraft.world.level.block.Blocks.GRASS_BLOCK.defaultBlockState();
            }

            if (materialNoise < 0.27D) {
                return net.minecraft.world.level.block.Blocks.ROOTED_DIRT.defaultBlockState();
            }

            if (materialNoise < 0.45D) {
                return net.minecraft.world.level.block.Blocks.COARSE_DIRT.defaultBlockState();
            }

            return net.minecraft.world.level.block.Blocks.SAND.defaultBlockState();
        }

        // This outer band has no clay or mud, only occasional dirt among sand.
        if (distance <= 7.1D) {
            if (materialNoise < 0.08D) {
                return net.minecraft.world.level.block.Blocks.ROOTED_DIRT.defaultBlockState();
            }

            if (materialNoise < 0.22D) {
                return net.minecraft.world.level.block.Blocks.COARSE_DIRT.defaultBlockState();
            }

            return net.minecraft.world.level.block.Blocks.SAND.defaultBlockState();
        }

        // Shaped distances between 7.1 and 8.0 that survive the edge fade end up here and become
        // sand.
        return net.minecraft.world.level.block.Blocks.SAND.defaultBlockState();
    }

    /**
     * Chooses at most one plant for the block above ground by distance band, using a smooth field
     * for the kind and a per-block hash for rare picks; it returns true only if something was
     * placed. Each branch returns at once, so a failed placement never falls through to a later
     * option.
     */
    private static boolean tryPlaceVegetation(WorldGenLevel level, BlockPos ground, BlockPos plantPos, double distance) {
        double vegetationNoise = smoothNoise2D(plantPos.getX(), plantPos.getZ(), 4.5D, 551_199L);
        double rareNoise = noise2D(plantPos.getX(), plantPos.getZ(), 775_533L);

        if (distance <= 1.8D) {
            // Sugar cane needs water beside the ground block and a hash under 0.025, and
            // placeIfSurvives still applies the block's own survival rule.
            if (hasAdjacentWater(level, ground) && rareNoise < 0.025D) {
                return placeIfSurvives(level, plantPos, net.minecraft.world.level.block.Blocks.SUGAR_CANE.defaultBlockState());
            }

            if (vegetationNoise > 0.06D && vegetationNoise < 0.24D) {
                return placeIfSurvives(level, plantPos, net.minecraft.world.level.block.Blocks.SHORT_GRASS.defaultBlockState());
            }

            if (vegetationNoise >= 0.24D && vegetationNoise < 0.31D) {
                return placeIfSurvives(level, plantPos, net.minecraft.world.level.block.Blocks.FERN.defaultBlockState());
            }

            if (vegetationNoise >= 0.31D && vegetationNoise < 0.335D) {
                return placeTallGrass(level, plantPos);
            }

            return false;
        }

        if (distance <= 4.2D) {
            if (vegetationNoise < 0.17D) {
                return placeIfSurvives(level, plantPos, net.minecraft.world.level.block.Blocks.SHORT_GRASS.defaultBlockState());
            }

            if (vegetationNoise < 0.23D) {
                return placeIfSurvives(level, plantPos, net.minecraft.world.level.block.Blocks.FERN.defaultBlockState());
            }

            if (vegetationNoise < 0.26D) {
                return placeTallGrass(level, plantPos);
            }

            // A plain azalea comes from vegetation noise in [0.26, 0.285) with rare below 0.45. A
            // flowering one comes only from [0.285, 0.30) with rare below 0.30, because lower
            // noise with rare at 0.45 or more fails both tests.
            if (vegetationNoise < 0.285D && rareNoise < 0.45D) {
                return placeAzaleaIfNotClustered(level, plantPos, false);
            }

            if (vegetationNoise < 0.30D && rareNoise < 0.30D) {
                return placeAzaleaIfNotClustered(level, plantPos, true);
            }

            return false;
        }

        if (distance <= 6.8D) {
            if (vegetationNoise < 0.075D) {
                return placeIfSurvives(level, plantPos, net.minecraft.world.level.block.Blocks.SHORT_GRASS.defaultBlockState());
            }

            if (vegetationNoise < 0.11D) {
                return placeIfSurvives(level, plantPos, net.minecraft.world.level.block.Blocks.FERN.defaultBlockState());
            }

            if (vegetationNoise < 0.122D) {
                return placeTallGrass(level, plantPos);
            }

            // A dead bush is refused if another already stands within 4 blocks on both horizontal
            // axes and 1 vertically.
            if (vegetationNoise < 0.135D && !hasNearbyDeadBush(level, plantPos)) {
                return placeIfSurvives(level, plantPos, net.minecraft.world.level.block.Blocks.DEAD_BUSH.defaultBlockState());
            }
        }

        return false;
    }

    /**
     * Both halves are placed only when the spot and the block above are empty and the lower half
     * can survive there; the lower half is written first, then the upper.
     */
    private static boolean placeTallGrass(WorldGenLevel level, BlockPos pos) {
        if (!level.isEmptyBlock(pos) || !level.isEmptyBlock(pos.above())) {
            return false;
        }

        BlockState lower = net.minecraft.world.level.block.Blocks.TALL_GRASS
                .defaultBlockState()
                .setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER);

        BlockState upper = net.minecraft.world.level.block.Blocks.TALL_GRASS
                .defaultBlockState()
                .setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER);

        if (!lower.canSurvive(level, pos)) {
            return false;
        }

        level.setBlock(pos, lower, 2);
        level.setBlock(pos.above(), upper, 2);

        return true;
    }

    /**
     * hasNearbyAzalea reads blocks placed earlier in the same pass, so azaleas from this feature
     * stay spaced out.
     */
    private static boolean placeAzaleaIfNotClustered(WorldGenLevel level, BlockPos pos, boolean flowering) {
        if (hasNearbyAzalea(level, pos)) {
            return false;
        }

        BlockState state = flowering
                ? net.minecraft.world.level.block.Blocks.FLOWERING_AZALEA.defaultBlockState()
                : net.minecraft.world.level.block.Blocks.AZALEA.defaultBlockState();

        return placeIfSurvives(level, pos, state);
    }

    /**
     * Scans a 5 by 3 by 5 box, 75 positions including the centre, for either azalea kind.
     */
    private static boolean hasNearbyAzalea(WorldGenLevel level, BlockPos center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos check = center.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(check);

                    if (state.is(net.minecraft.world.level.block.Blocks.AZALEA)
                            || state.is(net.minecraft.world.level.block.Blocks.FLOWERING_AZALEA)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static boolean hasNearbyDeadBush(WorldGenLevel level, BlockPos center) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos check = center.offset(dx, dy, dz);

                    if (level.getBlockState(check).is(net.minecraft.world.level.block.Blocks.DEAD_BUSH)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Bushes only appear between shaped distances 2.0 and 6.3, where activity is at least 0.42 and
     * a per-block hash is at most 0.026, which makes them far rarer than ground plants.
     */
    private static boolean tryPlaceLeafBush(WorldGenLevel level, BlockPos ground, double distance, double activity) {
        if (distance < 2.0D || distance > 6.3D) {
            return false;
        }

        if (activity < 0.42D) {
            return false;
        }

        double bushNoise = noise2D(ground.getX(), ground.getZ(), 864_221L);

        if (bushNoise > 0.026D) {
            return false;
        }

        BlockPos base = ground.above();

        if (!canPlaceBush(level, base)) {
            return false;
        }

        placeLeafBush(level, base, ground.getX(), ground.getZ());
        return true;
    }

    /**
     * Requires earthy, non-sand ground under the base and a 5 by 4 by 5 box from base level
     * upward, 100 positions, holding only air, short grass, fern or dead bush. Anything else, such
     * as tall grass, azaleas, logs or leaves, rejects the spot, which keeps bushes from touching.
     */
    private static boolean canPlaceBush(WorldGenLevel level, BlockPos base) {
        BlockState ground = level.getBlockState(base.below());

        if (!ground.is(net.minecraft.world.level.block.Blocks.GRASS_BLOCK)
                && !ground.is(net.minecraft.world.level.block.Blocks.COARSE_DIRT)
                && !ground.is(net.minecraft.world.level.block.Blocks.ROOTED_DIRT)
                && !ground.is(net.minecraft.world.level.block.Blocks.MUD)
                && !ground.is(net.minecraft.world.level.block.Blocks.CLAY)) {
            return false;
        }

        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 3; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos check = base.offset(x, y, z);
                    BlockState state = level.getBlockState(check);

                    if (state.isAir()
                            || state.is(net.minecraft.world.level.block.Blocks.SHORT_GRASS)
                            || state.is(net.minecraft.world.level.block.Blocks.FERN)
                            || state.is(net.minecraft.world.level.block.Blocks.DEAD_BUSH)) {
                        continue;
                    }

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Writes a vertical oak log at base, then one of four leaf shapes picked by hash. Variant is 0
     * to 3, and is 4 only when the hash is exactly 1.0, which also leads to the sparse shape.
     */
    private static void placeLeafBush(WorldGenLevel level, BlockPos base, int worldX, int worldZ) {
        int variant = (int) (noise2D(worldX, worldZ, 991_001L) * 4.0D);

        BlockState log = net.minecraft.world.level.block.Blocks.OAK_LOG
                .defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);

        // The log goes first, and leaves only fill empty blocks, so no leaf ever replaces it.
        level.setBlock(base, log, 2);

        if (variant == 0) {
            placeLowRoundBush(level, base, worldX, worldZ);
            return;
        }

        if (variant == 1) {
            placeLeaningBush(level, base, worldX, worldZ);
            return;
        }

        if (variant == 2) {
            placeWideBush(level, base, worldX, worldZ);
            return;
        }

        placeSparseBush(level, base, worldX, worldZ);
    }

    /**
     * Places a top leaf, one leaf on each horizontal side, an upper side leaf wherever the
     * neighbour-coordinate hash is under 0.45, and one diagonal corner leaf. The salt offsets 10
     * to 13 and 20 to 23 come from the direction's 2D data value, giving each leaf its own
     * flowering roll.
     */
    private static void placeLowRoundBush(WorldGenLevel level, BlockPos base, int worldX, int worldZ) {
        placeBushLeaf(level, base.above(), isFloweringLeaf(worldX, worldZ, 1L));

        for (Direction direction : Direction.Plane.HORIZONTAL) {
            placeBushLeaf(level, base.relative(direction), isFloweringLeaf(worldX, worldZ, 10 + direction.get2DDataValue()));

            // The hash uses the neighbour's coordinates with one shared salt, so each direction
            // gets a separate roll.
            if (noise2D(worldX + direction.getStepX(), worldZ + direction.getStepZ(), 6_200L) < 0.45D) {
                placeBushLeaf(level, base.above().relative(direction), isFloweringLeaf(worldX, worldZ, 20 + direction.get2DDataValue()));
            }
        }

        Direction main = pickDirection(worldX, worldZ, 3_001L);
        // Diagonal leaf in the corner between main and its clockwise neighbour.
        placeBushLeaf(level, base.relative(main).relative(main.getClockWise()), isFloweringLeaf(worldX, worldZ, 30L));
    }

    /**
     * Leans toward main: leaves go above the base, at main and above it, optionally two out along
     * main, and on both sides; the sideA leaves never flower.
     */
    private static void placeLeaningBush(WorldGenLevel level, BlockPos base, int worldX, int worldZ) {
        Direction main = pickDirection(worldX, worldZ, 3_002L);
        Direction sideA = main.getClockWise();
        Direction sideB = main.getCounterClockWise();

        placeBushLeaf(level, base.above(), isFloweringLeaf(worldX, worldZ, 1L));
        placeBushLeaf(level, base.relative(main), isFloweringLeaf(worldX, worldZ, 2L));
        placeBushLeaf(level, base.relative(main).above(), isFloweringLeaf(worldX, worldZ, 3L));

        placeBushLeaf(level, base.relative(sideA), false);
        placeBushLeaf(level, base.relative(sideB), isFloweringLeaf(worldX, worldZ, 4L));

        if (noise2D(worldX, worldZ, 6_331L) < 0.55D) {
            placeBushLeaf(level, base.relative(main, 2), isFloweringLeaf(worldX, worldZ, 5L));
        }

        if (noise2D(worldX, worldZ, 6_332L) < 0.45D) {
            placeBushLeaf(level, base.relative(main).relative(sideA), false);
        }
    }

    /**
     * Spreads in all four directions from the log, with up to three extra hash-gated corner and
     * upper leaves; the leaves toward opposite and sideB never flower.
     */
    private static void placeWideBush(WorldGenLevel level, BlockPos base, int worldX, int worldZ) {
        Direction main = pickDirection(worldX, worldZ, 3_003L);
        Direction opposite = main.getOpposite();
        Direction sideA = main.getClockWise();
        Direction sideB = main.getCounterClockWise();

        placeBushLeaf(level, base.above(), isFloweringLeaf(worldX, worldZ, 1L));

        placeBushLeaf(level, base.relative(main), isFloweringLeaf(worldX, worldZ, 2L));
        placeBushLeaf(level, base.relative(opposite), false);

        placeBushLeaf(level, base.relative(sideA), isFloweringLeaf(worldX, worldZ, 3L));
        placeBushLeaf(level, base.relative(sideB), false);

        if (noise2D(worldX, worldZ, 6_441L) < 0.60D) {
            placeBushLeaf(level, base.relative(main).relative(sideA), isFloweringLeaf(worldX, worldZ, 4L));
        }

        if (noise2D(worldX, worldZ, 6_442L) < 0.45D) {
            placeBushLeaf(level, base.relative(opposite).relative(sideB), false);
        }

        if (noise2D(worldX, worldZ, 6_443L) < 0.50D) {
            placeBushLeaf(level, base.above().relative(sideA), isFloweringLeaf(worldX, worldZ, 5L));
        }
    }

    /**
     * The smallest shape: top, main and one hash-chosen side, with optional leaves above main and
     * behind the log.
     */
    private static void placeSparseBush(WorldGenLevel level, BlockPos base, int worldX, int worldZ) {
        Direction main = pickDirection(worldX, worldZ, 3_004L);
        Direction side = noise2D(worldX, worldZ, 3_005L) < 0.5D
                ? main.getClockWise()
                : main.getCounterClockWise();

        placeBushLeaf(level, base.above(), isFloweringLeaf(worldX, worldZ, 1L));
        placeBushLeaf(level, base.relative(main), isFloweringLeaf(worldX, worldZ, 2L));
        placeBushLeaf(level, base.relative(side), false);

        if (noise2D(worldX, worldZ, 6_551L) < 0.70D) {
            placeBushLeaf(level, base.relative(main).above(), isFloweringLeaf(worldX, worldZ, 3L));
        }

        if (noise2D(worldX, worldZ, 6_552L) < 0.42D) {
            placeBushLeaf(level, base.relative(main.getOpposite()), false);
        }
    }

    /**
     * Flowering when the hash for this column and salt is below 0.18; the 700_000 base keeps these
     * salts distinct from the shape salts.
     */
    private static boolean isFloweringLeaf(int worldX, int worldZ, long saltOffset) {
        return noise2D(worldX, worldZ, 700_000L + saltOffset) < 0.18D;
    }

    private static Direction pickDirection(int worldX, int worldZ, long salt) {
        // A hash in [0, 1] times 4 truncates to 0 to 3 for north, south, west or east; the value 4
        // from an exact 1.0 falls to east through default.
        int value = (int) (noise2D(worldX, worldZ, salt) * 4.0D);

        return switch (value) {
            case 0 -> Direction.NORTH;
            case 1 -> Direction.SOUTH;
            case 2 -> Direction.WEST;
            default -> Direction.EAST;
        };
    }

    /**
     * Only fills empty blocks, so leaves never overwrite the log, plants or terrain; setting
     * PERSISTENT to true exempts them from leaf decay.
     */
    private static void placeBushLeaf(WorldGenLevel level, BlockPos pos, boolean flowering) {
        if (!level.isEmptyBlock(pos)) {
            return;
        }

        var leaves = flowering
                ? net.minecraft.world.level.block.Blocks.FLOWERING_AZALEA_LEAVES.defaultBlockState()
                : net.minecraft.world.level.block.Blocks.OAK_LEAVES.defaultBlockState();

        leaves = leaves.setValue(net.minecraft.world.level.block.LeavesBlock.PERSISTENT, true);

        level.setBlock(pos, leaves, 2);
    }

    /**
     * True when any of the four horizontal neighbours, or the block above or below one of them, is
     * water; unlike isRiverWater, this ignores biome and chunk bounds.
     */
    private static boolean hasAdjacentWater(WorldGenLevel level, BlockPos ground) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = ground.relative(direction);

            if (level.getBlockState(side).is(net.minecraft.world.level.block.Blocks.WATER)
                    || level.getBlockState(side.above()).is(net.minecraft.world.level.block.Blocks.WATER)
                    || level.getBlockState(side.below()).is(net.minecraft.world.level.block.Blocks.WATER)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Writes only into an empty block, and only when the state's own canSurvive check passes at
     * that position.
     */
    private static boolean placeIfSurvives(WorldGenLevel level, BlockPos pos, BlockState state) {
        if (!level.isEmptyBlock(pos)) {
            return false;
        }

        if (!state.canSurvive(level, pos)) {
            return false;
        }

        level.setBlock(pos, state, 2);
        return true;
    }

    /**
     * A block entity rules a block out before the tag is even checked, so such a block is kept
     * even when tagged.
     */
    private static boolean isSurfaceReplaceable(BlockState state) {
        if (state.hasBlockEntity()) {
            return false;
        }

        if (state.is(DesertRiverTags.RIVER_REVIVAL_REPLACEABLE)) {
            return true;
        }

        return state.is(net.minecraft.world.level.block.Blocks.SAND)
                || state.is(net.minecraft.world.level.block.Blocks.RED_SAND)
                || state.is(net.minecraft.world.level.block.Blocks.SANDSTONE)
                || state.is(net.minecraft.world.level.block.Blocks.RED_SANDSTONE)
                || state.is(net.minecraft.world.level.block.Blocks.DIRT)
                || state.is(net.minecraft.world.level.block.Blocks.GRASS_BLOCK)
                || state.is(net.minecraft.world.level.block.Blocks.COARSE_DIRT)
                || state.is(net.minecraft.world.level.block.Blocks.ROOTED_DIRT)
                || state.is(net.minecraft.world.level.block.Blocks.MUD)
                || state.is(net.minecraft.world.level.block.Blocks.CLAY)
                || state.is(net.minecraft.world.level.block.Blocks.MOSS_BLOCK);
    }

    /**
     * Inclusive bounds on x and z only; y is ignored.
     */
    private static boolean isInsideChunk(ChunkPos chunkPos, BlockPos pos) {
        return pos.getX() >= chunkPos.getMinBlockX()
                && pos.getX() <= chunkPos.getMaxBlockX()
                && pos.getZ() >= chunkPos.getMinBlockZ()
                && pos.getZ() <= chunkPos.getMaxBlockZ();
    }

    /**
     * Value noise: hashes the four integer lattice corners around (x/scale, z/scale) and blends
     * them with smoothstep weights, so results stay in [0, 1] and change gradually over about
     * scale blocks. For example, x = 10 at scale 4.5 gives fx ≈ 2.222, x0 = 2 and a weight of
     * smoothStep(0.222) ≈ 0.126 toward the x1 corner.
     */
    private static double smoothNoise2D(int x, int z, double scale, long salt) {
        double fx = x / scale;
        double fz = z / scale;

        int x0 = fastFloor(fx);
        int z0 = fastFloor(fz);

        int x1 = x0 + 1;
        int z1 = z0 + 1;

        double tx = smoothStep(fx - x0);
        double tz = smoothStep(fz - z0);

        double v00 = noise2D(x0, z0, salt);
        double v10 = noise2D(x1, z0, salt);
        double v01 = noise2D(x0, z1, salt);
        double v11 = noise2D(x1, z1, salt);

        double a = interpolate(v00, v10, tx);
        double b = interpolate(v01, v11, tx);

        return interpolate(a, b, tz);
    }

    // Deterministic hash of the coordinates, mapped to [0, 1].
    private static double noise2D(int x, int z, long salt) {
        // Coordinates are widened to long before multiplying, and overflow wraps, so each input
        // still maps to one fixed value.
        long value = x * 341_873_128_712L
                + z * 132_897_987_541L
                + salt;

        // Arithmetic shifts and a multiply mix the high bits into the low 31, the only ones kept
        // below.
        value = (value ^ (value >> 13)) * 1_274_126_177L;
        value = value ^ (value >> 16);

        // Masking keeps 0 to 2^31 - 1, so dividing by Integer.MAX_VALUE yields 0.0 to 1.0
        // inclusive.
        long positive = value & 0x7fff_ffffL;

        return positive / (double) Integer.MAX_VALUE;
    }

    /**
     * A cast truncates toward zero, so a negative non-integer needs one subtracted: -2.3 casts to
     * -2 and becomes -3, while -2.0 stays -2. This keeps lattice cells correct at negative world
     * coordinates.
     */
    private static int fastFloor(double value) {
        int intValue = (int) value;

        return value < intValue ? intValue - 1 : intValue;
    }

    /**
     * 3t² - 2t³ maps 0 to 0 and 1 to 1 with zero slope at both ends, which hides the lattice
     * seams.
     */
    private static double smoothStep(double value) {
        return value * value * (3.0D - 2.0D * value);
    }

    /**
     * Linear blend that gives a at t = 0 and b at t = 1.
     */
    private static double interpolate(double a, double b, double t) {
        return a + (b - a) * t;
    }
}
