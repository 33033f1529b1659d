/*
 * Pairs one emoji string with the placeholder texts that stand for it, both fixed at construction.
 */
package de.melvirex.emojiChat.emoji;

import java.util.List;

public class Emoji {

    private final List<String> placeholders;
    private final String emoji;

    public Emoji(List<String> placeholders, String emoji) {
        // The list is kept as given, so later changes by the caller show through getPlaceholders.
        this.placeholders = placeholders;
        this.emoji = emoji;
    }

    public List<String> getPlaceholders() {
        return placeholders;
    }

    public String getEmoji() {
        return emoji;
    }
}
