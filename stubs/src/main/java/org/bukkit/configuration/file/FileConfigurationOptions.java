// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.configuration.file;

import java.util.List;

public class FileConfigurationOptions {

    private List<String> header = List.of();

    public List<String> getHeader() {
        return header;
    }

    public FileConfigurationOptions setHeader(List<String> header) {
        // Keeps null as given; Bukkit turns it into an empty list.
        this.header = header;
        return this;
    }
}
