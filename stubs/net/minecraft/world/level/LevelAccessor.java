// Stand-in for Minecraft's LevelAccessor: the level type that Mob.checkSpawnRules takes.
package net.minecraft.world.level;

public interface LevelAccessor {
}
