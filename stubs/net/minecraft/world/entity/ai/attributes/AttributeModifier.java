// Stand-in for Minecraft's AttributeModifier, with the one operation the mod uses.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
    public enum Operation {
        ADD_MULTIPLIED_TOTAL
    }
}
