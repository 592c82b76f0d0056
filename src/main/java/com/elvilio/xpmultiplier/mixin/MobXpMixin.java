/*
 * Wraps method_23883 of class_1309 so that experience spawned inside it is credited to this
 * entity, with the method's argument as the attacker. With require_player_kill, a null or
 * non-player attacker leaves the amount unchanged.
 */
package com.elvilio.xpmultiplier.mixin;

import com.elvilio.xpmultiplier.XpMultiplier;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class MobXpMixin {
    @Inject(method = "method_23883(Lnet/minecraft/class_1297;)V", at = @At("HEAD"))
    private void xpmult$beginMobXp(class_1297 credited, CallbackInfo ci) {
        XpMultiplier.pushMob((class_1309) (Object) this, credited);
    }

    @Inject(method = "method_23883(Lnet/minecraft/class_1297;)V", at = @At("RETURN"))
    private void xpmult$endMobXp(class_1297 credited, CallbackInfo ci) {
        XpMultiplier.pop();
    }
}
