// Stand-in for Minecraft's Item: its id and default components (the max stack size).
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;

/**
 * Carries only an id and a max stack size component, not the game's Properties.
 */
public final class Item {
    private final Identifier id;
    private final Map<DataComponentType<?>, Object> components;

    public Item(String name, int maxStackSize) {
        this.id = Identifier.withDefaultNamespace(name);
        this.components = Map.of(DataComponents.MAX_STACK_SIZE, maxStackSize);
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public int getDefaultMaxStackSize() {
        return (Integer) components.get(DataComponents.MAX_STACK_SIZE);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
