/*
 * Builds the config wrapper once from the plugin and hands that same instance to every caller.
 */
package de.melvirex.emojiChat.managers;

import de.melvirex.emojiChat.files.EmojiChatConfig;

import org.bukkit.plugin.java.JavaPlugin;

public class FileManager {

    private final EmojiChatConfig config;

    public FileManager(JavaPlugin plugin) {
        this.config = new EmojiChatConfig(plugin);
    }

    public EmojiChatConfig getConfig() {
        return config;
    }
}
