// Stand-in for Minecraft's IdentifierArgument: a command argument read as a namespaced id.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;

public class IdentifierArgument implements ArgumentType<Identifier> {
    public static IdentifierArgument id() {
        return new IdentifierArgument();
    }

    public static Identifier getId(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Identifier.class);
    }

    /**
     * Reads the characters an id may hold, colon and slash included.
     */
    @Override
    public Identifier parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readWhile("abcdefghijklmnopqrstuvwxyz_-.:/");
        Identifier id = Identifier.tryParse(text);
        if (id == null) {
            throw new CommandSyntaxException("Invalid ID: " + text);
        }
        return id;
    }
}
