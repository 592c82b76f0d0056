/*
 * Registers a command tree on Fabric's command registration event. The bare root prints the
 * settings, one branch re-reads the file, and the others change a single setting. Each setting
 * branch writes into the instance that ModConfig.get() returns and then calls ModConfig.save(), so
 * a new rate applies to the next experience spawned and is also kept on disk. Every handler
 * returns 1 when it succeeds, and reload returns 0 when it fails.
 */
package com.elvilio.xpmultiplier.command;

import com.elvilio.xpmultiplier.config.ModConfig;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class XpCommand {
    public static void register() {
        // The requires check sits on the root node, so a source that fails method_9259(2) cannot
        // reach any subcommand either.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("xpmult")
                .requires(source -> source.method_9259(2))
                .executes(ctx -> status(ctx.getSource()))
                .then(class_2170.method_9247("reload")
                        .executes(ctx -> {
                            // load() swaps in a new config even when it fails, so after a false
                            // result the defaults are live, not the settings that were in effect
                            // before the reload.
                            boolean ok = ModConfig.load();
                            class_2168 source = ctx.getSource();
                            if (ok) {
                                source.method_9226(
                                        () -> class_2561.method_43470("§aXP Multiplier reloaded from:\n§7" + ModConfig.path()),
                                        true);
                            } else {
                                // This branch is reached when the file exists but cannot be read
                                // or parsed. load() has already logged the exception and left the
                                // file untouched.
                                source.method_9213(class_2561.method_43470("Config could not be read; defaults are in use. See the server log."));
                            }
                            return ok ? 1 : 0;
                        }))
                .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("multiplier", DoubleArgumentType.doubleArg(0, 64))
                                .executes(ctx -> {
                                    // doubleArg(0, 64) makes Brigadier reject values outside 0 to
                                    // 64 before this handler runs. A value of 0 gives 0
                                    // experience: for example, 5 × 0 = 0 with no remainder to
                                    // round up.
                                    double value = DoubleArgumentType.getDouble(ctx, "multiplier");
                                    ModConfig.get().multiplier = value;
                                    // The result of save() is not checked, so the in-memory change
                                    // stays in effect even if the write fails. A later reload
                                    // would then bring back whatever is on disk.
                                    ModConfig.save();
                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470("§aDefault mob experience multiplier set to §f" + value),
                                            true);
                                    return 1;
                                })))
                .then(class_2170.method_9247("other")
                        .then(class_2170.method_9244("multiplier", DoubleArgumentType.doubleArg(0, 64))
                                .executes(ctx -> {
                                    double value = DoubleArgumentType.getDouble(ctx, "multiplier");
                                    // other_multiplier applies whenever no kill has been pushed on
                                    // the current thread, which covers all experience not spawned
                                    // inside a mixin-bracketed drop.
                                    ModConfig.get().other_multiplier = value;
                                    ModConfig.save();
                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470("§aNon-mob experience multiplier set to §f" + value),
                                            true);
                                    return 1;
                                })))
                .then(class_2170.method_9247("enabled")
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    boolean value = BoolArgumentType.getBool(ctx, "value");
                                    // When the value is false, multiply returns every amount
                                    // unchanged, whatever the rates are.
                                    ModConfig.get().enabled = value;
                                    ModConfig.save();
                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470(value
                                                    ? "§aXP Multiplier enabled"
                                                    : "§eXP Multiplier disabled — vanilla experience everywhere"),
                                            true);
                                    return 1;
                                })))));
    }

    private static int status(class_2168 source) {
        // The config is read once, so every line of the report comes from the same instance even
        // if a reload replaces it meanwhile.
        ModConfig config = ModConfig.get();
        StringBuilder out = new StringBuilder();
        out.append("§6XP Multiplier");
        out.append("\n§7Enabled: §f").append(config.enabled);
        out.append("\n§7Mob multiplier: §f").append(config.multiplier);
        out.append("\n§7Other sources: §f").append(config.other_multiplier);
        out.append("\n§7Player kill required: §f").append(config.require_player_kill);
        // The override and exclusion sections are left out when they are empty, which keeps the
        // default report short.
        if (!config.per_mob.isEmpty()) {
            out.append("\n§7Per-mob overrides:");
            for (Map.Entry<String, Double> entry : config.per_mob.entrySet()) {
                out.append("\n  §f").append(entry.getKey()).append(" §7→ §f").append(entry.getValue());
            }
        }
        if (!config.blacklist.isEmpty()) {
            out.append("\n§7Excluded: §f").append(String.join(", ", config.blacklist));
        }
        out.append("\n§8").append(ModConfig.path());
        source.method_9226(() -> class_2561.method_43470(out.toString()), false);
        return 1;
    }
}
