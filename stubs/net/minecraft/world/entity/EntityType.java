// Stand-in for Minecraft's EntityType: how to create the entity, its category, default
// attributes and loot table.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.storage.loot.LootTable;

public final class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, ServerLevel, T> factory;
    private final MobCategory category;
    private final Map<Attribute, Double> defaultAttributes;
    private final LootTable lootTable;

    public EntityType(BiFunction<EntityType<T>, ServerLevel, T> factory, MobCategory category, Map<Attribute, Double> defaultAttributes, LootTable lootTable) {
        this.factory = factory;
        this.category = category;
        this.defaultAttributes = defaultAttributes;
        this.lootTable = lootTable;
    }

    /**
     * Null for a type that cannot be created this way, such as the player.
     */
    public T create(ServerLevel level, EntitySpawnReason reason) {
        return factory == null ? null : factory.apply(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public Map<Attribute, Double> getDefaultAttributes() {
        return defaultAttributes;
    }

    public LootTable getLootTable() {
        return lootTable;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
