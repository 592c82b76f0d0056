/*
 * Drives the xpmult command through one shared dispatcher. The mod is initialised once, firing the
 * registration event fills the dispatcher, and before each test the file is deleted and defaults
 * are loaded. A console source at level 4 prints into a buffer that the assertions read, and a
 * level 1 source stands for a player without rights.
 */
package com.elvilio.xpmultiplier.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvilio.xpmultiplier.XpMultiplierMod;
import com.elvilio.xpmultiplier.config.ModConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XpCommandTest {
    private static final CommandDispatcher<class_2168> DISPATCHER = new CommandDispatcher<>();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final class_2168 console = new class_2168(4, new PrintStream(output, true));

    @BeforeAll
    static void start() {
        new XpMultiplierMod().onInitialize();
        CommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null, null);
    }

    @BeforeEach
    void defaults() throws Exception {
        // Deleting the file before load gives every test default values and a freshly written
        // file, whatever the previous test set or saved.
        Files.deleteIfExists(ModConfig.path());
        ModConfig.load();
    }

    @Test
    void statusAndSettersChangeLiveConfigAndFile() throws Exception {
        // Bare xpmult prints the status, where the default multiplier of 2.0 appears after a §f
        // formatting code.
        DISPATCHER.execute("xpmult", console);
        assertTrue(output.toString().contains("Mob multiplier: §f2.0"), output.toString());
        for (String command : new String[] {"xpmult set 3.5", "xpmult other 0.5", "xpmult enabled false"}) {
            // Every setter must return 1 on success.
            assertEquals(1, DISPATCHER.execute(command, console));
        }
        ModConfig config = ModConfig.get();
        assertEquals("3.5 0.5 false", config.multiplier + " " + config.other_multiplier + " " + config.enabled);
        String file = Files.readString(ModConfig.path());
        // The setters must also save the file, pretty-printed with two-space indents and with
        // other_multiplier written right after multiplier.
        assertTrue(file.contains("\"multiplier\": 3.5,\n  \"other_multiplier\": 0.5") && file.contains("\"enabled\": false"), file);
    }

    @Test
    void reloadReadsEditedFileOrReportsUnreadableOne() throws Exception {
        Files.writeString(ModConfig.path(), "{\"multiplier\": 7}");
        // Reload must pick up a hand-edited file: 7 is read back as 7.0.
        assertEquals(1, DISPATCHER.execute("xpmult reload", console));
        assertEquals(7.0, ModConfig.get().multiplier);
        Files.writeString(ModConfig.path(), "{");
        // An unreadable file makes reload return 0 and report the failure to the source.
        assertEquals(0, DISPATCHER.execute("xpmult reload", console));
        assertTrue(output.toString().contains("Config could not be read"), output.toString());
    }

    @Test
    void lowLevelSourcesAndBadValuesAreRefused() {
        class_2168 player = new class_2168(1, System.out);
        // At level 1 every subcommand, bare status included, must fail as a syntax error, as if
        // the command did not exist.
        for (String command : new String[] {"xpmult", "xpmult reload", "xpmult set 3", "xpmult other 3", "xpmult enabled false"}) {
            assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute(command, player), command);
        }
        // 65 lies outside the accepted range and is refused before the command runs, while 3.5
        // passes.
        assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute("xpmult set 65", console));
        assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute("xpmult enabled maybe", console));
    }
}
