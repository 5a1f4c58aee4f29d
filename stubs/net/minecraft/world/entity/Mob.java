// Stand-in for Minecraft's Mob (with the parts of LivingEntity the mod calls): attributes from
// the type's defaults, health, the spawn check and finalizeSpawn, and the base experience reward.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelAccessor;

public class Mob extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;

    public Mob(EntityType<? extends Mob> type, ServerLevel level) {
        super(type, level);
        type.getDefaultAttributes().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(value)));
        health = getMaxHealth();
    }

    /**
     * Null when the mob has no such attribute, such as attack damage on an animal.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    /**
     * The flat stand-in world is open ground everywhere, so every position suits a mob.
     */
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) {
        return true;
    }

    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData groupData) {
        return groupData;
    }

    /**
     * The game's base values: 5 for a monster, 1 to 3 for an animal.
     */
    public int getBaseExperienceReward(ServerLevel level) {
        return switch (getType().getCategory()) {
            case MONSTER -> 5;
            case CREATURE -> 1 + random.nextInt(3);
            default -> 0;
        };
    }
}
