// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** The world a feature reads and edits: block states by position and a biome per column. */
public class WorldGenRegion implements WorldGenLevel {
    private final int minBuildHeight;
    private final int maxBuildHeight;
    private final Holder<Biome> defaultBiome;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Holder<Biome>> biomes = new HashMap<>();

    public WorldGenRegion(int minBuildHeight, int height, ResourceLocation defaultBiome) {
        this.minBuildHeight = minBuildHeight;
        this.maxBuildHeight = minBuildHeight + height;
        this.defaultBiome = biome(defaultBiome);
    }

    private static Holder<Biome> biome(ResourceLocation id) {
        return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, id), new Biome());
    }

    public void setBiome(int x, int z, ResourceLocation id) {
        biomes.put(new BlockPos(x, 0, z), biome(id));
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // Biomes here are kept per x-z column; the game's vary with y in 4-block cells.
        return biomes.getOrDefault(new BlockPos(pos.getX(), 0, pos.getZ()), defaultBiome);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < minBuildHeight || pos.getY() >= maxBuildHeight) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos.immutable());
        } else {
            blocks.put(pos.immutable(), state);
        }
        return true;
    }

    @Override
    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = maxBuildHeight - 1; y >= minBuildHeight; y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
                return y + 1;
            }
        }
        return minBuildHeight;
    }

    @Override
    public int getMinBuildHeight() {
        return minBuildHeight;
    }
}
