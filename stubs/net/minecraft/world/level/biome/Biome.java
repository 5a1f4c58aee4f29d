// Stand-in for Minecraft's Biome: its weighted natural spawn list per mob category.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Keeps only spawn lists; the game's biome also carries climate and effects.
 */
public final class Biome {
    private final Map<MobCategory, List<SpawnerData>> spawns = new EnumMap<>(MobCategory.class);

    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
    }

    public Biome addSpawn(MobCategory category, SpawnerData data) {
        spawns.computeIfAbsent(category, ignored -> new ArrayList<>()).add(data);
        return this;
    }

    public List<SpawnerData> getMobs(MobCategory category) {
        return spawns.getOrDefault(category, List.of());
    }
}
