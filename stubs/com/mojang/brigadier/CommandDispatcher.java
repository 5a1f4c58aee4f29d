// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses, runs and completes input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Here the builder is only appended and nothing is returned; Brigadier builds a node, merges
     * it with any existing root of the same name and returns that node.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = parse(new StringReader(input), source, arguments);
        // Empty input and a path that ends without a command both give this message here;
        // Brigadier's dispatcher reports such input as "Unknown command".
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    @SuppressWarnings("unchecked")
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        SuggestionsBuilder merged = new SuggestionsBuilder(input, start);
        String before = start == 0 ? "" : input.substring(0, start - 1);
        List<ArgumentBuilder<S, ?>> children;
        try {
            ArgumentBuilder<S, ?> node = parse(new StringReader(before), source, arguments);
            children = node == null ? roots : node.getChildren();
        } catch (CommandSyntaxException e) {
            return merged.buildFuture();
        }
        CommandContext<S> context = new CommandContext<>(source, arguments);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) continue;
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                String name = literal.getLiteral();
                if (name.startsWith(merged.getRemaining())) merged.suggest(name);
                continue;
            }
            SuggestionProvider<S> provider = ((RequiredArgumentBuilder<S, ?>) child).getSuggestionsProvider();
            try {
                if (provider != null) futures.add(provider.getSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException e) {
                // A provider that fails contributes nothing.
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> {
            futures.forEach(future -> future.join().getList().forEach(merged::suggest));
            return merged.build();
        });
    }

    // Walks the tree along the input; returns the last node reached, or null for empty input.
    private ArgumentBuilder<S, ?> parse(StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) return null;
        ArgumentBuilder<S, ?> node = null;
        List<ArgumentBuilder<S, ?>> children = roots;
        while (true) {
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            // Here the first child that parses wins, in registration order; Brigadier instead
            // tries every child that can match and keeps the best parse.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) continue;
                reader.setCursor(start);
                try {
                    if (matches(child, reader, arguments)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    if (error == null) error = e;
                }
            }
            if (error != null && next == null) throw error;
            if (next == null) {
                throw new CommandSyntaxException(node == null ? "Unknown command" : "Incorrect argument for command");
            }
            node = next;
            children = node.getChildren();
            if (!reader.canRead()) return node;
            reader.skip();
        }
    }

    private boolean matches(ArgumentBuilder<S, ?> child, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (child instanceof LiteralArgumentBuilder<?> literal) {
            String name = literal.getLiteral();
            String rest = reader.getRemaining();
            boolean ends = rest.length() == name.length() || rest.startsWith(" ", name.length());
            if (!rest.startsWith(name) || !ends) return false;
            reader.setCursor(reader.getCursor() + name.length());
            return true;
        }
        RequiredArgumentBuilder<?, ?> argument = (RequiredArgumentBuilder<?, ?>) child;
        Object value = argument.getType().parse(reader);
        if (reader.canRead() && reader.peek() != ' ') {
            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        }
        arguments.put(argument.getName(), value);
        return true;
    }
}
