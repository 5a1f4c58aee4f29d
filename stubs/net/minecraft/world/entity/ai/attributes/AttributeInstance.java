// Stand-in for Minecraft's AttributeInstance: a base value and its modifiers, one per id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class AttributeInstance {
    private final double baseValue;
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public void addOrReplacePermanentModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    /**
     * Each ADD_MULTIPLIED_TOTAL modifier multiplies the value by one plus its amount.
     */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier modifier : modifiers.values()) {
            value *= 1.0 + modifier.amount();
        }
        return value;
    }
}
