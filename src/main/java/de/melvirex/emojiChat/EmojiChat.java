/*
 * Starts the plugin when the server enables it: it stores itself in a static field, builds the
 * file and emoji managers, registers the chat, command and join listeners, and then starts an
 * update check. The managers and the update result are read by other classes through getters on
 * the shared instance.
 */
package de.melvirex.emojiChat;

import de.melvirex.emojiChat.listeners.ChatListener;
import de.melvirex.emojiChat.listeners.CommandListener;
import de.melvirex.emojiChat.listeners.PlayerJoinListener;
import de.melvirex.emojiChat.managers.EmojiManager;
import de.melvirex.emojiChat.managers.FileManager;
import de.melvirex.emojiChat.updater.UpdateChecker;
import de.melvirex.emojiChat.updater.UpdateResult;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class EmojiChat extends JavaPlugin {

    /**
     * Set on enable and left set after disable; getInstance returns null until onEnable has run.
     */
    private static EmojiChat instance;
    private FileManager fileManager;
    private EmojiManager emojiManager;
    private UpdateResult updateResult;

    @Override
    public void onEnable() {
        // Assigned first so the managers and listeners built below can already reach getInstance.
        instance = this;

        fileManager = new FileManager(instance);
        emojiManager = new EmojiManager();

        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new ChatListener(), instance);
        pluginManager.registerEvents(new CommandListener(), instance);
        pluginManager.registerEvents(new PlayerJoinListener(), instance);

        // Check for updates asynchronously
        UpdateChecker updateChecker = new UpdateChecker(instance, "PluginAuthor", "EmojisChat");

        // This callback runs whenever the future completes, possibly on another thread, and it may
        // finish after onEnable has returned.
        updateChecker.checkForUpdates().whenComplete((result, throwable) -> {
            if (throwable != null) {
                // Only log the error, don't fail the plugin
                getLogger().warning("Failed to check for updates: " + throwable.getMessage());
                // A failed check leaves the result null rather than stopping the plugin.
                updateResult = null;
            } else {
                updateResult = result;
                getLogger().info("Update check completed.");
            }
        });

        // The count is read from the emoji manager right after it is built, without waiting for
        // the update check.
        getLogger().info("Plugin has been enabled, emojis loaded: " + emojiManager.getEmojis().size());
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public EmojiManager getEmojiManager() {
        return emojiManager;
    }

    public static EmojiChat getInstance() {
        return instance;
    }

    /**
     * Null while the check is still pending and after a failed check.
     */
    public UpdateResult getUpdateResult() {
        return updateResult;
    }

    @Override
    public void onDisable() {
        getLogger().info("Plugin has been disabled");
    }
}
