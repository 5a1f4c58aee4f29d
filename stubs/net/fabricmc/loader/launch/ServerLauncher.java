// Stand-in for Fabric Loader's server launcher: reads fabric.mod.json, starts the real Mixin
// library with the mod's mixin configs, loads the game and the mod through a class loader that
// passes every class through the Mixin transformer, runs the "main" entrypoints, then starts the
// stand-in server. The run directory is the first argument, else the working directory.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class ServerLauncher {
    // Packages that the game class loader loads itself; all else comes from its parent.
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "mob.control.", "com.mojang.", "net.fabricmc.fabric.");
    private static boolean mixinStarted;

    private ServerLauncher() {
    }

    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().setGameDir(Path.of(args.length > 0 ? args[0] : ""));
        JsonObject mod;
        try (Reader reader = new InputStreamReader(ServerLauncher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        startMixin(mod);

        ClassLoader loader = new GameClassLoader(ServerLauncher.class.getClassLoader());
        MixinService.gameLoader = loader;
        Thread.currentThread().setContextClassLoader(loader);
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) loader.loadClass(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        loader.loadClass("net.minecraft.server.MinecraftServer").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    private static synchronized void startMixin(JsonObject mod) throws ReflectiveOperationException {
        // Mixin can be started only once per JVM.
        if (mixinStarted) {
            return;
        }
        MixinBootstrap.init();
        mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
        // Without the move to the default phase the mixins are silently not applied.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        mixinStarted = true;
    }

    /**
     * Loads the game, Fabric API and the mod itself (child first), transformed by Mixin.
     */
    private static final class GameClassLoader extends ClassLoader {
        GameClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try {
                        bytes = MixinService.transform(name, MixinService.readClass(name));
                    } catch (IOException exception) {
                        throw new ClassNotFoundException(name, exception);
                    }
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(loaded);
                }
                return loaded;
            }
        }
    }
}
