/*
 * Holds the experience settings as public fields on a single shared instance behind a volatile
 * reference. load() builds a new instance from the JSON file using Gson, replaces the shared
 * reference, and then rewrites the file through save(). The rewrite fills in any fields that were
 * missing, with their defaults, under a comment header. Gson is lenient, so it reads back its own
 * // header lines.
 */
package com.elvilio.xpmultiplier.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;
import com.elvilio.xpmultiplier.XpMultiplierMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    /**
     * The InstanceCreator makes Gson start from createDefaultConfig(), so fields missing from the
     * file keep their defaults. A blacklist that is present in the file replaces the default boss
     * entries instead of adding to them.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ModConfig.class, (InstanceCreator<ModConfig>) type -> createDefaultConfig())
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .setLenient()
            .create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("xpmultiplier.json");
    /**
     * Until load() runs, this is a plain instance with an empty blacklist. volatile makes a
     * swapped-in instance visible to threads that call get().
     */
    private static volatile ModConfig config = new ModConfig();

    /** Master switch; when false, all experience is left alone. */
    public boolean enabled = true;
    /** Rate for mob kills without a per_mob entry. */
    public double multiplier = 2.0;
    /** Rate for experience that does not come from a mob's death. */
    public double other_multiplier = 2.0;
    /** If enabled, only kills credited to a player are multiplied. */
    public boolean require_player_kill = true;
    /** Rates by entity id, e.g., {@code "minecraft:zombie": 4.0}, used in place of {@code multiplier}. */
    public Map<String, Double> per_mob = new LinkedHashMap<>();
    /** Entity ids whose experience is left alone. */
    public List<String> blacklist = new ArrayList<>();

    public static ModConfig get() {
        return config;
    }

    public static boolean load() {
        // Starting from defaults means a missing file yields the default config, which save() then
        // writes, creating the file on first run.
        ModConfig loaded = createDefaultConfig();

        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, and in that case loaded keeps the defaults.
                ModConfig parsed = GSON.fromJson(reader, ModConfig.class);
                if (parsed != null) {
                    loaded = parsed;
                    // An explicit null in the file becomes the default collection, so readers never
                    // need a null check.
                    if (loaded.per_mob == null) {
                        loaded.per_mob = new LinkedHashMap<>();
                    }
                    if (loaded.blacklist == null) {
                        // A null blacklist falls back to the two boss ids, while a null per_mob
                        // becomes empty, matching each field's own default.
                        loaded.blacklist = createDefaultConfig().blacklist;
                    }
                }
            } catch (IOException | JsonParseException e) {
                XpMultiplierMod.LOGGER.error("Failed to read {}, using defaults.", CONFIG_PATH, e);
                // On a read failure the defaults go live, but save() is skipped, so the file the
                // user wrote is not overwritten.
                config = loaded;
                return false;
            }
        }

        config = loaded;
        // Passing save()'s result back means a reload also reports failure when the file cannot be
        // rewritten.
        return save();
    }

    public static boolean save() {
        try {
            // Creates the config directory if it is missing, so the first write cannot fail for
            // lack of a parent.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                // The header comes before the JSON and parses back only because GSON is lenient.
                writer.write(header());
                GSON.toJson(config, writer);
                writer.write(System.lineSeparator());
            }
            return true;
        } catch (IOException e) {
            XpMultiplierMod.LOGGER.error("Failed to write {}.", CONFIG_PATH, e);
            return false;
        }
    }

    public static Path path() {
        return CONFIG_PATH;
    }

    /**
     * Each call builds fresh collections, so no two configs ever share a list or map.
     */
    private static ModConfig createDefaultConfig() {
        ModConfig defaultConfig = new ModConfig();
        defaultConfig.blacklist.add("minecraft:ender_dragon");
        defaultConfig.blacklist.add("minecraft:wither");
        return defaultConfig;
    }

    private static String header() {
        String nl = System.lineSeparator();
        return "// XP Multiplier" + nl
                + "//" + nl
                + "// Edit this file and run /xpmult reload, or change the rates in game with" + nl
                + "// /xpmult set <value> and /xpmult other <value>. Anything you delete falls back" + nl
                + "// to the default." + nl
                + "//" + nl
                + "// enabled              default: true   Master switch. False means vanilla experience everywhere." + nl
                + "// multiplier           default: 2.0    Rate for mob kills without a per_mob entry." + nl
                + "//                                      Fractions are a chance; below 1.0 reduces the award." + nl
                + "// other_multiplier     default: 2.0    Rate for ores, furnaces, fishing, breeding, trading," + nl
                + "//                                      grindstones and bottles o' enchanting. 1.0 leaves them alone." + nl
                + "// require_player_kill  default: true   Only multiply kills credited to a player." + nl
                + "// per_mob              default: {}     Per-entity rates, e.g. \"minecraft:zombie\": 4.0" + nl
                + "// blacklist            default: bosses Entity ids that are never multiplied." + nl
                + nl;
    }
}
