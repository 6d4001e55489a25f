// Stand-in for Minecraft's World: flat ground up to y 64, block states in a map, entities, time, biome, random.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public static final int GROUND_Y = 64;
    public final boolean field_9236;
    public long time;
    public class_5321<class_1959> biome = class_1972.field_9451;
    public final List<class_1297> entities = new ArrayList<>();
    private final MinecraftServer server;
    private final class_5819 random;
    private final class_8109 damageSources = new class_8109();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_1937(boolean isClient, MinecraftServer server, long seed) {
        this.field_9236 = isClient;
        this.server = server;
        this.random = class_5819.method_43049(seed);
    }

    public long method_8510() { return time; }
    public class_8109 method_48963() { return damageSources; }
    public class_5819 method_8409() { return random; }
    public MinecraftServer method_8503() { return server; }
    /**
     * Both sound methods do nothing here, while Minecraft plays or sends the sound.
     */
    public void method_43128(class_1297 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {}
    public void method_60511(class_1297 source, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {}

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    /**
     * The flags are ignored, so no neighbor updates or client sync happen.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2338 p = new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
        blocks.put(p, state);
        if (state.block() == class_2246.field_10034) blockEntities.putIfAbsent(p, new class_2595(p));
        else blockEntities.remove(p);
        return true;
    }

    public class_2680 getBlockState(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        return (pos.method_10264() <= GROUND_Y ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    public boolean method_22347(class_2338 pos) { return getBlockState(pos).block() == class_2246.field_10124; }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /**
     * Every position gets the biome in the field, as a new entry on each call.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return new class_6880.class_6883<>(biome, new class_1959());
    }

    /** The y just above the highest non-air block of the column. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = 319; y > -64; y--) {
            if (!method_22347(new class_2338(x, y, z))) return y + 1;
        }
        return -64;
    }

    public List<class_1657> method_18456() {
        return method_8390(class_1657.class, null, e -> true);
    }

    /** Not removed entities of the class whose box meets the given one (any box when null). */
    public <T extends class_1297> List<T> method_8390(Class<T> cls, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (!e.method_31481() && cls.isInstance(e) && (box == null || box.intersects(e.method_5829())) && predicate.test(cls.cast(e))) {
                found.add(cls.cast(e));
            }
        }
        return found;
    }
}
