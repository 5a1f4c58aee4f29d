// Stand-in for Minecraft's RegistryAccess: the server's registries, looked up by key.
package net.minecraft.core;

import java.util.List;

import net.minecraft.resources.ResourceKey;

public final class RegistryAccess {
    private final List<Registry<?>> registries;

    public RegistryAccess(Registry<?>... registries) {
        this.registries = List.of(registries);
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) registries.stream()
                .filter(registry -> registry.key().equals(key))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
