/*
 * Data model that Gson fills from the JSON config: global caps per spawn category, per-mob spawn
 * rules keyed by mob id, and extra spawn entries grouped under string keys. Field initializers
 * provide the defaults for keys missing from the JSON. normalize() repairs what deserialization
 * can leave behind: null sections get defaults, null or blank entries are dropped, ids are
 * lowercased and numbers are clamped into range. The nested types normalize their own fields and
 * are reached only through ModConfig.normalize, sharing the clamping helpers at the end of the
 * class.
 */
package mob.control.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ModConfig {
    public Map<String, Integer> globalMobCaps = defaultCaps();
    public Map<String, SpawnRule> spawnRules = new LinkedHashMap<>();
    public Map<String, List<BiomeSpawnAddition>> biomeSpawnAdditions = new LinkedHashMap<>();

    /**
     * Builds a new map on each call, so normalize can copy entries into a user map without sharing
     * state.
     */
    public static Map<String, Integer> defaultCaps() {
        Map<String, Integer> caps = new LinkedHashMap<>();
        caps.put("monster", 70);
        caps.put("creature", 10);
        caps.put("ambient", 15);
        caps.put("underground_water_creature", 5);
        caps.put("water_creature", 5);
        caps.put("water_ambient", 20);
        caps.put("axolotls", 5);
        return caps;
    }

    public SpawnRule getOrCreateRule(String mobId) {
        // A new rule is stored under the id exactly as given; it is lowercased only by the next
        // normalize.
        return spawnRules.computeIfAbsent(mobId, ignored -> new SpawnRule());
    }

    public void normalize() {
        if (globalMobCaps == null) {
            globalMobCaps = defaultCaps();
        } else {
            // Missing categories are added with default caps; caps already present keep their
            // values.
            defaultCaps().forEach(globalMobCaps::putIfAbsent);
            // Null caps become 0 and negatives are raised to 0, e.g. -5 becomes 0.
            globalMobCaps.replaceAll((key, value) -> Math.max(0, value == null ? 0 : value));
        }

        if (spawnRules == null) {
            spawnRules = new LinkedHashMap<>();
        }
        // The map is rebuilt because keys change case; if "Minecraft:Zombie" and
        // "minecraft:zombie" both exist, the one later in iteration order wins.
        Map<String, SpawnRule> normalizedRules = new LinkedHashMap<>();
        spawnRules.forEach((id, rule) -> {
            if (id != null && !id.isBlank() && rule != null) {
                rule.normalize();
                normalizedRules.put(id.toLowerCase(Locale.ROOT), rule);
            }
        });
        spawnRules = normalizedRules;

        if (biomeSpawnAdditions == null) {
            biomeSpawnAdditions = new LinkedHashMap<>();
        }
        // Only null lists are removed here; keys of this map are left as written.
        biomeSpawnAdditions.values().removeIf(value -> value == null);
        biomeSpawnAdditions.values().forEach(additions -> {
            // Entries with no mob id are removed before normalizing, because
            // BiomeSpawnAddition.normalize calls trim on mob.
            additions.removeIf(addition -> addition == null || addition.mob == null || addition.mob.isBlank());
            additions.forEach(BiomeSpawnAddition::normalize);
        });
    }

    public static final class SpawnRule {
        public boolean globalEnabled = true;
        public float globalSpawnRatePercent = 100.0F;
        public List<String> disabledDimensions = new ArrayList<>();
        public List<String> disabledBiomes = new ArrayList<>();
        public List<String> disabledSpawnTypes = new ArrayList<>();
        public Map<String, Float> dimensionRates = new LinkedHashMap<>();
        public Map<String, Float> biomeRates = new LinkedHashMap<>();
        public HeightLimits heightLimits = new HeightLimits();
        public LightLimits lightLimits = new LightLimits();
        public List<String> allowedSpawnBlocks = new ArrayList<>();
        public TimeConditions timeConditions = new TimeConditions();
        public AttributeMultipliers attributeMultipliers = new AttributeMultipliers();
        public ProximityRules proximityRules = new ProximityRules();
        public WeatherConditions weatherConditions = new WeatherConditions();
        public String replaceWith = "";
        public float xpMultiplier = 1.0F;
        public float lootMultiplier = 1.0F;

        /**
         * Private, so it runs only from ModConfig.normalize, after null rules have been filtered
         * out.
         */
        private void normalize() {
            globalSpawnRatePercent = rate(globalSpawnRatePercent);
            disabledDimensions = list(disabledDimensions, false);
            disabledBiomes = list(disabledBiomes, false);
            // Spawn type names are uppercased while dimension, biome and block ids are lowercased.
            disabledSpawnTypes = list(disabledSpawnTypes, true);
            dimensionRates = rates(dimensionRates);
            biomeRates = rates(biomeRates);
            heightLimits = heightLimits == null ? new HeightLimits() : heightLimits;
            heightLimits.normalize();
            lightLimits = lightLimits == null ? new LightLimits() : lightLimits;
            lightLimits.normalize();
            allowedSpawnBlocks = list(allowedSpawnBlocks, false);
            timeConditions = timeConditions == null ? new TimeConditions() : timeConditions;
            // A negative day count is raised to 0.
            timeConditions.minWorldDays = Math.max(0, timeConditions.minWorldDays);
            attributeMultipliers = attributeMultipliers == null ? new AttributeMultipliers() : attributeMultipliers;
            attributeMultipliers.normalize();
            proximityRules = proximityRules == null ? new ProximityRules() : proximityRules;
            proximityRules.normalize();
            weatherConditions = weatherConditions == null ? new WeatherConditions() : weatherConditions;
            // Null becomes an empty string; any other value is trimmed and lowercased like the
            // other ids.
            replaceWith = replaceWith == null ? "" : replaceWith.trim().toLowerCase(Locale.ROOT);
            xpMultiplier = multiplier(xpMultiplier);
            lootMultiplier = multiplier(lootMultiplier);
        }
    }

    public static final class HeightLimits {
        /**
         * The defaults cover the whole int range, so an unset limit never excludes a height.
         */
        public int minY = Integer.MIN_VALUE;
        public int maxY = Integer.MAX_VALUE;

        private void normalize() {
            // Reversed bounds are swapped, not rejected: minY 80 and maxY 10 become 10 to 80.
            if (minY > maxY) {
                int oldMin = minY;
                minY = maxY;
                maxY = oldMin;
            }
        }
    }

    public static final class LightLimits {
        public int minLight = 0;
        public int maxLight = 15;

        private void normalize() {
            // Clamping happens before the swap: min 20 and max -3 become 15 and 0, then swap to 0
            // to 15.
            minLight = Math.clamp(minLight, 0, 15);
            maxLight = Math.clamp(maxLight, 0, 15);
            if (minLight > maxLight) {
                int oldMin = minLight;
                minLight = maxLight;
                maxLight = oldMin;
            }
        }
    }

    public static final class TimeConditions {
        public boolean dayOnly;
        public boolean nightOnly;
        public int minWorldDays;
    }

    public static final class AttributeMultipliers {
        public float maxHealth = 1.0F;
        public float movementSpeed = 1.0F;
        public float attackDamage = 1.0F;

        private void normalize() {
            maxHealth = multiplier(maxHealth);
            movementSpeed = multiplier(movementSpeed);
            attackDamage = multiplier(attackDamage);
        }
    }

    public static final class ProximityRules {
        public double minDistanceToPlayers = 0.0D;
        // A negative value means no upper distance limit
        public double maxDistanceToPlayers = -1.0D;

        private void normalize() {
            // NaN, infinite and negative minimums all become 0.
            minDistanceToPlayers = finite(minDistanceToPlayers) ? Math.max(0.0D, minDistanceToPlayers) : 0.0D;
            maxDistanceToPlayers = finite(maxDistanceToPlayers) ? maxDistanceToPlayers : -1.0D;
            // A non-negative maximum below the minimum is raised to it, e.g. min 24 and max 10
            // give max 24; a negative maximum is left as unlimited.
            if (maxDistanceToPlayers >= 0.0D && maxDistanceToPlayers < minDistanceToPlayers) {
                maxDistanceToPlayers = minDistanceToPlayers;
            }
        }
    }

    public static final class WeatherConditions {
        public boolean rainOnly;
        public boolean thunderOnly;
        public boolean clearOnly;
    }

    public static final class BiomeSpawnAddition {
        public String mob = "minecraft:pig";
        public int weight = 1;
        public int minGroup = 1;
        public int maxGroup = 1;

        private void normalize() {
            mob = mob.trim().toLowerCase(Locale.ROOT);
            // Weight and group size are at least 1, and maxGroup is at least minGroup: 4 and 2
            // become 4 and 4.
            weight = Math.max(1, weight);
            minGroup = Math.max(1, minGroup);
            maxGroup = Math.max(minGroup, maxGroup);
        }
    }

    /**
     * A null list gives an empty list; null and blank items are dropped and the rest trimmed.
     */
    private static List<String> list(List<String> values, boolean uppercase) {
        if (values == null) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        for (String value : values) {
            if (value != null && !value.isBlank()) {
                String normalized = value.trim();
                result.add(uppercase ? normalized.toUpperCase(Locale.ROOT) : normalized.toLowerCase(Locale.ROOT));
            }
        }
        return result;
    }

    /**
     * A null map gives an empty one; null or blank keys and null values are dropped, and keys that
     * collide after lowercasing keep the last value.
     */
    private static Map<String, Float> rates(Map<String, Float> values) {
        Map<String, Float> result = new LinkedHashMap<>();
        if (values != null) {
            values.forEach((key, value) -> {
                if (key != null && !key.isBlank() && value != null) {
                    result.put(key.toLowerCase(Locale.ROOT), rate(value));
                }
            });
        }
        return result;
    }

    private static float rate(float value) {
        // Non-finite rates fall back to 100; others are clamped to 0..100, so 150 gives 100 and -3
        // gives 0.
        return Float.isFinite(value) ? Math.clamp(value, 0.0F, 100.0F) : 100.0F;
    }

    private static float multiplier(float value) {
        // Non-finite multipliers fall back to 1; negatives become 0 and there is no upper bound.
        return Float.isFinite(value) ? Math.max(0.0F, value) : 1.0F;
    }

    private static boolean finite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }
}
