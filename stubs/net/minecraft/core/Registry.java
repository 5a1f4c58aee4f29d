// Stand-in for Minecraft's registries: values by id, in registration order.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public <V extends T> V register(String path, V value) {
        Identifier id = Identifier.withDefaultNamespace(path);
        // A repeated path overwrites the earlier entry here; Minecraft's registries throw on a
        // duplicate key.
        byId.put(id, new Holder.Reference<>(ResourceKey.create(key, id), value));
        byValue.put(value, id);
        return value;
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Set<Identifier> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }
}
