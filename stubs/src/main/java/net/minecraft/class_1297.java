// Stand-in for Minecraft's Entity: id, position, facing, velocity (recorded, not simulated), tags and a box.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private static int nextId;
    public final int id = nextId++;
    public final String kind;
    public final class_1937 world;
    private final UUID uuid = UUID.randomUUID();
    private final float width, height, eyeHeight;
    private double x, y, z;
    private float yaw, pitch;
    protected class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6037;
    public final Set<String> tags = new HashSet<>();
    public class_2561 customName;
    public boolean customNameVisible, noGravity, removed;

    public class_1297(String kind, class_1937 world, float width, float height, float eyeHeight) {
        this.kind = kind;
        this.world = world;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public class_243 method_18798() { return velocity; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public void method_23327(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void method_5859(double x, double y, double z) { method_23327(x, y, z); }
    public class_243 method_33571() { return new class_243(x, y + eyeHeight, z); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    /**
     * Non-finite angles are stored here, while Minecraft logs an error and keeps the old yaw or
     * pitch.
     */
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean visible) { customNameVisible = visible; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    /** The stand-in has no scoreboard, so there are no teams. */
    public boolean method_5722(class_1297 other) { return false; }
    public Set<String> method_5752() { return tags; }
    /**
     * Tags have no cap here, while Minecraft refuses a new tag once an entity has 1024.
     */
    public boolean method_5780(String tag) { return tags.add(tag); }
    public void method_5762(double dx, double dy, double dz) { velocity = velocity.method_1031(dx, dy, dz); }
    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { removed = true; }
    public UUID method_5667() { return uuid; }
    public boolean method_64397(class_3218 world, class_1282 source, float amount) { return false; }

    public class_2350 method_5735() {
        return class_2350.fromHorizontal((int) Math.floor(yaw / 90.0 + 0.5) & 3);
    }

    /**
     * The tick delta is ignored and the current pitch and yaw are used, while Minecraft
     * interpolates from the previous tick.
     */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public double method_5858(class_1297 e) {
        double dx = x - e.x, dy = y - e.y, dz = z - e.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }
}
