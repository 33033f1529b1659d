/*
 * A plugin entry point whose enable and disable hooks do nothing.
 */
package de.melvirex.emojiCgat;

import org.bukkit.plugin.java.JavaPlugin;

public final class EmojiCgat extends JavaPlugin {

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
