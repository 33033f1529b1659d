// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static final PluginManager pluginManager = new PluginManager();

    private Bukkit() {
    }

    /**
     * One fixed manager; Bukkit gets it from the running server.
     */
    public static PluginManager getPluginManager() {
        return pluginManager;
    }
}
