/*
 * Registers a client keybinding, R by default, for cycling the sword's ability. Each client tick,
 * if the key fired while the main hand holds the sword, it cycles the local stack, sends an empty
 * AbilityCyclePayload and shows the new ability name on the action bar. The server's receiver
 * performs the same cycle on its side, so one press advances both sides by one step.
 */
package drasaren;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import drasaren.item.SamuraiSwordItem;
import drasaren.network.AbilityCyclePayload;

@Environment(EnvType.CLIENT)
public class SamuraiSwordClient implements ClientModInitializer {

    private static class_304 abilityToggleKey;

    @Override
    public void onInitializeClient() {
        // Register keybinding for cycling abilities
        abilityToggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.samurai-sword-c7rwrieu.cycle_ability",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R, // Default key: R
                "category.samurai-sword-c7rwrieu.controls"
        ));

        // Listen for key press
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // This is checked once per client tick. The field_1724 null check guards the uses of
            // field_1724 that follow.
            if (abilityToggleKey.method_1436() && client.field_1724 != null) {
                var mainHand = client.field_1724.method_6047();
                if (mainHand.method_31574(SamuraiSword.SamuraiSword_ITEM)) {
                    // Cycling locally before sending gives the action bar the new name at once,
                    // without waiting on the server's copy of the stack.
                    SamuraiSwordItem.cycleAbility(mainHand);
                    ClientPlayNetworking.send(new AbilityCyclePayload());
                    int ability = SamuraiSwordItem.getSelectedAbility(mainHand);
                    String abilityName = SamuraiSwordItem.getAbilityName(ability);
                    // Show the selected ability on the action bar
                    client.field_1724.method_7353(class_2561.method_43470("§e⚔ Current Ability: §6" + abilityName), true);
                }
            }
        });
    }
}
