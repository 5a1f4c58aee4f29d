// Stand-in for Minecraft's LootTable: each entry drops between its min and max of one item.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
    private final List<Entry> entries;

    public record Entry(Item item, int min, int max) {
    }

    public LootTable(Entry... entries) {
        this.entries = List.of(entries);
    }

    /**
     * Rolls the drops, then hands them to Fabric API's MODIFY_DROPS handlers before they are
     * dropped, as Fabric does.
     */
    public List<ItemStack> getRandomItems(LootContext context) {
        List<ItemStack> drops = new ArrayList<>();
        for (Entry entry : entries) {
            int count = entry.min() + context.getRandom().nextInt(entry.max() - entry.min() + 1);
            if (count > 0) {
                drops.add(new ItemStack(entry.item(), count));
            }
        }
        LootTableEvents.MODIFY_DROPS.handlers().forEach(handler -> handler.modifyLootTableDrops(this, context, drops));
        return drops;
    }
}
