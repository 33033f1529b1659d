// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

    void onEnable();

    void onDisable();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    String getName();

    Logger getLogger();
}
