/*
 * Tests ModConfig.load against the real file at ModConfig.path: with the file absent, with a
 * header comment and fields that are missing or null, and with malformed content. load returns
 * whether the file could be read. The default blacklist holds the ender dragon and the wither.
 */
package com.elvilio.xpmultiplier.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ModConfigTest {
    private static final Path FILE = ModConfig.path();
    private static final List<String> BOSSES = List.of("minecraft:ender_dragon", "minecraft:wither");

    /**
     * Creates the config directory first, since it may not exist yet on a fresh run.
     */
    private static boolean load(String text) throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, text);
        return ModConfig.load();
    }

    @Test
    void absentFileGivesDefaultsAndIsWrittenWithHeader() throws Exception {
        Files.deleteIfExists(FILE);
        assertTrue(ModConfig.load());
        assertEquals(BOSSES, ModConfig.get().blacklist);
        assertTrue(Files.readString(FILE).startsWith("// XP Multiplier"));
    }

    @Test
    void headerOmittedFieldsAndNullsAreRead() throws Exception {
        // A leading comment line must be skipped. A null per_mob must become an empty map and a
        // null blacklist the default list. The rewritten file keeps the header and fills in
        // other_multiplier at 2.0.
        assertTrue(load("// XP Multiplier\n{\"multiplier\": 5, \"per_mob\": null, \"blacklist\": null}"));
        assertEquals(5.0, ModConfig.get().multiplier);
        assertEquals(Map.of(), ModConfig.get().per_mob);
        assertEquals(BOSSES, ModConfig.get().blacklist);
        String written = Files.readString(FILE);
        assertTrue(written.startsWith("// XP Multiplier") && written.contains("\"other_multiplier\": 2.0"), written);
    }

    @Test
    void unreadableFileLeavesDefaultsLiveAndFileUntouched() throws Exception {
        // Loading 5 first shows that a failed load restores the defaults: multiplier must drop
        // back to 2.0, not keep 5.
        load("{\"multiplier\": 5}");
        assertEquals(BOSSES, ModConfig.get().blacklist);
        assertFalse(load("{\"multiplier\": ["));
        assertEquals(2.0, ModConfig.get().multiplier);
        assertEquals(BOSSES, ModConfig.get().blacklist);
        // A file that cannot be read is left as it was, not overwritten with defaults.
        assertEquals("{\"multiplier\": [", Files.readString(FILE));
    }
}
