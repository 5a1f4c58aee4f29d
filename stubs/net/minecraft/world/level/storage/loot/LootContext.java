// Stand-in for Minecraft's LootContext: the parameters of one loot roll and its random.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

public final class LootContext {
    private final Map<ContextKey<?>, Object> params;
    private final RandomSource random;

    public LootContext(Map<ContextKey<?>, Object> params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOptional(ContextKey<T> key) {
        return (T) params.get(key);
    }

    public RandomSource getRandom() {
        return random;
    }
}
