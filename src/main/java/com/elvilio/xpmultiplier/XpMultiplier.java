package com.elvilio.xpmultiplier;

import com.elvilio.xpmultiplier.config.ModConfig;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_7923;

/**
 * Rescales experience as it is spawned.
 * <p>
 * An experience amount carries no record of what caused it, so the mixins announce the
 * mob whose death is dropping experience before the drop runs and withdraw it afterwards.
 * Experience spawned while no mob is announced is treated as coming from other sources.
 */
public final class XpMultiplier {
    /**
     * Each thread has its own stack, so experience spawned on one thread never picks up a kill
     * announced on another.
     */
    private static final ThreadLocal<Deque<Kill>> KILLS = ThreadLocal.withInitial(ArrayDeque::new);

    private XpMultiplier() {
    }

    /**
     * A mob death in progress, kept on a stack so that nested drops restore the outer one.
     *
     * @param victim   the mob that dropped the experience.
     * @param attacker the entity credited with the death; may be null.
     * @param attackerKnown whether {@code attacker} was supplied; false for boss drops.
     */
    private record Kill(class_1309 victim, class_1297 attacker, boolean attackerKnown) {
    }

    public static void pushMob(class_1309 victim, class_1297 attacker) {
        KILLS.get().push(new Kill(victim, attacker, true));
    }

    public static void pushBoss(class_1309 victim) {
        KILLS.get().push(new Kill(victim, null, false));
    }

    public static void pop() {
        // poll rather than pop, so a withdrawal on an empty stack does nothing instead of
        // throwing.
        KILLS.get().poll();
    }

    /** Applies the current rates to an experience amount being spawned. */
    public static int multiply(int amount) {
        // Zero and negative amounts pass through unscaled and never trigger a config read.
        if (amount <= 0) {
            return amount;
        }
        ModConfig config = ModConfig.get();
        if (!config.enabled) {
            return amount;
        }

        // Only the innermost announced kill counts. With none announced, the amount is treated as
        // non-mob experience.
        Kill kill = KILLS.get().peek();
        return scale(amount, kill == null ? config.other_multiplier : mobFactor(config, kill));
    }

    private static double mobFactor(ModConfig config, Kill kill) {
        if (kill.victim() instanceof class_1657) {
            return 1.0;
        }
        // Boss drops carry no known attacker, so this check never leaves them unscaled; only the
        // blacklist can.
        if (config.require_player_kill && kill.attackerKnown() && !(kill.attacker() instanceof class_1657)) {
            return 1.0;
        }

        String id = class_7923.field_41177.method_10221(kill.victim().method_5864()).toString();
        if (config.blacklist.contains(id)) {
            return 1.0;
        }
        Double override = config.per_mob.get(id);
        return override != null ? override : config.multiplier;
    }

    /** Scales with stochastic rounding, so fractional rates average out rather than truncating to zero. */
    private static int scale(int amount, double factor) {
        // For example, 3 × 0.5 = 1.5 gives 1, plus a 50% chance of a second point, averaging 1.5.
        double exact = amount * factor;
        long whole = (long) exact;
        double remainder = exact - whole;
        if (remainder > 0 && ThreadLocalRandom.current().nextDouble() < remainder) {
            whole++;
        }
        // Products above the int range are clamped rather than wrapped.
        return (int) Math.min(whole, Integer.MAX_VALUE);
    }
}
