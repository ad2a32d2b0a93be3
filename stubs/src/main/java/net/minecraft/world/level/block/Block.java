// Stand-in for the game (Minecraft 1.21.1), which can't be had here: the members the mods call, doing plain work.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final ResourceLocation id;
    private final boolean blockEntity;
    private final BlockState defaultState;

    public Block(String path, boolean blockEntity, Property<?>... properties) {
        // Every block's id is in the minecraft namespace and comes from the constructor; the
        // game's blocks get their id from registration.
        this.id = ResourceLocation.withDefaultNamespace(path);
        this.blockEntity = blockEntity;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.defaultValue());
        }
        this.defaultState = new BlockState(this, values);
    }

    public ResourceLocation id() {
        return id;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isAir() {
        return this == Blocks.AIR;
    }

    public boolean hasBlockEntity() {
        return blockEntity;
    }

    /** Blocks stand anywhere; plants override this. */
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
