/*
 * Loads the mod config, then applies it at startup and at drop time. Biome spawn additions are
 * registered once from the config. Loot drops from mobs are rescaled by a multiplier that
 * SpawnController supplies for each mob. Commands are registered through the Fabric callback.
 * ConfigHandler.load() must run before anything that calls ConfigHandler.get().
 */
package mob.control;

import java.util.ArrayList;
import java.util.List;

import mob.control.command.SpawnControlCommands;
import mob.control.config.ConfigHandler;
import mob.control.config.ModConfig;
import mob.control.spawn.SpawnController;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ViperSpawnControl implements ModInitializer {
	public static final String MOD_ID = "viper_spawn_control";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Load must come first, because registerBiomeAdditions and the log line below both read
		// ConfigHandler.get().
		ConfigHandler.load();
		registerBiomeAdditions();
		registerLootScaling();
		CommandRegistrationCallback.EVENT.register(
				(dispatcher, registryAccess, environment) -> SpawnControlCommands.register(dispatcher));

		LOGGER.info("Viper Spawn Control loaded with {} configured mob rules", ConfigHandler.get().spawnRules.size());
	}

	/**
	 * An unparsable biome ID skips that biome's whole list, while an unknown mob ID skips only
	 * that one addition; each spawn uses the entity type's own category.
	 */
	private static void registerBiomeAdditions() {
		ConfigHandler.get().biomeSpawnAdditions.forEach((biomeName, additions) -> {
			Identifier biomeId = Identifier.tryParse(biomeName);
			if (biomeId == null) {
				LOGGER.warn("Ignoring invalid biome ID '{}' in biome_spawn_additions", biomeName);
				return;
			}

			ResourceKey<Biome> biomeKey = ResourceKey.create(Registries.BIOME, biomeId);
			for (ModConfig.BiomeSpawnAddition addition : additions) {
				Identifier mobId = Identifier.tryParse(addition.mob);
				// Checking containsKey first means getValue below is only called for registered
				// IDs.
				if (mobId == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(mobId)) {
					LOGGER.warn("Ignoring unregistered mob ID '{}' in biome_spawn_additions", addition.mob);
					continue;
				}

				EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(mobId);
				BiomeModifications.addSpawn(
						BiomeSelectors.includeByKey(biomeKey),
						type.getCategory(),
						type,
						addition.weight,
						addition.minGroup,
						addition.maxGroup
				);
			}
		});
	}

	private static void registerLootScaling() {
		// Only drops whose context carries a Mob as THIS_ENTITY are touched, and a multiplier of
		// exactly 1.0 leaves the list unchanged.
		LootTableEvents.MODIFY_DROPS.register((table, context, drops) -> {
			Entity entity = context.getOptional(LootContextParams.THIS_ENTITY);
			if (entity instanceof Mob mob) {
				float multiplier = SpawnController.getLootMultiplier(mob);
				if (multiplier == 1.0F) {
					return;
				}

				List<ItemStack> scaledDrops = new ArrayList<>();
				for (ItemStack stack : drops) {
					// For a stack of 3 with multiplier 1.5, exactCount is 4.5, so count becomes 4
					// with a 50% chance of 5; the clamp and the count < MAX check keep the int
					// from overflowing.
					double exactCount = stack.getCount() * (double) multiplier;
					int count = (int) Math.min(Integer.MAX_VALUE, Math.floor(exactCount));
					// The fractional part becomes one extra item with matching probability
					if (count < Integer.MAX_VALUE && context.getRandom().nextDouble() < exactCount - count) {
						count++;
					}

					// A MAX_STACK_SIZE component on the stack takes precedence over the item's
					// default limit.
					int maxStackSize = stack.getOrDefault(DataComponents.MAX_STACK_SIZE, stack.getItem().getDefaultMaxStackSize());
					// The count is split into stacks no larger than the limit, so 100 with a limit
					// of 64 gives 64 and 36; a count of 0 drops the item entirely.
					while (count > 0) {
						int split = Math.min(count, maxStackSize);
						scaledDrops.add(stack.copyWithCount(split));
						count -= split;
					}
				}
				// The event's list is refilled in place rather than replaced, since the callback
				// returns nothing.
				drops.clear();
				drops.addAll(scaledDrops);
			}
		});
	}

	/**
	 * Builds an identifier in this mod's namespace from the given path.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
