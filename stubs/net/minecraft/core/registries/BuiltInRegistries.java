// Stand-in for Minecraft's built-in registries: the blocks of the flat stand-in world, a handful
// of the game's mob types with their real categories, base attributes and usual drops, and the
// biomes with vanilla-like spawn lists (in the game biomes come from data packs).
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<Biome> BIOME = new Registry<>(Registries.BIOME);

    static {
        // The game's spider also drops up to one spider eye when a player kills it; this table
        // holds only the string.
        for (String block : new String[]{"air", "stone", "grass_block", "sand", "netherrack", "end_stone"}) {
            BLOCK.register(block, new Block());
        }

        ENTITY_TYPE.register("player", new EntityType<Player>(null, MobCategory.MISC, Map.of(), new LootTable()));
        // Health, movement speed and attack damage; animals have no attack damage.
        mob("zombie", MobCategory.MONSTER, 20, 0.23, 3, drop("rotten_flesh", 0, 2));
        mob("husk", MobCategory.MONSTER, 20, 0.23, 3, drop("rotten_flesh", 0, 2));
        mob("skeleton", MobCategory.MONSTER, 20, 0.25, 2, drop("bone", 0, 2), drop("arrow", 0, 2));
        mob("creeper", MobCategory.MONSTER, 20, 0.25, 2, drop("gunpowder", 0, 2));
        mob("spider", MobCategory.MONSTER, 16, 0.3, 2, drop("string", 0, 2));
        mob("zombified_piglin", MobCategory.MONSTER, 20, 0.23, 5, drop("rotten_flesh", 0, 1), drop("gold_nugget", 0, 1));
        mob("enderman", MobCategory.MONSTER, 40, 0.3, 7, new LootTable.Entry(new Item("ender_pearl", 16), 0, 1));
        mob("pig", MobCategory.CREATURE, 10, 0.25, 0, drop("porkchop", 1, 3));
        mob("cow", MobCategory.CREATURE, 10, 0.2, 0, drop("beef", 1, 3), drop("leather", 0, 2));
        // The game's sheep also drops one or two mutton; this table holds only the wool.
        mob("sheep", MobCategory.CREATURE, 8, 0.23, 0, drop("white_wool", 1, 1));
        mob("chicken", MobCategory.CREATURE, 4, 0.25, 0, drop("feather", 0, 2), drop("chicken", 1, 1));

        // This is only part of the game's plains list, whose monsters also include zombie
        // villagers, slimes, endermen and witches. The animal weights and the group size of 4
        // match the game.
        BIOME.register("plains", new Biome())
                .addSpawn(MobCategory.MONSTER, spawn("zombie", 95))
                .addSpawn(MobCategory.MONSTER, spawn("skeleton", 100))
                .addSpawn(MobCategory.MONSTER, spawn("creeper", 100))
                .addSpawn(MobCategory.MONSTER, spawn("spider", 100))
                .addSpawn(MobCategory.CREATURE, spawn("pig", 10))
                .addSpawn(MobCategory.CREATURE, spawn("cow", 8))
                .addSpawn(MobCategory.CREATURE, spawn("sheep", 12))
                .addSpawn(MobCategory.CREATURE, spawn("chicken", 10));
        BIOME.register("desert", new Biome())
                .addSpawn(MobCategory.MONSTER, spawn("husk", 80))
                .addSpawn(MobCategory.MONSTER, spawn("zombie", 19))
                .addSpawn(MobCategory.MONSTER, spawn("skeleton", 100))
                .addSpawn(MobCategory.MONSTER, spawn("creeper", 100))
                .addSpawn(MobCategory.MONSTER, spawn("spider", 100));
        BIOME.register("nether_wastes", new Biome())
                .addSpawn(MobCategory.MONSTER, spawn("zombified_piglin", 100))
                .addSpawn(MobCategory.MONSTER, spawn("enderman", 1));
        BIOME.register("the_end", new Biome())
                .addSpawn(MobCategory.MONSTER, spawn("enderman", 10));
    }

    private BuiltInRegistries() {
    }

    private static void mob(String id, MobCategory category, double health, double speed, double damage, LootTable.Entry... drops) {
        Map<Attribute, Double> attributes = new HashMap<>();
        attributes.put(Attributes.MAX_HEALTH, health);
        attributes.put(Attributes.MOVEMENT_SPEED, speed);
        if (damage > 0) {
            attributes.put(Attributes.ATTACK_DAMAGE, damage);
        }
        ENTITY_TYPE.register(id, new EntityType<Mob>(Mob::new, category, attributes, new LootTable(drops)));
    }

    private static LootTable.Entry drop(String item, int min, int max) {
        return new LootTable.Entry(new Item(item, 64), min, max);
    }

    private static Biome.SpawnerData spawn(String mob, int weight) {
        return new Biome.SpawnerData(ENTITY_TYPE.getValue(Identifier.withDefaultNamespace(mob)), weight, 4, 4);
    }
}
