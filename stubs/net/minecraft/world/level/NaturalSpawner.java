// Stand-in for Minecraft's NaturalSpawner: one pass of natural spawning around a player, with the
// game's per-category cap check in SpawnState.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;

/**
 * Makes one pack at one spot per category per pass, unlike the game's repeated attempts per chunk.
 */
public final class NaturalSpawner {
    // The 17 x 17 chunks around one player.
    public static final int MAGIC_NUMBER = 289;

    private NaturalSpawner() {
    }

    public static class SpawnState {
        private final int spawnableChunkCount;
        private final Object2IntOpenHashMap<MobCategory> mobCategoryCounts;

        SpawnState(int spawnableChunkCount, Object2IntOpenHashMap<MobCategory> mobCategoryCounts) {
            this.spawnableChunkCount = spawnableChunkCount;
            this.mobCategoryCounts = mobCategoryCounts;
        }

        public boolean canSpawnForCategoryGlobal(MobCategory category) {
            int cap = category.getMaxInstancesPerChunk() * spawnableChunkCount / MAGIC_NUMBER;
            return mobCategoryCounts.getInt(category) < cap;
        }
    }

    public static Object2IntOpenHashMap<MobCategory> countMobs(ServerLevel level) {
        Object2IntOpenHashMap<MobCategory> counts = new Object2IntOpenHashMap<>();
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof Mob) {
                counts.addTo(entity.getType().getCategory(), 1);
            }
        }
        return counts;
    }

    /**
     * For each category under its cap, one pack picked by weight from the biome's list, at a
     * ground spot 24 to 48 blocks from the player.
     */
    public static void spawnForPlayer(ServerLevel level, Entity player) {
        // The chunk count is fixed at MAGIC_NUMBER, so each cap is the per-chunk max, e.g. 70 *
        // 289 / 289 = 70 monsters, where the game scales by the chunks around players.
        SpawnState state = new SpawnState(MAGIC_NUMBER, countMobs(level));
        RandomSource random = level.getRandom();
        for (MobCategory category : MobCategory.values()) {
            if (category == MobCategory.MISC || !state.canSpawnForCategoryGlobal(category)) {
                continue;
            }
            double angle = random.nextDouble() * 2.0 * Math.PI;
            int distance = 24 + random.nextInt(25);
            BlockPos spot = BlockPos.containing(player.getX() + Math.cos(angle) * distance, ServerLevel.GROUND_Y + 1,
                    player.getZ() + Math.sin(angle) * distance);
            List<Biome.SpawnerData> mobs = level.getBiome(spot).value().getMobs(category);
            int weight = random.nextInt(Math.max(1, mobs.stream().mapToInt(Biome.SpawnerData::weight).sum()));
            for (Biome.SpawnerData data : mobs) {
                weight -= data.weight();
                if (weight < 0) {
                    spawnPack(level, spot, data, random);
                    break;
                }
            }
        }
    }

    private static void spawnPack(ServerLevel level, BlockPos spot, Biome.SpawnerData data, RandomSource random) {
        int size = data.minCount() + random.nextInt(data.maxCount() - data.minCount() + 1);
        for (int i = 0; i < size; i++) {
            if (data.type().create(level, EntitySpawnReason.NATURAL) instanceof Mob mob) {
                mob.snapTo(spot.getX() + random.nextInt(5) - 1.5, spot.getY(), spot.getZ() + random.nextInt(5) - 1.5, 0.0F, 0.0F);
                if (mob.checkSpawnRules(level, EntitySpawnReason.NATURAL)) {
                    // Each member gets null group data, where the game passes each result of
                    // finalizeSpawn on to the next member of the pack.
                    mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.NATURAL, null);
                    level.addFreshEntity(mob);
                }
            }
        }
    }
}
