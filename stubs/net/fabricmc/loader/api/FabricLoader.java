// Stand-in for Fabric Loader's FabricLoader: the config directory under the run directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("").toAbsolutePath();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /**
     * Set by the launcher before the mod is loaded.
     */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath();
    }
}
