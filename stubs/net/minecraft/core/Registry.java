// Stand-in for net.minecraft.core.Registry (Minecraft 1.20.1 / Forge 47): ids to values, in registration order.
package net.minecraft.core;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Never frozen here: registration works at any time, unlike the game, whose registries refuse
     * new entries once frozen after loading.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id + " in " + key.m_135782_());
        byValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    public Collection<T> values() { return Collections.unmodifiableCollection(byId.values()); }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    public HolderLookup<T> asLookup() { return id -> Optional.ofNullable(get(id)); }
}
