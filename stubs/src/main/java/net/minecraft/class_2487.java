// Stand-in for Minecraft's NbtCompound: typed puts and Optional getters over a map.
package net.minecraft;

import java.util.Optional;
import java.util.TreeMap;

public final class class_2487 {
    private final TreeMap<String, Object> values = new TreeMap<>();

    public class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    public void method_10569(String key, int v) { values.put(key, v); }
    public void method_10544(String key, long v) { values.put(key, v); }
    public void method_10556(String key, boolean v) { values.put(key, v); }
    public Optional<Integer> method_10550(String key) { return get(key, Integer.class); }
    public Optional<Long> method_10537(String key) { return get(key, Long.class); }
    public Optional<Boolean> method_10577(String key) { return get(key, Boolean.class); }

    /**
     * Finds only values put with this exact type; Minecraft converts any numeric tag, booleans
     * included.
     */
    private <T> Optional<T> get(String key, Class<T> type) {
        return Optional.ofNullable(values.get(key)).filter(type::isInstance).map(type::cast);
    }

    @Override
    public String toString() { return values.toString(); }
}
