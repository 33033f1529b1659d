package de.melvirex.emojiChat.emoji;

import java.util.List;

/**
 * Holds one emoji string and the placeholders that map to it; the list is kept as given.
 */
public class Emoji {

    private final List<String> placeholder;
    private final String emoji;

    public Emoji(List<String> placeholder, String emoji) {
        this.placeholder = placeholder;
        this.emoji = emoji;
    }

    public List<String> getPlaceholder() {
        return placeholder;
    }

    public String getEmoji() {
        return emoji;
    }
}
