// Stand-in for Minecraft's SpawnGroupData: data shared by a spawned pack.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
