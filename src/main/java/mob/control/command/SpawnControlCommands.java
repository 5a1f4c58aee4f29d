/*
 * Registers the op-only "spawncontrol" command tree and turns each subcommand into an edit of the
 * shared spawn configuration from ConfigHandler. Every branch that names a mob resolves the same
 * "mob_id" argument and checks it against the entity registry before anything changes. Most
 * branches then fetch that mob's rule with getOrCreateRule, change it and end in saved(), which
 * writes the whole config and reports the result. reload and info do not edit rules, and the
 * replace form without a value only reads one, so none of them save. Handlers return 1 on success
 * and 0 after sending a failure message.
 */
package mob.control.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import mob.control.ViperSpawnControl;
import mob.control.config.ConfigHandler;
import mob.control.config.ModConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;

public final class SpawnControlCommands {
    /**
     * Accepted cap categories. The cap branch uses this array both for tab suggestions and for the
     * check in setCap, so a name added here becomes valid in both places.
     */
    private static final String[] CATEGORIES = {
            "monster", "creature", "ambient", "underground_water_creature",
            "water_creature", "water_ambient", "axolotls"
    };

    private SpawnControlCommands () {}

    public static void register (CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root node, so every subcommand below it needs
        // gamemaster level as well, because Brigadier never reaches a child of a node the source
        // cannot use.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands
                .literal ("spawncontrol")
                .requires (Commands.hasPermission (Commands.LEVEL_GAMEMASTERS));

        root.then (Commands.literal ("reload")
                .executes (ctx -> reload (ctx.getSource ())));

        root.then (Commands.literal ("info")
                .executes (ctx -> info (ctx.getSource ())));

        // ban passes enabled=false and unban passes true. Both share one builder, so their syntax
        // always matches.
        root.then (toggleCommand ("ban", false));
        root.then (toggleCommand ("unban", true));
        root.then (rateCommand ());

        // The category is a free string, and setCap rejects unknown names at run time. The parser
        // already refuses negative cap values.
        root.then (Commands.literal ("cap")
                .then (Commands.argument ("category", StringArgumentType.string ())
                        .suggests ((ctx, builder) -> SharedSuggestionProvider.suggest (CATEGORIES, builder))
                        .then (Commands.argument ("value", IntegerArgumentType.integer (0))
                                .executes (ctx -> setCap (
                                        ctx.getSource (),
                                        StringArgumentType.getString (ctx, "category"),
                                        IntegerArgumentType.getInteger (ctx, "value")
                                )))));

        // Suggestions list the EntitySpawnReason constant names, but any string parses here, so
        // setSpawnType checks the value itself.
        root.then (Commands.literal ("spawntype")
                .then (mobArgument ()
                        .then (Commands.argument ("spawn_type", StringArgumentType.string ())
                                .suggests ((ctx, builder) -> SharedSuggestionProvider.suggest (
                                        Arrays.stream (EntitySpawnReason.values ()).map (Enum::name),
                                        builder
                                ))
                                .then (Commands.argument ("mode", StringArgumentType.string ())
                                        .suggests ((ctx, builder) -> SharedSuggestionProvider.suggest (
                                                new String[]{"allow", "deny"}, builder
                                        ))
                                        .executes (SpawnControlCommands::setSpawnType)))));

        root.then (Commands.literal ("height")
                .then (mobArgument ()
                        .then (Commands.argument ("min_y", IntegerArgumentType.integer ())
                                .then (Commands.argument ("max_y", IntegerArgumentType.integer ())
                                        .executes (SpawnControlCommands::setHeight)))));

        // The parser bounds both light values to 0..15, so setLight only has to order them.
        root.then (Commands.literal ("light")
                .then (mobArgument ()
                        .then (Commands.argument ("min_light", IntegerArgumentType.integer (0, 15))
                                .then (Commands.argument ("max_light", IntegerArgumentType.integer (0, 15))
                                        .executes (SpawnControlCommands::setLight)))));

        root.then (Commands.literal ("attributes")
                .then (mobArgument ()
                        .then (Commands.argument ("attribute", StringArgumentType.string ())
                                .suggests ((ctx, builder) -> SharedSuggestionProvider.suggest (
                                        new String[]{"health", "speed", "damage"}, builder
                                ))
                                .then (Commands.argument ("multiplier", FloatArgumentType.floatArg (0F))
                                        .executes (SpawnControlCommands::setAttribute)))));

        root.then (Commands.literal ("weather")
                .then (mobArgument ()
                        .then (Commands.argument ("weather", StringArgumentType.string ())
                                .suggests ((ctx, builder) -> SharedSuggestionProvider.suggest (
                                        new String[]{"rain", "thunder", "clear", "none"}, builder
                                ))
                                .executes (SpawnControlCommands::setWeather))));

        // The replace branch has two uses. With only a mob it shows the current replacement
        // without saving. With a value it sets the replacement, and the greedy string takes the
        // rest of the input.
        root.then (Commands.literal ("replace")
                .then (mobArgument ()
                        .executes (SpawnControlCommands::showReplacement)
                        .then (Commands.argument ("replacement", StringArgumentType.greedyString ())
                                .suggests ((ctx, builder) -> {
                                    // "none" is added to the same builder as the mob IDs, so it
                                    // appears alongside them in one suggestion list.
                                    builder.suggest ("none");
                                    return suggestMobs (ctx, builder);
                                })
                                .executes (SpawnControlCommands::setReplacement))));

        dispatcher.register (root);
    }

    /**
     * Builds ban or unban. Both the bare "<mob>" form and "<mob> global" reach setEnabled with
     * scope "global" and a null scope ID. The dimension and biome forms pass the parsed ID as a
     * string.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> toggleCommand (String literal, boolean enabled) {
        return Commands.literal (literal)
                .then (mobArgument ()
                        .executes (ctx -> setEnabled (ctx.getSource (), mobId (ctx), enabled, "global", null))
                        .then (Commands.literal ("global")
                                .executes (ctx -> setEnabled (ctx.getSource (), mobId (ctx), enabled, "global", null)))
                        .then (Commands.literal ("dimension")
                                .then (Commands.argument ("dimension_id", IdentifierArgument.id ())
                                        .suggests (SpawnControlCommands::suggestDimensions)
                                        .executes (ctx -> setEnabled (
                                                ctx.getSource (), mobId (ctx), enabled, "dimension",
                                                IdentifierArgument.getId (ctx, "dimension_id").toString ()
                                        ))))
                        .then (Commands.literal ("biome")
                                .then (Commands.argument ("biome_id", IdentifierArgument.id ())
                                        .suggests (SpawnControlCommands::suggestBiomes)
                                        .executes (ctx -> setEnabled (
                                                ctx.getSource (), mobId (ctx), enabled, "biome",
                                                IdentifierArgument.getId (ctx, "biome_id").toString ()
                                        )))));
    }

    /**
     * Builds rate, where the percentage comes before the optional scope. The parser limits it to
     * 0..100. Leaving out the scope is the same as writing "global".
     */
    private static LiteralArgumentBuilder<CommandSourceStack> rateCommand () {
        return Commands.literal ("rate")
                .then (mobArgument ()
                        .then (Commands.argument ("percentage", FloatArgumentType.floatArg (0F, 100F))
                                .executes (ctx -> setRate (
                                        ctx.getSource (), mobId (ctx),
                                        FloatArgumentType.getFloat (ctx, "percentage"), "global", null
                                ))
                                .then (Commands.literal ("global")
                                        .executes (ctx -> setRate (
                                                ctx.getSource (), mobId (ctx),
                                                FloatArgumentType.getFloat (ctx, "percentage"), "global", null
                                        )))
                                .then (Commands.literal ("dimension")
                                        .then (Commands.argument ("dimension_id", IdentifierArgument.id ())
                                                .suggests (SpawnControlCommands::suggestDimensions)
                                                .executes (ctx -> setRate (
                                                        ctx.getSource (), mobId (ctx),
                                                        FloatArgumentType.getFloat (ctx, "percentage"), "dimension",
                                                        IdentifierArgument.getId (ctx, "dimension_id").toString ()
                                                ))))
                                .then (Commands.literal ("biome")
                                        .then (Commands.argument ("biome_id", IdentifierArgument.id ())
                                                .suggests (SpawnControlCommands::suggestBiomes)
                                                .executes (ctx -> setRate (
                                                        ctx.getSource (), mobId (ctx),
                                                        FloatArgumentType.getFloat (ctx, "percentage"), "biome",
                                                        IdentifierArgument.getId (ctx, "biome_id").toString ()
                                                ))))));
    }

    /**
     * Returns a new argument node on each call, so each subcommand gets its own "mob_id" node, and
     * mobId(ctx) can read it by that name in every branch.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, Identifier> mobArgument () {
        return Commands
                .argument ("mob_id", IdentifierArgument.id ())
                .suggests (SpawnControlCommands::suggestMobs);
    }

    /**
     * Reads the config again from disk. If ConfigHandler.load reports failure, the command fails
     * and points to the server log.
     */
    private static int reload (CommandSourceStack source) {
        if (!ConfigHandler.load ()) {
            source.sendFailure (Component.literal ("Viper Spawn Control config reload failed; see the server log."));
            return 0;
        }

        source.sendSuccess (() -> Component.literal ("Reloaded " + ConfigHandler.getPath ()), true);
        return 1;
    }

    /**
     * Throws CommandSyntaxException when the source is not a player, because the report is based
     * on the player's block position.
     */
    private static int info (CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException ();
        ServerLevel world = source.getLevel ();
        BlockPos pos = player.blockPosition ();
        // Biomes without a registry key are shown as "unknown" instead of failing.
        String biome = world.getBiome (pos).unwrapKey ()
                .map (key -> key.identifier ().toString ())
                .orElse ("unknown");
        String dimension = world.dimension ().identifier ().toString ();
        // Integer division by 24000 ticks gives whole days. For example, 50000 gives 2.
        long days = world.getDefaultClockTime () / 24000L;

        source.sendSuccess (() -> Component.literal (
                "Biome: " + biome +
                        ", Dimension: " + dimension +
                        ", Light: " + world.getMaxLocalRawBrightness (pos) +
                        ", Y: " + pos.getY () +
                        ", World Days: " + days
        ), false);
        return 1;
    }

    /**
     * Bans or unbans a mob in one scope. "global" flips the rule's flag. For "dimension", or any
     * other scope, which is treated as "biome", the scope ID is added to or removed from the
     * rule's disabled list.
     */
    private static int setEnabled (CommandSourceStack source, String rawMob, boolean enabled, String scope, String rawScopeId) {
        String mob = requireMob (source, rawMob);
        // The scope ID is only parsed when one was given. The global scope passes null and skips
        // this check.
        String scopeId = rawScopeId == null ? null : requireId (source, rawScopeId, scope);

        // requireMob and requireId have already sent their own failure messages, so the command
        // only returns 0 here. A bad scope ID counts only when one was supplied.
        if (mob == null || rawScopeId != null && scopeId == null)
            return 0;

        ModConfig.SpawnRule rule = ConfigHandler.get ().getOrCreateRule (mob);

        if (scope.equals ("global")) {
            rule.globalEnabled = enabled;
        } else {
            // Any scope other than "dimension" writes to the biome list.
            List<String> list = scope.equals ("dimension") ? rule.disabledDimensions : rule.disabledBiomes;
            // Unbanning removes the ID. Banning adds it only when it is missing, so repeating a
            // ban leaves one entry.
            if (enabled)
                list.remove (scopeId);
            else if (!list.contains (scopeId))
                list.add (scopeId);
        }

        // A global ban also discards the mob's existing entities in every loaded level
        if (!enabled && scope.equals ("global")) {
            // mob has already passed requireMob, so it parses here and should be present in the
            // registry.
            Optional<Holder.Reference<EntityType<?>>> typeHolder =
                    BuiltInRegistries.ENTITY_TYPE
                            .get (Identifier.tryParse (mob));

            if (typeHolder.isPresent ()) {
                EntityType<?> type = typeHolder.get ().value ();
                try {
                    int removed = 0;
                    // Walks the entities of every level on the server. Bans for a dimension or
                    // biome do not reach this block, so they leave existing entities alone.
                    for (ServerLevel world : source.getServer ().getAllLevels ()) {
                        for (Entity entity : world.getAllEntities ()) {
                            if (entity.getType () == type) {
                                entity.discard ();
                                removed++;
                            }
                        }
                    }

                    // This copy is effectively final, so the message lambda below can capture it.
                    int finalRemoved = removed;
                    if (finalRemoved > 0)
                        source.sendSuccess (() -> Component.literal (
                                "Removed " + finalRemoved + " existing " + mob + " entities"), true);
                } catch (Exception exception) {
                    // A failure while removing entities is logged, and the ban is still saved
                    // below. Entities discarded before the exception stay removed.
                    ViperSpawnControl.LOGGER.warn ("Could not remove all existing {} entities.", mob, exception);
                }
            }
        }

        return saved (
                source,
                (enabled ? "Allowed " : "Banned ") + mob + " in " + scope + (scopeId == null ? "" : " " + scopeId)
        );
    }

    /**
     * Sets a spawn-rate percentage. The global scope writes the rule's single field. A dimension
     * or biome rate is put into its map under the scope ID and replaces any earlier value for that
     * ID.
     */
    private static int setRate (CommandSourceStack source, String rawMob, float rate, String scope, String rawScopeId) {
        String mob = requireMob (source, rawMob);
        String scopeId = rawScopeId == null ? null : requireId (source, rawScopeId, scope);

        // Same validation as setEnabled: a bad mob, or a scope ID that was given but did not
        // parse, ends the command with 0.
        if (mob == null || rawScopeId != null && scopeId == null)
            return 0;

        ModConfig.SpawnRule rule = ConfigHandler.get ().getOrCreateRule (mob);
        if (scope.equals ("global"))
            rule.globalSpawnRatePercent = rate;
        else if (scope.equals ("dimension"))
            rule.dimensionRates.put (scopeId, rate);
        else
            rule.biomeRates.put (scopeId, rate);

        return saved (source, "Set " + mob + " rate to " + rate + "% in " + scope + (scopeId == null ? "" : " " + scopeId));
    }

    private static int setCap (CommandSourceStack source, String category, int value) {
        // Lowercasing lets "MONSTER" match "monster", and the lowercased name is also the key that
        // gets stored.
        category = category.toLowerCase (Locale.ROOT);
        if (Arrays.stream (CATEGORIES).noneMatch (category::equals)) {
            source.sendFailure (Component.literal ("Unknown category: " + category));
            return 0;
        }

        // Puts the value under the category key, replacing any earlier cap for that category.
        ConfigHandler.get ().globalMobCaps.put (category, value);
        return saved (source, "Set " + category + " cap to " + value);
    }

    /**
     * Allows or denies one spawn reason for a mob. The reason is stored by its uppercase enum name
     * in the rule's disabled list.
     */
    private static int setSpawnType (CommandContext<CommandSourceStack> context) {
        String mob = requireMob (context.getSource (), mobId (context));
        // The value is uppercased to match enum constant names. For example, "natural" becomes
        // "NATURAL", which is also the form stored in the list.
        String type = StringArgumentType.getString (context, "spawn_type").toUpperCase (Locale.ROOT);
        String mode = StringArgumentType.getString (context, "mode").toLowerCase (Locale.ROOT);

        if (mob == null)
            return 0;

        try {
            // Only used to validate the name. valueOf throws IllegalArgumentException for a name
            // that is not a constant.
            EntitySpawnReason.valueOf (type);
        } catch (IllegalArgumentException exception) {
            context.getSource ().sendFailure (Component.literal ("Unknown spawn type: " + type));
            return 0;
        }

        if (!mode.equals ("allow") && !mode.equals ("deny")) {
            context.getSource ().sendFailure (Component.literal ("Mode must be allow or deny."));
            return 0;
        }

        List<String> disabled = ConfigHandler.get ().getOrCreateRule (mob).disabledSpawnTypes;
        // Allow removes the name. Deny adds it only when it is absent, so the list stays free of
        // duplicates.
        if (mode.equals ("allow"))
            disabled.remove (type);
        else if (!disabled.contains (type))
            disabled.add (type);

        return saved (context.getSource (), (mode.equals ("allow") ? "allowed " : "denied ") + type + " spawns for " + mob);
    }

    /**
     * Stores the Y range with its bounds in order. For example, min_y 64 and max_y -10 are stored
     * as -10..64, and the message shows the same range.
     */
    private static int setHeight (CommandContext<CommandSourceStack> context) {
        int min = IntegerArgumentType.getInteger (context, "min_y");
        int max = IntegerArgumentType.getInteger (context, "max_y");
        return updateRule (context, rule -> {
            rule.heightLimits.minY = Math.min (min, max);
            rule.heightLimits.maxY = Math.max (min, max);
        }, "height to " + Math.min (min, max) + ".." + Math.max (min, max));
    }

    /**
     * Orders the light bounds the same way setHeight does. The parser has already kept both within
     * 0..15.
     */
    private static int setLight (CommandContext<CommandSourceStack> context) {
        int min = IntegerArgumentType.getInteger (context, "min_light");
        int max = IntegerArgumentType.getInteger (context, "max_light");
        return updateRule (context, rule -> {
            rule.lightLimits.minLight = Math.min (min, max);
            rule.lightLimits.maxLight = Math.max (min, max);
        }, "light to " + Math.min (min, max) + ".." + Math.max (min, max));
    }

    /**
     * Sets one attribute multiplier, which the parser keeps at 0 or above. The attribute name is
     * checked before updateRule checks the mob, so a bad attribute is reported even when the mob
     * ID is also wrong.
     */
    private static int setAttribute (CommandContext<CommandSourceStack> context) {
        String attribute = StringArgumentType.getString (context, "attribute").toLowerCase (Locale.ROOT);
        float multiplier = FloatArgumentType.getFloat (context, "multiplier");

        if (!attribute.equals ("health") && !attribute.equals ("speed") && !attribute.equals ("damage")) {
            context.getSource ().sendFailure (Component.literal ("Attribute must be health, speed, or damage."));
            return 0;
        }

        return updateRule (context, rule -> {
            // The check above leaves only these three names, so every case that can run here sets
            // exactly one field.
            switch (attribute) {
                case "health":
                    rule.attributeMultipliers.maxHealth = multiplier;
                    break;
                case "speed":
                    rule.attributeMultipliers.movementSpeed = multiplier;
                    break;
                case "damage":
                    rule.attributeMultipliers.attackDamage = multiplier;
                    break;
            }
        }, attribute + " multiplier to " + multiplier);
    }

    /**
     * Sets the rule's weather condition, which is stored as three flags.
     */
    private static int setWeather (CommandContext<CommandSourceStack> context) {
        String weather = StringArgumentType.getString (context, "weather").toLowerCase (Locale.ROOT);
        if (!Arrays.asList ("rain", "thunder", "clear", "none").contains (weather)) {
            context.getSource ().sendFailure (Component.literal ("Weather must be rain, thunder, clear, or none."));
            return 0;
        }

        // rain, thunder and clear each set exactly one flag and clear the other two. "none" clears
        // all three.
        return updateRule (context, rule -> {
            rule.weatherConditions.rainOnly = weather.equals ("rain");
            rule.weatherConditions.thunderOnly = weather.equals ("thunder");
            rule.weatherConditions.clearOnly = weather.equals ("clear");
        }, "weather to " + weather);
    }

    /**
     * Only reports the replacement and never calls saved(). A null or empty replaceWith both mean
     * that no replacement is set.
     */
    private static int showReplacement (CommandContext<CommandSourceStack> context) {
        String mob = requireMob (context.getSource (), mobId (context));
        if (mob == null)
            return 0;
        ModConfig.SpawnRule rule = ConfigHandler.get ().getOrCreateRule (mob);
        String current = rule.replaceWith;
        if (current == null || current.isEmpty ())
            context.getSource ().sendSuccess (() -> Component.literal (mob + " has no replacement set"), false);
        else
            context.getSource ().sendSuccess (() -> Component.literal (mob + " replaces with " + current), false);
        return 1;
    }

    /**
     * Sets or clears the replacement mob. The replacement is checked before updateRule checks the
     * target mob, so an error about the replacement is reported first.
     */
    private static int setReplacement (CommandContext<CommandSourceStack> context) {
        String replacement = StringArgumentType.getString (context, "replacement").trim ();
        // "none" in any letter case is stored as an empty string, which showReplacement reads as
        // no replacement.
        if (replacement.equalsIgnoreCase ("none"))
            replacement = "";
        else {
            // The replacement must be a registered entity type, and it is stored in the normalized
            // identifier form.
            replacement = requireMob (context.getSource (), replacement);
            if (replacement == null)
                return 0;
        }

        // Lambdas can only capture effectively final variables, so replacement, which is
        // reassigned above, is copied here.
        String finalReplacement = replacement;
        return updateRule (context, rule -> rule.replaceWith = finalReplacement,
                "replacement to " + (replacement.isEmpty () ? "none" : replacement));
    }

    /**
     * Shared path for branches that read "mob_id": it validates the mob, applies the edit to its
     * rule, then saves. Each message is prefixed with "Set <mob> ".
     */
    private static int updateRule (CommandContext<CommandSourceStack> context, Consumer<ModConfig.SpawnRule> update, String message) {
        String mob = requireMob (context.getSource (), mobId (context));
        if (mob == null)
            return 0;

        ModConfig.SpawnRule rule = ConfigHandler.get ().getOrCreateRule (mob);
        // The edit runs before saving, so a failed save still leaves the change in memory, as the
        // failure message in saved() says.
        update.accept (rule);
        return saved (context.getSource (), "Set " + mob + " " + message);
    }

    private static String mobId (CommandContext<CommandSourceStack> context) {
        // Returns the parsed identifier's string form. A bare path such as "zombie" parses with
        // the default minecraft namespace.
        return IdentifierArgument.getId (context, "mob_id").toString ();
    }

    /**
     * Returns the normalized ID when raw parses and names a registered entity type. Otherwise it
     * sends the failure message itself and returns null, so callers only need to return 0.
     */
    private static String requireMob (CommandSourceStack source, String raw) {
        Identifier id = Identifier.tryParse (raw);
        if (id == null || !BuiltInRegistries.ENTITY_TYPE.containsKey (id)) {
            source.sendFailure (Component.literal ("Unknown mob ID: " + raw));
            return null;
        }
        return id.toString ();
    }

    /**
     * Only checks that the text parses as an identifier. It does not check whether a dimension or
     * biome with that ID exists. kind is used only in the failure message.
     */
    private static String requireId (CommandSourceStack source, String raw, String kind) {
        Identifier id = Identifier.tryParse (raw);
        if (id == null) {
            source.sendFailure (Component.literal ("Invalid " + kind + " ID: " + raw));
            return null;
        }
        return id.toString ();
    }

    /**
     * Writes the config and finishes every editing command. A success message is also broadcast to
     * other operators because the flag is true. A failed save returns 0, but the earlier edit is
     * not undone.
     */
    private static int saved (CommandSourceStack source, String message) {
        if (!ConfigHandler.save ()) {
            source.sendFailure (Component.literal ("The change was applied in memory but could not be saved."));
            return 0;
        }

        source.sendSuccess (() -> Component.literal (message), true);
        return 1;
    }

    /**
     * Suggests every registered entity type ID. It also serves as the suggestion source for the
     * replacement value.
     */
    private static CompletableFuture<Suggestions> suggestMobs (CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggestResource (BuiltInRegistries.ENTITY_TYPE.keySet (), builder);
    }

    /**
     * Suggests only the dimensions the source reports in levels(), not every dimension type.
     */
    private static CompletableFuture<Suggestions> suggestDimensions (CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggest (
                context.getSource ().levels ().stream ().map (key -> key.identifier ().toString ()),
                builder
        );
    }

    /**
     * Suggests the keys of the biome registry. lookupOrThrow throws if that registry is missing
     * from the source's registry access.
     */
    private static CompletableFuture<Suggestions> suggestBiomes (CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggestResource (
                context.getSource ().registryAccess ().lookupOrThrow (Registries.BIOME).keySet (),
                builder
        );
    }
}
