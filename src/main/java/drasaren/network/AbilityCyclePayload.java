/*
 * Defines a field-less network payload identified as SamuraiSword.MOD_ID plus "ability_cycle"; its
 * codec is built by class_9139.method_56431 around one shared instance, and method_56479 returns
 * ID so the payload is matched to that id.
 */
package drasaren.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import drasaren.SamuraiSword;

public record AbilityCyclePayload() implements class_8710 {
    public static final class_8710.class_9154<AbilityCyclePayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655(SamuraiSword.MOD_ID, "ability_cycle"));

    public static final class_9139<class_9129, AbilityCyclePayload> CODEC =
        class_9139.method_56431(new AbilityCyclePayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
