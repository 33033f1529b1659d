/*
 * Loads emoji definitions from config.yml in the plugin's data folder. The constructor creates the
 * file if it is missing, parses it as YAML, and writes a default heart emoji with a header and
 * comments only when the file has zero bytes. getEmojis then builds one Emoji per child of the
 * emojis section, so the file must be initialized before entries are read.
 */
package de.melvirex.emojiChat.files;

import de.melvirex.core.management.FileCreator;
import de.melvirex.emojiChat.emoji.Emoji;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class EmojiChatConfig {

    private final FileCreator config;
    private final FileConfiguration configuration;

    public EmojiChatConfig(JavaPlugin plugin){
        // The FileCreator creates an empty file if none exists, so the load below always has a
        // file to read.
        config = new FileCreator(plugin.getDataFolder(), "config", FileCreator.FileType.CONFIG_FILE);
        configuration = YamlConfiguration.loadConfiguration(config);
        initialize(plugin);
    }

    private void initialize(JavaPlugin plugin){
        // True only for a zero-byte file, so defaults are written on first start and never
        // override entries that a user has edited.
        if(config.isEmpty()){
            getConfiguration().options().setHeader(List.of("EmojiChat Configuration", "Plugin developed by PluginAuthor", "Version: " + plugin.getDescription().getVersion()));


            getConfiguration().set("emojis.heart.emoji", "\u2764");
            getConfiguration().set("emojis.heart.placeholders", List.of(":heart:", "<3"));

            // The comments are attached to the emojis key and are written above that section on
            // save.
            getConfiguration().setComments("emojis", List.of("------------------------------------------", "Here you can add an infinite amount of emojis.", " ", "You can use characters of a bitmap, to use custom textured emotes.", "------------------------------------------"));

            try {
                getConfiguration().save(config);
            } catch (IOException e) {
                // A failed save aborts construction with an unchecked exception.
                throw new RuntimeException(e);
            }
        }
    }

    public List<Emoji> getEmojis(){
        List<Emoji> emojis = new ArrayList<>();
        // A file with no "emojis" section, or nothing under it, has no emojis.
        ConfigurationSection emojiSection = getConfiguration().getConfigurationSection("emojis");
        if(emojiSection == null) return emojis;
        // Passing false gives only the direct children, for example heart, not nested keys such as
        // heart.emoji.
        for (String emojiName : emojiSection.getKeys(false)){
            // This is null if an entry has no emoji value, and the Emoji is still added with that
            // null.
            String emojiString = emojiSection.getString(emojiName + ".emoji");
            // A missing placeholders list gives an empty list, so the emoji has no placeholder
            // that maps to it.
            List<String> placeholders = emojiSection.getStringList(emojiName + ".placeholders");
            emojis.add(new Emoji(placeholders, emojiString));
        }
        return emojis;
    }

    public FileConfiguration getConfiguration() {
        return configuration;
    }

    public FileCreator getConfig() {
        return config;
    }
}
