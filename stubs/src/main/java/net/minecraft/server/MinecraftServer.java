// Stand-in for Minecraft's integrated server: one world, a task queue and the server tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class MinecraftServer {
    public final class_3218 world;
    public final class_3222 player;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int ticks;

    public MinecraftServer(long seed) {
        world = new class_3218(this, seed);
        player = new class_3222(world);
        world.method_8649(player);
    }

    public int method_3780() { return ticks; }

    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void tick() {
        runTasks();
        ticks++;
        world.time++;
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        // Living entities tick after both end-of-tick events; in Minecraft they tick within the
        // world tick, before those events.
        for (class_1297 e : List.copyOf(world.entities)) {
            if (e instanceof class_1309 living) living.tickLiving();
        }
    }
}
