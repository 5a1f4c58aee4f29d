// Stand-in for Brigadier's SuggestionsBuilder: collects suggestions for the word starting at start.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final TreeSet<String> texts = new TreeSet<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() { return input.substring(start); }
    public String getRemainingLowerCase() { return getRemaining().toLowerCase(Locale.ROOT); }

    /**
     * Adds every text, whereas Brigadier's suggest skips a text equal to the remaining input.
     */
    public SuggestionsBuilder suggest(String text) {
        texts.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(new ArrayList<>(texts)); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
