/*
 * Replaces the int argument of the static method_31493 on entry with XpMultiplier.multiply's
 * result. argsOnly restricts the target to parameters, so every amount passing through is rescaled
 * before the method uses it.
 */
package com.elvilio.xpmultiplier.mixin;

import com.elvilio.xpmultiplier.XpMultiplier;

import net.minecraft.class_1303;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1303.class)
public class XpOrbMixin {
    @ModifyVariable(method = "method_31493(Lnet/minecraft/class_3218;Lnet/minecraft/class_243;I)V",
            at = @At("HEAD"), argsOnly = true)
    private static int xpmult$multiply(int amount) {
        return XpMultiplier.multiply(amount);
    }
}
