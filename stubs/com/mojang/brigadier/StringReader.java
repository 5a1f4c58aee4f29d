// Stand-in for Brigadier's StringReader: a cursor over command input used by argument types.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    private static boolean isQuote(char c) { return c == '"' || c == '\''; }

    /**
     * Reads digits and the given other characters.
     */
    public String readWhile(String extra) {
        int start = cursor;
        while (canRead() && (peek() >= '0' && peek() <= '9' || extra.indexOf(peek()) >= 0)) skip();
        return string.substring(start, cursor);
    }

    public String readUnquotedString() {
        return readWhile("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-.+");
    }

    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        if (!isQuote(peek())) throw new CommandSyntaxException("Expected quote to start a string");
        char quote = string.charAt(cursor++);
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == quote) return result.toString();
            // A backslash takes the next character as is.
            if (c == '\\' && canRead()) c = string.charAt(cursor++);
            result.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public String readString() throws CommandSyntaxException {
        return canRead() && isQuote(peek()) ? readQuotedString() : readUnquotedString();
    }

    public int readInt() throws CommandSyntaxException {
        String number = readWhile("-.");
        if (number.isEmpty()) throw new CommandSyntaxException("Expected integer");
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            // Here the cursor stays after the bad number, in readFloat too; Brigadier moves it
            // back to where the number started.
            throw new CommandSyntaxException("Invalid integer '" + number + "'");
        }
    }

    public float readFloat() throws CommandSyntaxException {
        String number = readWhile("-.");
        if (number.isEmpty()) throw new CommandSyntaxException("Expected float");
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid float '" + number + "'");
        }
    }
}
