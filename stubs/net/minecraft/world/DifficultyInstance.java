// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to finalizeSpawn,
// which the stand-in mobs do not read.
package net.minecraft.world;

public final class DifficultyInstance {
}
