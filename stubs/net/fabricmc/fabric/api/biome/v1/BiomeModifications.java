// Stand-in for Fabric API's BiomeModifications: adds a natural spawn to the selected biomes.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;

public final class BiomeModifications {
    private BiomeModifications() {
    }

    public static void addSpawn(Predicate<ResourceKey<Biome>> selector, MobCategory category, EntityType<?> type,
            int weight, int minGroupSize, int maxGroupSize) {
        // Fabric applies this when the server loads biomes; this stub edits only biomes already
        // registered.
        for (Identifier id : BuiltInRegistries.BIOME.keySet()) {
            if (selector.test(ResourceKey.create(Registries.BIOME, id))) {
                BuiltInRegistries.BIOME.getValue(id).addSpawn(category, new Biome.SpawnerData(type, weight, minGroupSize, maxGroupSize));
            }
        }
    }
}
