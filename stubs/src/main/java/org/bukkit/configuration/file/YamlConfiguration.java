// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;

/**
 * A configuration read from and written to YAML, as UTF-8, through SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * A file that cannot be read or parsed is logged and gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            Map<?, ?> map = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            if (map != null) {
                configuration.putAll(map);
            }
        } catch (IOException | RuntimeException e) {
            // A missing file also lands here and is logged as SEVERE, because Files.readString
            // throws NoSuchFileException, which is an IOException. Bukkit's loadConfiguration
            // ignores a missing file without logging, and both return an empty configuration.
            Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, e);
        }
        return configuration;
    }

    @Override
    public String saveToString() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setProcessComments(true);
        Yaml yaml = new Yaml(dumperOptions);
        Node root = yaml.represent(toMap());
        addComments(root, "");

        StringWriter text = new StringWriter();
        for (String line : options().getHeader()) {
            text.append("# ").append(line).append('\n');
        }
        if (!options().getHeader().isEmpty()) {
            text.append('\n');
        }
        yaml.serialize(root, text);
        return text.toString();
    }

    private void addComments(Node node, String prefix) {
        if (!(node instanceof MappingNode mapping)) {
            return;
        }
        for (NodeTuple tuple : mapping.getValue()) {
            String path = prefix + ((ScalarNode) tuple.getKeyNode()).getValue();
            if (comments.containsKey(path)) {
                tuple.getKeyNode().setBlockComments(comments.get(path).stream()
                    .map(line -> new CommentLine(null, null, " " + line, CommentType.BLOCK)).toList());
            }
            addComments(tuple.getValueNode(), path + ".");
        }
    }
}
