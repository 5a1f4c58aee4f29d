// Stand-in for Minecraft's ItemStack: an item and a count; its components are the item's.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;

/**
 * Immutable, unlike the game's stack; a new count needs copyWithCount.
 */
public final class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public ItemStack copyWithCount(int count) {
        return new ItemStack(item, count);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T defaultValue) {
        return (T) item.components().getOrDefault(type, defaultValue);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
