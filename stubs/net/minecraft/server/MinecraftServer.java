// Stand-in for Minecraft's dedicated server: creates the overworld, the nether and the end and
// one player (an operator), fires Fabric API's CommandRegistrationCallback so that the mod's
// commands join the game's stand-in commands, then reads console lines until "stop" or the end
// of input. A line beginning with "/" runs as the player, as typed in chat; a line beginning
// with "?" prints the completions offered for the rest of the line, as the client shows on Tab;
// any other line runs as the server console.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.commands.GameCommands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess(BuiltInRegistries.BIOME);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerPlayer player;
    private boolean playerOp = true;

    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        player = new ServerPlayer(levels.get(Level.OVERWORLD));
        player.snapTo(0.5, ServerLevel.GROUND_Y + 1, 0.5, 0.0F, 0.0F);
        GameCommands.register(dispatcher);
        CommandRegistrationCallback.EVENT.handlers().forEach(callback ->
                callback.register(dispatcher, registryAccess, Commands.CommandSelection.DEDICATED));
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        System.out.println("Done! Type a command, or stop to end.");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            server.runConsoleLine(line);
        }
        System.out.println("Stopping the server");
    }

    private void runConsoleLine(String rawLine) {
        // Completions keep the trailing space, which starts a new word.
        String line = rawLine.startsWith("?") ? rawLine : rawLine.trim();
        CommandSourceStack playerSource = new CommandSourceStack(this, player.level(), player, playerOp ? 4 : 0);
        if (line.startsWith("?")) {
            String input = line.substring(1);
            System.out.println(String.join(" ", dispatcher.getCompletionSuggestions(
                    input.startsWith("/") ? input.substring(1) : input, playerSource).join().getList()));
        } else if (!line.isEmpty()) {
            boolean asPlayer = line.startsWith("/");
            try {
                dispatcher.execute(asPlayer ? line.substring(1) : line,
                        asPlayer ? playerSource : new CommandSourceStack(this, levels.get(Level.OVERWORLD), null, 4));
            } catch (CommandSyntaxException exception) {
                System.out.println(exception.getMessage());
            }
        }
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return levels.keySet();
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public List<ServerPlayer> getPlayerList() {
        return List.of(player);
    }

    public void setPlayerOp(boolean playerOp) {
        this.playerOp = playerOp;
    }
}
