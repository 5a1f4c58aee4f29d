/*
 * Loads and saves the mod's settings as pretty-printed JSON in the Fabric config directory, and
 * holds the active ModConfig in a static field that get() hands out. load() reads the file,
 * normalizes it and writes it back, so defaults and corrected values appear on disk; if no file
 * exists, defaults are written instead. On a read or parse failure the previous config stays
 * active and false is returned. load and save are both synchronized on the class, so they never
 * interleave.
 */
package mob.control.config;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import mob.control.ViperSpawnControl;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigHandler {
    /**
     * Java field names map to snake_case JSON keys, so globalMobCaps is read and written as
     * "global_mob_caps".
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("viper_spawn_control.json");
    /**
     * Volatile so other threads calling get() see the new instance once load assigns it; load
     * swaps in a whole object rather than editing the active one.
     */
    private static volatile ModConfig config = new ModConfig();

    private ConfigHandler() {
    }

    public static ModConfig get() {
        return config;
    }

    public static Path getPath() {
        return CONFIG_PATH;
    }

    /**
     * The result is save's result, so true means the file on disk now holds the active config.
     */
    public static synchronized boolean load() {
        if (!Files.exists(CONFIG_PATH)) {
            config = new ModConfig();
            return save();
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
            // Gson yields null for an empty file; treating that as a parse error keeps the old
            // config active.
            if (loaded == null) {
                throw new JsonParseException("Config root is null");
            }
            loaded.normalize();
            config = loaded;
            // Writing back turns normalized values, such as clamped rates and lowercased ids, into
            // the file's contents.
            return save();
        } catch (IOException | JsonParseException exception) {
            ViperSpawnControl.LOGGER.error("Could not load {}. The previous config remains active.", CONFIG_PATH, exception);
            return false;
        }
    }

    public static synchronized boolean save() {
        // Write to a sibling temp file first, then swap it in place of the config
        Path temporary = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".tmp");
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            // Normalizing before writing keeps the file in line with the same rules load applies.
            config.normalize();
            try (Writer writer = Files.newBufferedWriter(temporary)) {
                GSON.toJson(config, writer);
            }
            // Files.move without options fails when the target exists, so the old file is deleted
            // first.
            Files.deleteIfExists(CONFIG_PATH);
            Files.move(temporary, CONFIG_PATH);
            return true;
        } catch (IOException exception) {
            ViperSpawnControl.LOGGER.error("Could not save {}.", CONFIG_PATH, exception);
            return false;
        }
    }
}
