// Stand-in for Minecraft's ServerPlayer: the one player of the stand-in server.
package net.minecraft.server.level;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

/**
 * Teleporting only sets level and position, without the game's transfer between levels.
 */
public final class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("player")), level);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z) {
        this.level = level;
        snapTo(x, y, z, getYRot(), getXRot());
    }
}
