/*
 * Tests the experience scaling in two ways. End to end, lines are fed to Server, which weaves the
 * mod into the game classes. Directly, a kill context is pushed onto XpMultiplier, multiply is
 * called and the context is popped. Both tests delete the config file first, so the mod starts
 * from defaults.
 */
package com.elvilio.xpmultiplier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvilio.xpmultiplier.config.ModConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

import standin.Server;

class XpMultiplierTest {
    private final class_3218 world = new class_3218();
    private final class_1657 player = new class_1657(world, 0);

    @Test
    void serverScalesEachSourceThroughTheWovenMod() throws Exception {
        // With no file, the mod that Server's console initialises loads defaults, so this run does
        // not depend on earlier tests.
        Files.deleteIfExists(ModConfig.path());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Each line gets a fresh world, so each Experience line covers one drop. 10 at the default
        // 2 gives 20, and after set 3 gives 30. An orb of 7 gives 14. The dragon's 500 stays
        // unscaled, and a kill by a skeleton stays 10.
        Server.run(new BufferedReader(new StringReader("kill zombie 10 player\nxpmult set 3\nkill zombie 10 player\n"
                + "orb 7\ndragon 500\nkill zombie 10 skeleton\n")), new PrintStream(output, true));
        assertEquals(List.of("Experience: 20", "Experience: 30", "Experience: 14", "Experience: 500", "Experience: 10"),
                output.toString().lines().filter(line -> line.startsWith("Experience")).toList());
    }

    @Test
    void mobRules() throws Exception {
        Files.deleteIfExists(ModConfig.path());
        ModConfig.load();
        ModConfig config = ModConfig.get();
        // The per-mob value replaces the global 2 rather than stacking with it: 10 × 4 gives 40,
        // not 80.
        config.per_mob.put("minecraft:husk", 4.0);
        assertEquals(40, kill(mob("husk"), player, 10));
        assertEquals(10, kill(player, player, 10));
        // While require_player_kill keeps its default, a kill by another mob stays 10.
        assertEquals(10, kill(mob("zombie"), mob("skeleton"), 10));
        for (String boss : new String[] {"elder_guardian", "ender_dragon"}) {
            XpMultiplier.pushBoss(mob(boss));
            // The elder guardian doubles to 20 through pushBoss, while the ender dragon, on the
            // default blacklist, stays 10.
            assertEquals(boss.equals("ender_dragon") ? 10 : 20, XpMultiplier.multiply(10), boss);
            XpMultiplier.pop();
        }
        config.require_player_kill = false;
        assertEquals(20, kill(mob("zombie"), mob("skeleton"), 10));
        // Doubling Integer.MAX_VALUE must cap rather than wrap negative, and zero and negative
        // amounts must come back unchanged.
        assertEquals(Integer.MAX_VALUE, kill(mob("zombie"), null, Integer.MAX_VALUE));
        assertEquals(0, kill(mob("zombie"), null, 0));
        assertEquals(-5, kill(mob("zombie"), null, -5));
        config.multiplier = 0.5;
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            seen.add(kill(mob("zombie"), null, 3));
        }
        // 3 × 0.5 is 1.5, and over 200 kills both 1 and 2 must appear and nothing else.
        assertEquals(Set.of(1, 2), seen);
        config.enabled = false;
        assertEquals(10, kill(mob("zombie"), player, 10));
    }

    private class_1309 mob(String id) {
        return new class_1309(new class_1299(id), world, 0);
    }

    /**
     * The context is popped after each multiply, so the next call sees only its own victim and
     * attacker.
     */
    private static int kill(class_1309 victim, class_1297 attacker, int amount) {
        XpMultiplier.pushMob(victim, attacker);
        int result = XpMultiplier.multiply(amount);
        XpMultiplier.pop();
        return result;
    }
}
