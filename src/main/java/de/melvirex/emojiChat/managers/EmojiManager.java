/*
 * Replaces configured placeholders in a message with their emoji text, using the emoji list
 * fetched once from the config when the manager is built.
 */
package de.melvirex.emojiChat.managers;

import de.melvirex.emojiChat.EmojiChat;
import de.melvirex.emojiChat.emoji.Emoji;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    private final List<Emoji> emojis;

    public EmojiManager() {
        this.emojis = EmojiChat.getInstance()
            .getFileManager().getConfig().getEmojis();
    }

    /**
     * Emojis and their placeholders are applied in list order, each pass working on the previous
     * output, so if ":a:" becomes "X" and a later placeholder is "X", the message ends up with
     * that later emoji.
     */
    public String replace(String msg) {
        for (Emoji emoji : emojis) {
            for (String placeholder : emoji.getPlaceholders()) {
                // Placeholder and emoji are both treated as literal text
                msg = msg.replaceAll(
                    Pattern.quote(placeholder),
                    Matcher.quoteReplacement(emoji.getEmoji())
                );
            }
        }
        return msg;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }
}
