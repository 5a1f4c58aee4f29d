// Stand-in for Fabric API's LootTableEvents: MODIFY_DROPS, fired with a roll's drops before they drop.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
    public static final Event<ModifyDrops> MODIFY_DROPS = new Event<>();

    private LootTableEvents() {
    }

    @FunctionalInterface
    public interface ModifyDrops {
        void modifyLootTableDrops(LootTable table, LootContext context, List<ItemStack> drops);
    }
}
