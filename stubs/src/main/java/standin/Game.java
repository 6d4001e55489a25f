// Stand-in for the Minecraft game: one integrated server and one client in one process, driven by typed commands.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

public class Game {
    private static Game current;
    private static boolean started;
    private final StringBuilder out = new StringBuilder();
    public final MinecraftServer server;
    public final class_3218 world;
    public final class_3222 player;
    public final class_310 client;

    /** A new game; the first one also starts the mods' entrypoints. */
    public Game(long seed) {
        if (!started) {
            started = true;
            class_1802.field_8600.method_8389(); // vanilla items are registered before any mod
            Loader.startEntrypoints();
        }
        current = this;
        server = new MinecraftServer(seed);
        world = server.world;
        player = server.player;
        player.method_23327(0, class_1937.GROUND_Y + 1, 0);
        class_1937 clientWorld = new class_1937(true, null, seed);
        client = new class_310(clientWorld, new class_746(clientWorld));
    }

    public static Game current() { return current; }

    public static void print(String line) { current.out.append(line).append('\n'); }

    public static void main(String[] args) throws IOException {
        Game game = new Game(0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                System.out.print(game.run(line));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** Runs one command, lets the server handle what the client sent and sync, and returns what was printed. */
    public String run(String line) {
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
            }
            case "r" -> {
                KeyBindingHelper.KEYS.stream().filter(k -> k.code == GLFW.GLFW_KEY_R).forEach(class_304::press);
                tick();
            }
            case "use" -> {
                for (class_1657 p : List.of(client.field_1724, player)) {
                    class_1799 stack = p.method_6047();
                    if (!stack.method_7960()) stack.getItem().method_7836(p.world, p, class_1268.field_5808);
                }
            }
            case "give" -> {
                class_1792 item = class_7923.field_41178.get(class_2960.parse(a[1]));
                if (item == null) print("unknown item " + a[1]);
                else if (!player.method_31548().method_7394(item.method_7854())) print("inventory full");
            }
            case "slot" -> player.method_31548().field_7545 = Integer.parseInt(a[1]);
            case "tab" -> {
                FabricItemGroupEntries entries = new FabricItemGroupEntries();
                ItemGroupEvents.modifyEntriesEvent(new class_5321<>(class_7706.field_40202.registry(), class_2960.parse(a[1])))
                        .invoker().modifyEntries(entries);
                entries.stacks.forEach(s -> print(s.getItem().toString()));
            }
            case "tp" -> {
                player.method_23327(d(a[1]), d(a[2]), d(a[3]));
                if (a.length > 5) {
                    player.method_36456((float) d(a[4]));
                    player.method_36457((float) d(a[5]));
                }
            }
            case "spawn" -> {
                class_1309 e = a[1].equals("mob") ? new class_1308(world) : new class_1531(world, 0, 0, 0);
                e.method_23327(d(a[2]), d(a[3]), d(a[4]));
                if (a.length > 5) e.method_36456((float) d(a[5]));
                world.method_8649(e);
                print("spawned " + e.id);
            }
            case "hit" -> {
                class_1799 held = player.method_6047();
                // Bare hands deal 1, else the item's attackDamage, without Minecraft's attack
                // cooldown scaling, critical hits or enchantment bonus.
                float damage = held.method_7960() ? 1 : held.getItem().attackDamage;
                print("hit " + entity(a[1]).method_64397(world, world.method_48963().method_48802(player), damage));
            }
            case "hurt" -> {
                class_1297 e = entity(a[1]);
                print("hurt " + player.method_64397(world, new class_1282(e, e), (float) d(a[2])));
            }
            case "shoot" -> shoot(entity(a[1]), (float) d(a[2]));
            // Only the Fabric callback runs; when it passes, Minecraft would go on to the entity's
            // own interaction, which never happens here.
            case "interact" -> UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, entity(a[1]), null);
            case "tooltip" -> {
                class_1799 stack = client.field_1724.method_6047();
                if (!stack.method_7960()) {
                    print(stack.getItem().toString());
                    stack.getItem().method_67187(stack, class_1792.class_9635.field_51353, new class_10712(), t -> print(t.toString()),
                            a.length > 1 ? class_1836.field_41071 : class_1836.field_41070);
                }
            }
            case "biome" -> world.biome = class_1972.of(a[1]);
            case "status" -> {
                for (class_1297 e : world.entities) if (!e.method_31481()) print(e.id + " " + e.kind + " " + describe(e));
            }
            case "block" -> {
                class_2338 pos = new class_2338((int) d(a[1]), (int) d(a[2]), (int) d(a[3]));
                print(world.getBlockState(pos).toString());
                if (world.method_8321(pos) instanceof class_2595 chest) {
                    for (class_1799 s : chest.items) if (!s.method_7960()) print("  " + s);
                }
            }
            case "" -> {}
            default -> print("unknown command " + a[0]);
        }
        server.runTasks();
        sync();
        String printed = out.toString();
        out.setLength(0);
        return printed;
    }

    /** One game tick: the server's, then the client's, which first takes the server's inventory. */
    public void tick() {
        server.tick();
        // Copied every tick; Minecraft's server sends the time every 20 ticks and the client
        // advances it meanwhile.
        client.field_1687.time = world.time;
        sync();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    public class_1297 entity(String id) {
        return world.entities.stream().filter(e -> e.id == Integer.parseInt(id)).findFirst().orElseThrow();
    }

    private void sync() {
        class_1661 from = player.method_31548(), to = client.field_1724.method_31548();
        // Every main slot is copied on every sync, where Minecraft sends only changed slots to the
        // client.
        for (int i = 0; i < from.main.length; i++) to.main[i] = from.main[i].method_7972();
        to.field_7545 = from.field_7545;
    }

    private void shoot(class_1297 shooter, float amount) {
        class_1665 arrow = new class_1665(world);
        class_243 from = shooter.method_33571(), dir = player.method_33571().method_1020(from);
        arrow.method_7432(shooter);
        arrow.method_23327(from.field_1352, from.field_1351, from.field_1350);
        arrow.method_7485(dir.field_1352, dir.field_1351, dir.field_1350, 1.6f, 0);
        world.method_8649(arrow);
        // Damage lands at once with no flight or collision, where a Minecraft arrow must travel
        // and hit the player first.
        boolean hit = player.method_64397(world, new class_1282(shooter, arrow), amount);
        if (hit) arrow.method_31472();
        print("arrow " + arrow.id + " hit " + hit);
    }

    private static String describe(class_1297 e) {
        StringBuilder s = new StringBuilder("pos=" + e.method_19538() + " yaw=" + e.method_36454() + " vel=" + e.method_18798());
        if (e instanceof class_1309 l) {
            s.append(" health=").append(l.health).append('/').append(l.maxHealth).append(" effects=")
                    .append(l.effects.values().stream().map(i -> ((class_6880.class_6883<class_1291>) i.method_5579()).key().value().method_12832() + " " + i.duration).toList())
                    .append(" hand=").append(l.method_6047());
            if (l.deathSource != null) s.append(" killed by ").append(l.deathSource.method_5529().id);
        }
        if (e instanceof class_1308 m) s.append(" target=").append(m.target == null ? "none" : m.target.id).append(m.aiDisabled ? " ai=off" : "");
        if (!e.tags.isEmpty()) s.append(" tags=").append(e.tags);
        if (e.customName != null) s.append(" name=\"").append(e.customName.getString()).append('"');
        if (e instanceof class_1676 p) s.append(" owner=").append(p.owner == null ? "none" : p.owner.id);
        if (e instanceof class_1665 a) s.append(" pickup=").append(List.of("disallowed", "allowed", "creative_only").get(a.field_7572.ordinal()));
        if (e instanceof class_1542 i) s.append(" stack=").append(i.stack);
        return s.toString();
    }

    private static double d(String s) { return Double.parseDouble(s); }
}
