/*
 * Sets up the mod at startup. It registers the sword item and adds it to the Combat tab. It
 * registers a client-to-server payload whose receiver cycles the held sword's ability on the
 * server thread. It also hooks a server-tick scheduler and a world-tick shrine spawner, and lets
 * players take the sword from armor stands tagged "katana_shrine_stand". A static per-player map
 * of Thousand Cuts end times is filled by startThousandCutsWindow and checked against world time
 * by isThousandCutsActiveForAttacker. Scheduler queues Runnables until the server tick counter
 * reaches their due tick, driven by the END_SERVER_TICK hook registered here.
 */
package drasaren;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import drasaren.item.SamuraiSwordItem;
import drasaren.network.AbilityCyclePayload;
import drasaren.world.ShrineSpawner;

public class SamuraiSword implements ModInitializer {

    public static final String MOD_ID = "samurai-sword-c7rwrieu";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // The item reference (assigned during registration in onInitialize)
    public static class_1792 SamuraiSword_ITEM;

    // --- Thousand Cuts window store (attacker -> expiry world time) ---
    public static final ConcurrentHashMap<UUID, Long> TC_WINDOWS = new ConcurrentHashMap<>();

    /**
     * endTimeTicks is an absolute world time, not a duration. A later call for the same player
     * overwrites the earlier end time, so the newest window wins.
     */
    public static void startThousandCutsWindow(class_1657 player, long endTimeTicks) {
        TC_WINDOWS.put(player.method_5667(), endTimeTicks);
    }

    /**
     * The window is active only while world time is strictly below the stored end. With end 1200
     * the result is true at time 1199 and false at 1200. A player with no entry gets false.
     * Expired entries are never removed here, so they stay in the map until overwritten.
     */
    public static boolean isThousandCutsActiveForAttacker(class_1657 player, class_1937 world) {
        Long end = TC_WINDOWS.get(player.method_5667());
        return end != null && world.method_8510() < end;
    }
    // --- end store ---

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Samurai Sword Mod!");

        // Register the item
        class_2960 itemId = class_2960.method_60655(MOD_ID, "drasaren");
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, itemId);

        // The factory calls method_7889(1) again on the settings it receives, after registerItem
        // has re-applied the key.
        SamuraiSword_ITEM = registerItem(
                itemKey,
                settings -> new SamuraiSwordItem(settings.method_7889(1)),
                new class_1792.class_1793().method_63686(itemKey).method_7889(1)
        );

        // Add to Combat tab
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202)
                .register(entries -> entries.method_45421(SamuraiSword_ITEM));

        // Register ability cycle payload
        PayloadTypeRegistry.playC2S().register(AbilityCyclePayload.ID, AbilityCyclePayload.CODEC);

        // Server receiver for keybinding - cycle ability and send message to player
        ServerPlayNetworking.registerGlobalReceiver(AbilityCyclePayload.ID, (payload, context) -> {
            // Payload handlers are handed to context.server().execute so that the stack change and
            // the message happen on the server thread.
            context.server().execute(() -> {
                class_3222 playerEntity = context.player();
                if (playerEntity == null) {
                    return;
                }

                var mainHand = playerEntity.method_6047();
                // The payload carries no ability index. The server advances its own copy of the
                // stack once per payload, so it stays in step with the client only if every press
                // sends exactly one payload.
                if (mainHand.method_31574(SamuraiSword_ITEM)) {
                    SamuraiSwordItem.cycleAbility(mainHand);
                    int ability = SamuraiSwordItem.getSelectedAbility(mainHand);
                    String abilityName = SamuraiSwordItem.getAbilityName(ability);
                    // Use method_7353 to send action bar message
                    playerEntity.method_7353(class_2561.method_43470("§e⚔ Current Ability: §6" + abilityName), true);
                }
            });
        });

        // Scheduler tick
        ServerTickEvents.END_SERVER_TICK.register(server -> Scheduler.tick(server));

        // Register shrine spawner system
        ServerTickEvents.END_WORLD_TICK.register(new ShrineSpawner(48));

        // Interact with Katana Shrine stand to claim sword
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Each guard returns the same early result and leaves the interaction untouched. A
            // guard fires for a client-side world, an entity that is not an armor stand, a stand
            // without the shrine tag, or a slot that does not hold this mod's sword.
            if (!(world instanceof class_3218 sw)) return class_1269.field_5811;
            if (!(entity instanceof class_1531 as)) return class_1269.field_5811;
            if (!as.method_5752().contains("katana_shrine_stand")) return class_1269.field_5811;

            class_1799 held = as.method_6118(class_1304.field_6173);
            if (held.method_7960() || !held.method_31574(SamuraiSword_ITEM)) return class_1269.field_5811;

            // A copy is given rather than the stand's own stack. If the inventory add fails, that
            // copy is dropped at the player instead, so the sword is never lost.
            if (!player.method_31548().method_7394(held.method_7972())) {
                // inventory full: drop a copy instead
                player.method_7328(held.method_7972(), false);
            }
            // The stand's slot is emptied after the copy is handed out, so the same stand cannot
            // be claimed twice.
            as.method_5673(class_1304.field_6173, class_1799.field_8037);
            sw.method_43128(null, as.method_23317(), as.method_23318(), as.method_23321(), class_3417.field_15197, class_3419.field_15248, 0.8f, 1.2f);
            player.method_7353(class_2561.method_43470("You claimed the Samurai Katana."), true);
            return class_1269.field_5812;
        });

        LOGGER.info("Samurai Sword Mod initialized successfully!");
    }

    private static class_1792 registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, class_1792> factory, class_1792.class_1793 settings) {
        // The key is applied to the settings again here, so callers need not have set it, and the
        // factory always receives keyed settings.
        settings = settings.method_63686(key);
        class_1792 item = factory.apply(settings);
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }

    // ===== Tiny server-tick scheduler =====
    public static class Scheduler {
        private record ScheduledTask(long dueTick, Runnable runnable) {}
        /**
         * CopyOnWriteArrayList lets tick remove entries while iterating a snapshot. It also lets
         * tasks call schedule mid-iteration without errors. A task added during tick is not in the
         * current snapshot, so it runs on a later tick at the earliest.
         */
        private static final CopyOnWriteArrayList<ScheduledTask> TASKS = new CopyOnWriteArrayList<>();

        public static void schedule(class_3218 world, long delayTicks, Runnable runnable) {
            // The due time counts server ticks, matching the counter read in tick, and the world
            // only supplies its server. Negative delays clamp to 0. A delay of 20 at server tick
            // 100 gives a due tick of 120.
            long dueTick = world.method_8503().method_3780() + Math.max(0, delayTicks);
            TASKS.add(new ScheduledTask(dueTick, runnable));
        }

        private static void tick(MinecraftServer server) {
            long now = server.method_3780();
            for (ScheduledTask t : TASKS) {
                if (t.dueTick <= now) {
                    // A throwing task is silently ignored but still removed, so it neither blocks
                    // the remaining tasks nor retries.
                    try { t.runnable.run(); } catch (Throwable ignored) {}
                    TASKS.remove(t);
                }
            }
        }
    }
}
