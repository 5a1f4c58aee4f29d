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
        String rest = reader.getRemaining();
        int length = 0;
        while (length < rest.length() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(rest.charAt(length)) >= 0) length++;
        reader.setCursor(reader.getCursor() + length);
        Identifier id = Identifier.tryParse(rest.substring(0, length));
        if (id == null) {
            throw new CommandSyntaxException("Invalid ID: " + rest.substring(0, length));
        }
        return id;
    }
}
