// Stand-in for Minecraft's Block: identified by its id in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

public final class Block {
}
