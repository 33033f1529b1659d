/*
 * Runs the plug-in end to end. Each test points the hangar.url property at a local HTTP server
 * that lists versions per project path, then loads the plug-in from target/classes into a
 * temporary plugins folder and enables it. Chat, command and join events are then fired through
 * the shared PluginManager. The update check finishes on its own schedule, so tests poll for its
 * result, and teardown waits for it before disabling the plug-in and stopping every server
 * started.
 */
package de.melvirex.emojiChat;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import de.melvirex.emojiChat.emoji.Emoji;
import de.melvirex.emojiChat.listeners.PlayerJoinListener;
import de.melvirex.emojiChat.updater.UpdateResult;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Hangar;

/**
 * Starts the plug-in from its compiled classes the way the stand-in server does, and fires events
 * through the PluginManager.
 */
class EmojiChatTest {

    /**
     * A minimal Player that keeps the messages it is sent in a list, so tests can count notices;
     * it holds only the permissions passed in.
     */
    record TestPlayer(String name, Set<String> permissions, List<String> messages) implements Player {
        TestPlayer(String name, String... permissions) {
            this(name, Set.of(permissions), new ArrayList<>());
        }

        public String getName() {
            return name;
        }

        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }

        public void sendMessage(String message) {
            messages.add(message);
        }
    }

    @TempDir
    Path plugins;
    /**
     * Bukkit's PluginManager is static and shared by all tests, so each plug-in must be disabled
     * to drop its handlers before the next one loads.
     */
    private final PluginManager pluginManager = Bukkit.getPluginManager();
    private final List<HttpServer> hangars = new ArrayList<>();
    private EmojiChat plugin;

    /**
     * Port 0 lets the system pick a free port; each server is kept so teardown can stop it.
     */
    private String hangar(Map<String, List<String>> projects) throws Exception {
        HttpServer hangar = Hangar.start(0, projects);
        hangars.add(hangar);
        return "http://127.0.0.1:" + hangar.getAddress().getPort();
    }

    /**
     * A second enable in one test first disables the previous instance, so that instance's
     * handlers leave the PluginManager before the new one registers.
     */
    private void enable(String hangarUrl) throws Exception {
        if (plugin != null) {
            pluginManager.disablePlugin(plugin);
        }
        // Set before loading, so the instance enabled next uses this server.
        System.setProperty("hangar.url", hangarUrl);
        plugin = (EmojiChat) pluginManager.loadPlugin(new File("target/classes"), plugins.toFile());
        pluginManager.enablePlugin(plugin);
    }

    /**
     * Writes config.yml into the folder that becomes the plug-in's data folder, plugins/EmojiChat,
     * so that enable finds an existing file.
     */
    private Path writeConfig(String text) throws Exception {
        Path config = Files.createDirectories(plugins.resolve("EmojiChat")).resolve("config.yml");
        return Files.writeString(config, text, StandardCharsets.UTF_8);
    }

    /**
     * Polls at most 100 times every 100 ms, about 10 seconds; null is returned while the check is
     * still pending.
     */
    private UpdateResult awaitUpdateResult() throws InterruptedException {
        for (int i = 0; i < 100 && plugin.getUpdateResult() == null; i++) {
            Thread.sleep(100);
        }
        return plugin.getUpdateResult();
    }

    @AfterEach
    void stop() throws InterruptedException {
        // The wait lets the check finish, or run out after about 10 s, before its server is
        // stopped.
        awaitUpdateResult();
        pluginManager.disablePlugin(plugin);
        hangars.forEach(hangar -> hangar.stop(0));
    }

    @Test
    void enableWritesTheDefaultConfig() throws Exception {
        enable(hangar(Map.of()));

        File config = plugins.resolve("EmojiChat/config.yml").toFile();
        String text = Files.readString(config.toPath(), StandardCharsets.UTF_8);
        // Compares everything up to the first blank line, which ends the header: three lines, each
        // written with "# ".
        assertEquals("# EmojiChat Configuration\n# Plugin developed by PluginAuthor\n# Version: 1.0.0\n",
            text.substring(0, text.indexOf("\n\n") + 1));
        assertTrue(text.contains("# Here you can add an infinite amount of emojis."));
        // The comment block sits directly above the emojis key.
        assertTrue(text.contains("# ------------------------------------------\nemojis:\n"));
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(config);
        assertEquals("\u2764", saved.getString("emojis.heart.emoji"));
        assertEquals(List.of(":heart:", "<3"), saved.getStringList("emojis.heart.placeholders"));
        // The default config holds the single emoji heart with two placeholders.
        assertEquals(1, plugin.getEmojiManager().getEmojis().size());
    }

    @Test
    void chatAndCommandPlaceholdersBecomeEmojis() throws Exception {
        enable(hangar(Map.of()));
        TestPlayer alex = new TestPlayer("Alex");

        AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(alex, "I <3 you :heart:");
        pluginManager.callEvent(chat);
        PlayerCommandPreprocessEvent command = new PlayerCommandPreprocessEvent(alex, "/msg Bob hi <3");
        pluginManager.callEvent(command);

        // Both placeholders in the chat text are replaced, and the command text gets the same
        // treatment.
        assertEquals("I \u2764 you \u2764", chat.getMessage());
        assertEquals("/msg Bob hi \u2764", command.getMessage());
    }

    @Test
    void anEditedConfigIsKeptAndRead() throws Exception {
        // Enable must leave this hand-written file byte for byte as it is; star has no
        // placeholders and so gets an empty list.
        String text = "emojis:\n  smile:\n    emoji: \u263a\n    placeholders:\n    - ':)'\n  star:\n    emoji: \u2605\n";
        Path config = writeConfig(text);

        enable(hangar(Map.of()));

        assertEquals(text, Files.readString(config, StandardCharsets.UTF_8));
        List<Emoji> emojis = plugin.getEmojiManager().getEmojis();
        // Emojis keep the order in which the file lists them.
        assertEquals(List.of("\u263a", "\u2605"), emojis.stream().map(Emoji::getEmoji).toList());
        assertEquals(List.of(List.of(":)"), List.of()), emojis.stream().map(Emoji::getPlaceholders).toList());
        assertEquals("hi \u263a", plugin.getEmojiManager().replace("hi :)"));
    }

    @Test
    void aConfigWithoutAnEmojisSectionEnablesWithNone() throws Exception {
        Path config = writeConfig("other: 1\n");

        enable(hangar(Map.of()));

        // Without an emojis section the file is left as it is and no emoji is loaded; enable does
        // not fail.
        assertEquals("other: 1\n", Files.readString(config, StandardCharsets.UTF_8));
        assertEquals(List.of(), plugin.getEmojiManager().getEmojis());
    }

    @Test
    void aNewerVersionIsShownOnJoinToPlayersWithThePermission() throws Exception {
        enable(hangar(Map.of("PluginAuthor/EmojisChat", List.of("1.0.0", "9.9.9"))));
        UpdateResult result = awaitUpdateResult();
        TestPlayer alex = new TestPlayer("Alex", "chatemoji.update");
        TestPlayer sam = new TestPlayer("Sam");

        pluginManager.callEvent(new PlayerJoinEvent(alex));
        pluginManager.callEvent(new PlayerJoinEvent(sam));

        // With 1.0.0 running, 9.9.9 is an update; only the player holding chatemoji.update gets
        // the six notice messages.
        assertTrue(result.hasUpdate());
        assertEquals("9.9.9", result.latestVersion());
        assertEquals(6, alex.messages().size());
        assertEquals(List.of(), sam.messages());
    }

    @Test
    void theRunningVersionAsNewestGivesNoNotice() throws Exception {
        enable(hangar(Map.of("PluginAuthor/EmojisChat", List.of("0.9.0", "1.0.0"))));
        UpdateResult result = awaitUpdateResult();
        TestPlayer alex = new TestPlayer("Alex", "chatemoji.update");

        pluginManager.callEvent(new PlayerJoinEvent(alex));

        // When the newest listed version equals the running one, there is no update and no
        // download URL.
        assertEquals(new UpdateResult(false, "1.0.0", null, null), result);
        assertEquals(List.of(), alex.messages());
    }

    @Test
    void failedAndPendingChecksGiveNoNotice() throws Exception {
        enable(hangar(Map.of("Other/Project", List.of("2.0.0"))));
        // An unknown project path gets HTTP 404 from the server, which is reported in error rather
        // than thrown.
        assertEquals(new UpdateResult(false, null, null, "HTTP 404"), awaitUpdateResult());

        enable(hangar(Map.of("PluginAuthor/EmojisChat", List.of())));
        // An empty version list gives its own error text.
        assertEquals(new UpdateResult(false, null, null, "No versions found"), awaitUpdateResult());

        // Accepts the connection but never answers, so the check stays pending until it closes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            enable("http://127.0.0.1:" + silent.getLocalPort());
            TestPlayer alex = new TestPlayer("Alex", "chatemoji.update");
            // The listener is called directly, outside the PluginManager's catch, so a join during
            // a pending check must neither throw nor send a message, even to a player holding the
            // permission.
            assertDoesNotThrow(() -> new PlayerJoinListener().onJoin(new PlayerJoinEvent(alex)));
            assertEquals(List.of(), alex.messages());
        }
    }
}
