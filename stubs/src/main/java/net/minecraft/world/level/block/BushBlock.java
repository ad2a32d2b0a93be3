// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A plant: it survives only on one of its soils, and a water plant only with water beside that soil. */
public class BushBlock extends Block {
    private final Set<Block> soils;
    private final boolean needsWater;

    public BushBlock(String path, Set<Block> soils, boolean needsWater, Property<?>... properties) {
        super(path, false, properties);
        this.soils = soils;
        this.needsWater = needsWater;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos soil = pos.below();
        if (!soils.contains(level.getBlockState(soil).getBlock())) {
            return false;
        }
        if (!needsWater) {
            return true;
        }
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(soil.relative(direction)).is(Blocks.WATER)) {
                return true;
            }
        }
        return false;
    }
}
