package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for Fabric Loader: only the config directory, config under the game directory (the working directory). */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> Path.of("config").toAbsolutePath();
    }

    Path getConfigDir();
}
