// Stand-in for a Bukkit server: loads one plug-in, fires player events typed on the console,
// prints what the listeners left. It does the host's part for EmojiChat and nothing more.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public final class Server {

    /**
     * A player on the console: holds just the given permissions, and what is sent to it is
     * printed as "[NAME] message".
     */
    private record ConsolePlayer(String name, Set<String> permissions) implements Player {

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Only the permissions given on the join line count, whereas a Bukkit player also gets
            // permissions that default to true and those of operators.
            return permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }
    }

    private Server() {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage()
                    + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        PluginManager pluginManager = Bukkit.getPluginManager();
        Plugin plugin = pluginManager.loadPlugin(new File(args[0]), new File("plugins"));
        pluginManager.enablePlugin(plugin);

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.equals("stop"); line = console.readLine()) {
            String[] words = line.split(" ", 3);
            if (words[0].equals("chat") && words.length == 3) {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(new ConsolePlayer(words[1], Set.of()), words[2]);
                // The chat event is fired on the console thread, while a Bukkit server fires it
                // off the main thread for player chat.
                pluginManager.callEvent(event);
                // The line uses a fixed layout and ignores the event's format, which a Bukkit
                // server applies.
                System.out.println("<" + words[1] + "> " + event.getMessage());
            } else if (words[0].equals("command") && words.length == 3) {
                PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(new ConsolePlayer(words[1], Set.of()), words[2]);
                pluginManager.callEvent(event);
                System.out.println(words[1] + " issued server command: " + event.getMessage());
            } else if (words[0].equals("join") && words.length > 1) {
                String[] permissions = line.split(" ");
                Set<String> held = Set.copyOf(Arrays.asList(permissions).subList(2, permissions.length));
                pluginManager.callEvent(new PlayerJoinEvent(new ConsolePlayer(words[1], held)));
            } else {
                System.out.println("Usage: chat NAME TEXT | command NAME /TEXT | join NAME [PERMISSION ...] | stop");
            }
        }

        // Let the plug-in's async tasks, such as its update check, end before it is disabled, as
        // a server's scheduler does on shutdown.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!thread.isDaemon() && thread != Thread.currentThread()) {
                thread.join(10_000);
            }
        }
        pluginManager.disablePlugin(plugin);
    }
}
