// Stand-in for the game's own commands that the mod's jobs meet on the console, acting on the
// player's level: op and deop, summon, time set, weather, tp, kill (a death with its experience
// and loot), and, in place of the game's spawners and natural spawning, spawn, entities and tick.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class GameCommands {
    private GameCommands() {
    }

    /**
     * The game's op and deop take player targets. These take no argument and set the one player's
     * operator flag, which MinecraftServer reads when it builds the player's permission level.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("op").requires(Commands.hasPermission(Commands.LEVEL_ADMINS))
                .executes(context -> setOp(context, true)));
        dispatcher.register(Commands.literal("deop").requires(Commands.hasPermission(Commands.LEVEL_ADMINS))
                .executes(context -> setOp(context, false)));
        // In the game, summon, time, weather, tp and kill need permission level 2. These have no
        // requires, so the player can still run them after deop. Coordinates are plain integers
        // here, with no relative or local forms, and summon takes no NBT.
        dispatcher.register(Commands.literal("summon").then(mob("mob").then(position(coordinate("z")
                .executes(GameCommands::summon)))));
        dispatcher.register(Commands.literal("spawn").then(mob("mob").then(position(coordinate("z")
                .then(Commands.argument("reason", StringArgumentType.string())
                        .executes(context -> spawn(context, false))
                        .then(mob("rider").executes(context -> spawn(context, true))))))));
        dispatcher.register(Commands.literal("entities").executes(GameCommands::listEntities));
        dispatcher.register(Commands.literal("time").then(Commands.literal("set")
                .then(Commands.argument("time", IntegerArgumentType.integer(0)).executes(GameCommands::setTime))));
        LiteralArgumentBuilder<CommandSourceStack> weather = Commands.literal("weather");
        for (String kind : List.of("clear", "rain", "thunder")) {
            weather.then(Commands.literal(kind).executes(context -> setWeather(context, kind)));
        }
        dispatcher.register(weather);
        // The game's tp takes entity selectors and has no dimension argument. Here it moves only
        // the one player, and an optional trailing dimension id picks the target level.
        dispatcher.register(Commands.literal("tp").then(position(coordinate("z")
                .executes(context -> teleport(context, null))
                .then(Commands.argument("dimension", StringArgumentType.string())
                        .executes(context -> teleport(context, StringArgumentType.getString(context, "dimension")))))));
        dispatcher.register(Commands.literal("tick").then(Commands.argument("passes", IntegerArgumentType.integer(1))
                .executes(GameCommands::tick)));
        dispatcher.register(Commands.literal("kill").then(mob("mob").executes(GameCommands::kill)));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, String> mob(String name) {
        return Commands.argument(name, StringArgumentType.string());
    }

    private static RequiredArgumentBuilder<CommandSourceStack, Integer> coordinate(String name) {
        return Commands.argument(name, IntegerArgumentType.integer());
    }

    private static ArgumentBuilder<CommandSourceStack, ?> position(ArgumentBuilder<CommandSourceStack, ?> z) {
        return coordinate("x").then(coordinate("y").then(z));
    }

    private static void send(CommandContext<CommandSourceStack> context, String message) {
        context.getSource().sendSuccess(() -> Component.literal(message), true);
    }

    private static MinecraftServer server(CommandContext<CommandSourceStack> context) {
        return context.getSource().getServer();
    }

    private static ServerLevel playerLevel(CommandContext<CommandSourceStack> context) {
        return server(context).getPlayer().level();
    }

    private static int setOp(CommandContext<CommandSourceStack> context, boolean op) {
        server(context).setPlayerOp(op);
        send(context, op ? "Made the player a server operator" : "Made the player no longer a server operator");
        return 1;
    }

    private static EntityType<?> mobType(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String raw = StringArgumentType.getString(context, name);
        Identifier id = Identifier.tryParse(raw);
        if (id == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
            throw new CommandSyntaxException("Unknown entity: " + raw);
        }
        return BuiltInRegistries.ENTITY_TYPE.getValue(id);
    }

    /**
     * Creates the mob in the player's level at the command's block position.
     */
    private static Mob create(CommandContext<CommandSourceStack> context, String name, EntitySpawnReason reason) throws CommandSyntaxException {
        if (!(mobType(context, name).create(playerLevel(context), reason) instanceof Mob mob)) {
            throw new CommandSyntaxException("Not a mob: " + StringArgumentType.getString(context, name));
        }
        mob.snapTo(IntegerArgumentType.getInteger(context, "x") + 0.5, IntegerArgumentType.getInteger(context, "y"),
                IntegerArgumentType.getInteger(context, "z") + 0.5, 0.0F, 0.0F);
        return mob;
    }

    /**
     * As the game's /summon: no spawn check.
     */
    private static int summon(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Mob mob = create(context, "mob", EntitySpawnReason.COMMAND);
        mob.finalizeSpawn(mob.level(), mob.level().getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.COMMAND, null);
        mob.level().addFreshEntity(mob);
        send(context, "Summoned new " + mob.getType());
        return 1;
    }

    /**
     * As the game's spawners: the spawn check with the reason, finalizeSpawn, then the add. A rider
     * is made the same way and mounted before the add, and added after its mount, as the game adds
     * passengers.
     */
    private static int spawn(CommandContext<CommandSourceStack> context, boolean withRider) throws CommandSyntaxException {
        String rawReason = StringArgumentType.getString(context, "reason");
        EntitySpawnReason reason = Arrays.stream(EntitySpawnReason.values())
                .filter(value -> value.name().equals(rawReason.toUpperCase(Locale.ROOT)))
                .findFirst()
                .orElseThrow(() -> new CommandSyntaxException("Unknown spawn reason: " + rawReason));
        Mob mob = prepare(context, "mob", reason);
        List<Mob> spawned = withRider ? List.of(mob, prepare(context, "rider", reason)) : List.of(mob);
        if (withRider) {
            spawned.getLast().startRiding(mob);
        }
        for (Mob each : spawned) {
            send(context, each.getType() + (each.level().addFreshEntity(each) ? " was added" : " was not added"));
        }
        return 1;
    }

    private static Mob prepare(CommandContext<CommandSourceStack> context, String name, EntitySpawnReason reason) throws CommandSyntaxException {
        Mob mob = create(context, name, reason);
        if (!mob.checkSpawnRules(mob.level(), reason)) {
            throw new CommandSyntaxException(mob.getType() + " cannot spawn here");
        }
        mob.finalizeSpawn(mob.level(), mob.level().getCurrentDifficultyAt(mob.blockPosition()), reason, null);
        return mob;
    }

    private static int listEntities(CommandContext<CommandSourceStack> context) {
        int count = 0;
        for (Entity entity : playerLevel(context).getAllEntities()) {
            if (entity instanceof Mob mob) {
                AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
                send(context, mob.getType() + " at " + mob.getX() + " " + mob.getY() + " " + mob.getZ()
                        + ", health " + mob.getHealth() + "/" + mob.getMaxHealth()
                        + ", speed " + mob.getAttribute(Attributes.MOVEMENT_SPEED).getValue()
                        + ", damage " + (damage == null ? "none" : damage.getValue())
                        + (mob.getVehicle() == null ? "" : ", riding " + mob.getVehicle().getType())
                        + mob.getPassengers().stream().map(passenger -> ", ridden by " + passenger.getType()).collect(Collectors.joining()));
                count++;
            }
        }
        send(context, count + " mobs");
        return count;
    }

    private static int setTime(CommandContext<CommandSourceStack> context) {
        int time = IntegerArgumentType.getInteger(context, "time");
        server(context).getAllLevels().forEach(level -> level.setDayTime(time));
        send(context, "Set the time to " + time);
        return 1;
    }

    /**
     * The game's weather command gives the new weather a duration, after which it changes
     * naturally. Here the weather lasts until the next weather command.
     */
    private static int setWeather(CommandContext<CommandSourceStack> context, String kind) {
        // Only the overworld has weather.
        server(context).getLevel(Level.OVERWORLD).setWeather(!kind.equals("clear"), kind.equals("thunder"));
        send(context, "Set the weather to " + kind);
        return 1;
    }

    private static int teleport(CommandContext<CommandSourceStack> context, String dimension) throws CommandSyntaxException {
        ServerPlayer player = server(context).getPlayer();
        ServerLevel level = player.level();
        if (dimension != null) {
            Identifier id = Identifier.tryParse(dimension);
            level = id == null ? null : server(context).getLevel(ResourceKey.create(Registries.DIMENSION, id));
            if (level == null) {
                throw new CommandSyntaxException("Unknown dimension: " + dimension);
            }
        }
        int x = IntegerArgumentType.getInteger(context, "x");
        int y = IntegerArgumentType.getInteger(context, "y");
        int z = IntegerArgumentType.getInteger(context, "z");
        player.teleportTo(level, x + 0.5, y, z + 0.5);
        send(context, "Teleported to " + x + " " + y + " " + z + " in " + level.dimension().identifier());
        return 1;
    }

    private static int tick(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = server(context).getPlayer();
        for (int pass = 0; pass < IntegerArgumentType.getInteger(context, "passes"); pass++) {
            NaturalSpawner.spawnForPlayer(player.level(), player);
        }
        Object2IntOpenHashMap<MobCategory> counts = NaturalSpawner.countMobs(player.level());
        send(context, Arrays.stream(MobCategory.values())
                .filter(category -> category != MobCategory.MISC)
                .map(category -> category.getName() + " " + counts.getInt(category))
                .collect(Collectors.joining(", ")));
        return 1;
    }

    /**
     * Every mob of the type in the player's level dies: its experience and its loot table's drops.
     */
    private static int kill(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        EntityType<?> type = mobType(context, "mob");
        ServerLevel level = playerLevel(context);
        int killed = 0;
        for (Entity entity : level.getAllEntities()) {
            if (entity.getType() == type && entity instanceof Mob mob) {
                int experience = mob.getBaseExperienceReward(level);
                List<ItemStack> drops = type.getLootTable().getRandomItems(
                        new LootContext(Map.of(LootContextParams.THIS_ENTITY, mob), level.getRandom()));
                mob.discard();
                send(context, type + " died: " + experience + " XP, drops " + drops);
                killed++;
            }
        }
        if (killed == 0) {
            throw new CommandSyntaxException("No entity was found");
        }
        return killed;
    }
}
