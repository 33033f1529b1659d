// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * A configuration that is saved to a file, with a header and comments above its keys.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    private final FileConfigurationOptions options = new FileConfigurationOptions();
    /** Comment lines by the full path of the key they stand above. */
    protected final Map<String, List<String>> comments = new HashMap<>();

    public FileConfigurationOptions options() {
        return options;
    }

    public void setComments(String path, List<String> comments) {
        this.comments.put(path, comments);
    }

    public void save(File file) throws IOException {
        // Parent folders are not created here, unlike Bukkit's save.
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public abstract String saveToString();
}
