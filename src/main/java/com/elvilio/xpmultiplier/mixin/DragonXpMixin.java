/*
 * Wraps method_6108 of class_1510 so that experience spawned during it is treated as a boss drop.
 * Because no attacker is recorded, require_player_kill is skipped, but the blacklist and per_mob
 * entries still apply.
 */
package com.elvilio.xpmultiplier.mixin;

import com.elvilio.xpmultiplier.XpMultiplier;

import net.minecraft.class_1309;
import net.minecraft.class_1510;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1510.class)
public class DragonXpMixin {
    @Inject(method = "method_6108", at = @At("HEAD"))
    private void xpmult$beginDragonXp(CallbackInfo ci) {
        XpMultiplier.pushBoss((class_1309) (Object) this);
    }

    /**
     * Removes what the HEAD hook pushed, so an outer kill is current again after each return.
     */
    @Inject(method = "method_6108", at = @At("RETURN"))
    private void xpmult$endDragonXp(CallbackInfo ci) {
        XpMultiplier.pop();
    }
}
