// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * A bare entity with no inventory or abilities.
 */
public class Player extends Entity {
    public Player(EntityType<?> type, ServerLevel level) {
        super(type, level);
    }
}
