// Stand-in for Fabric API's ClientPlayNetworking: sends to the integrated server in the same process.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_8710;
import standin.Game;

public final class ClientPlayNetworking {
    public static void send(class_8710 payload) {
        ServerPlayNetworking.receive(payload, Game.current().server);
    }
}
