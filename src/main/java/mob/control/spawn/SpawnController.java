/*
 * Applies per-entity-type config rules to mobs. canSpawn decides whether a spawn goes ahead by
 * checking place, environment, nearby players and a random rate. applyAttributes scales health,
 * speed and damage, and the loot and XP helpers expose or apply the configured multipliers.
 * tryReplacement spawns a configured substitute mob in the original's place. Every entry point
 * looks up the rule by the type's registry id, and a type with no rule is left unchanged. Shared
 * static state limits nested replacements per thread and warns once about each bad replacement id.
 */
package mob.control.spawn;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mob.control.ViperSpawnControl;
import mob.control.config.ConfigHandler;
import mob.control.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class SpawnController {
    /**
     * Fixed ids mean that applying the same rule again replaces these modifiers instead of
     * stacking them.
     */
    private static final Identifier HEALTH_MODIFIER = ViperSpawnControl.id("max_health");
    private static final Identifier SPEED_MODIFIER = ViperSpawnControl.id("movement_speed");
    private static final Identifier DAMAGE_MODIFIER = ViperSpawnControl.id("attack_damage");
    // Nesting depth of replacement spawns on this thread, bounds replacement chains
    private static final ThreadLocal<Integer> REPLACEMENT_DEPTH = ThreadLocal.withInitial(() -> 0);
    /**
     * Concurrent set, so add is atomic and returns true only the first time an id is seen.
     */
    private static final Set<String> WARNED_REPLACEMENTS = ConcurrentHashMap.newKeySet();

    private SpawnController() { }

    public static ModConfig.SpawnRule getRule(EntityType<?> type) {
        // Null when the type's registry id has no configured rule.
        return ConfigHandler.get().spawnRules.get(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
    }

    public static boolean canSpawn(ServerLevel world, Mob mob, EntitySpawnReason reason) {
        ModConfig.SpawnRule rule = getRule(mob.getType());
        if (rule == null) return true;

        BlockPos pos = mob.blockPosition();
        String dimension = world.dimension().identifier().toString();
        String biome = world.getBiome(pos).unwrapKey().map(key -> key.identifier().toString()).orElse("");
        // The block tested is the one under the mob's feet.
        String block = BuiltInRegistries.BLOCK.getKey(world.getBlockState(pos.below()).getBlock()).toString();
        // && binds tighter than ||, so an empty allowed-blocks list allows any block.
        if (!rule.globalEnabled
                || rule.disabledDimensions.contains(dimension)
                || rule.disabledBiomes.contains(biome)
                || rule.disabledSpawnTypes.contains(reason.name())
                || !rule.allowedSpawnBlocks.isEmpty()
                && !rule.allowedSpawnBlocks.contains(block)) {
            return false;
        }

        int y = pos.getY();
        int light = world.getMaxLocalRawBrightness(pos);
        // Each day is 24000 ticks, so a clock time of 50000 counts as 2 whole days.
        long worldDays = world.getDefaultClockTime() / 24_000L;
        // Height and light bounds are inclusive, and clearOnly rejects both rain and thunder.
        if (y < rule.heightLimits.minY || y > rule.heightLimits.maxY
                || light < rule.lightLimits.minLight || light > rule.lightLimits.maxLight
                || rule.timeConditions.dayOnly && !world.isBrightOutside()
                || rule.timeConditions.nightOnly && !world.isDarkOutside()
                || worldDays < rule.timeConditions.minWorldDays
                || rule.weatherConditions.rainOnly && !world.isRaining()
                || rule.weatherConditions.thunderOnly && !world.isThundering()
                || rule.weatherConditions.clearOnly && (world.isRaining() || world.isThundering())
                || !passesProximity(world, pos, rule.proximityRules)) {
            return false;
        }

        // A biome rate wins over a dimension rate, which wins over the global rate. With rate 25,
        // nextFloat()*100 < 25 holds about one time in four; 100 or more always passes without
        // drawing a random number, and 0 or less never passes.
        float rate = rule.biomeRates.getOrDefault(biome,
                rule.dimensionRates.getOrDefault(dimension, rule.globalSpawnRatePercent)).floatValue();
        return rate >= 100.0f || rate > 0.0f && world.getRandom().nextFloat() * 100.0f < rate;
    }

    private static boolean passesProximity(ServerLevel world, BlockPos pos, ModConfig.ProximityRules proximity) {
        // A negative max means no upper bound and a min of zero or less means no lower bound, so
        // with neither the player search is skipped.
        if (proximity.minDistanceToPlayers <= 0.0 && proximity.maxDistanceToPlayers < 0.0) return true;
        double searchDistance = proximity.maxDistanceToPlayers >= 0.0 ? proximity.maxDistanceToPlayers : Double.MAX_VALUE;
        Player nearestPlayer = world.getNearestPlayer(
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                searchDistance,
                false);
        // With a max set, having no player within it fails the check.
        if (proximity.maxDistanceToPlayers >= 0.0 && nearestPlayer == null) return false;
        // Squared distances avoid a square root: a min of 24 needs the squared distance to reach
        // 576. A null player here means no max was set, which passes.
        return nearestPlayer == null || nearestPlayer.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                >= proximity.minDistanceToPlayers * proximity.minDistanceToPlayers;
    }

    public static void applyAttributes(Mob mob) {
        ModConfig.SpawnRule rule = getRule(mob.getType());
        if (rule == null) return;

        applyModifier(mob.getAttribute(Attributes.MAX_HEALTH), HEALTH_MODIFIER, rule.attributeMultipliers.maxHealth);
        applyModifier(mob.getAttribute(Attributes.MOVEMENT_SPEED), SPEED_MODIFIER, rule.attributeMultipliers.movementSpeed);
        applyModifier(mob.getAttribute(Attributes.ATTACK_DAMAGE), DAMAGE_MODIFIER, rule.attributeMultipliers.attackDamage);
        // Raising max health does not raise current health, so the mob is topped up to start full.
        mob.setHealth(mob.getMaxHealth());
    }

    private static void applyModifier(AttributeInstance attribute, Identifier id, float multiplier) {
        // A mob that lacks the attribute is skipped, and a multiplier of exactly 1 would add
        // nothing.
        if (attribute == null || multiplier == 1.0f) return;
        // ADD_MULTIPLIED_TOTAL scales the final value by 1 + amount, so a multiplier of 1.5 adds
        // 0.5 and 20 becomes 30.
        attribute.addOrReplacePermanentModifier(new AttributeModifier(
                id,
                multiplier - 1.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    public static float getLootMultiplier(Mob mob) {
        ModConfig.SpawnRule rule = getRule(mob.getType());
        return rule == null ? 1.0f : rule.lootMultiplier;
    }

    public static int scaleExperience(Mob mob, int original) {
        ModConfig.SpawnRule rule = getRule(mob.getType());
        if (rule == null || rule.xpMultiplier == 1.0f || original <= 0) return original;
        double scaled = original * (double) rule.xpMultiplier;
        // Example: 5 × 1.3 = 6.5 gives 6, then 7 with probability 0.5, averaging 6.5. The cap
        // stops the int cast from overflowing, and a capped result is not rounded up.
        int result = (int) Math.min(Integer.MAX_VALUE, Math.floor(scaled));
        // Round the fractional part up with matching probability
        return result < Integer.MAX_VALUE && mob.getRandom().nextDouble() < scaled - result ? result + 1 : result;
    }

    public static void removeSpawnGroup(Mob mob) {
        // Only the direct vehicle and direct passengers are discarded along with the mob.
        if (mob.getVehicle() != null) mob.getVehicle().discard();
        for (Entity passenger : mob.getPassengers()) passenger.discard();
        mob.discard();
    }

    public static void tryReplacement(ServerLevel world, Mob original, EntitySpawnReason reason) {
        ModConfig.SpawnRule rule = getRule(original.getType());
        // A blank replaceWith means no replacement, and depth 4 or more stops further nesting.
        if (rule == null || rule.replaceWith.isBlank() || REPLACEMENT_DEPTH.get() >= 4) return;
        Identifier id = Identifier.tryParse(rule.replaceWith);
        if (id == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
            warnInvalidReplacement(rule.replaceWith);
            return;
        }
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
        // Replacing a mob with its own type does nothing.
        if (type == original.getType()) return;
        int depth = REPLACEMENT_DEPTH.get();
        // Any replacement started while this one is created or added runs one level deeper, so a
        // cycle such as A to B to A stops at depth 4.
        REPLACEMENT_DEPTH.set(depth + 1);
        try {
            Entity created = type.create(world, reason);
            // A null or non-Mob result fails instanceof and falls through to the warning.
            if (created instanceof Mob replacement) {
                // Checked under its own rule, with the same reason, when it is added.
                ((MobSpawnData) replacement).viper$setSpawnReason(reason);
                // The replacement takes the original's position and rotation.
                replacement.snapTo(
                        original.getX(),
                        original.getY(),
                        original.getZ(),
                        original.getYRot(),
                        original.getXRot());
                // Finalized before it is added to the world, with no group data.
                replacement.finalizeSpawn(world, world.getCurrentDifficultyAt(replacement.blockPosition()), reason, null);
                world.addFreshEntity(replacement);
            } else {
                warnInvalidReplacement(rule.replaceWith);
            }
        } finally {
            // Restored in finally so that an exception does not leave the depth raised for later
            // spawns on this thread.
            REPLACEMENT_DEPTH.set(depth);
        }
    }

    private static void warnInvalidReplacement(String id) {
        if (WARNED_REPLACEMENTS.add(id)) {
            ViperSpawnControl.LOGGER.warn("Replacement '{}' is not a registered mob entity type", id);
        }
    }
}
