// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads plug-ins and hands events to the handlers they register.
 */
public class PluginManager {

    private record RegisteredHandler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private final List<RegisteredHandler> handlers = new ArrayList<>();

    /**
     * Reads plugin.yml from the jar (or class folder) and creates its main class with a class
     * loader over it; the plug-in's data folder is its name inside pluginsFolder.
     */
    public Plugin loadPlugin(File file, File pluginsFolder) throws IOException, ReflectiveOperationException {
        URLClassLoader classLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream stream = classLoader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = classLoader.loadClass(description.getMain()).asSubclass(JavaPlugin.class)
            .getConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        // Runs onEnable on every call; Bukkit skips a plug-in that is already enabled.
        plugin.onEnable();
    }

    /**
     * Calls onDisable and drops every handler the plug-in registered.
     */
    public void disablePlugin(Plugin plugin) {
        plugin.onDisable();
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    /**
     * Registers handlers for a disabled plug-in too, which Bukkit refuses.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here; Bukkit also finds non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new RegisteredHandler(plugin, listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(RegisteredHandler::priority));
    }

    /**
     * Hands the event to every handler whose parameter type fits, in priority order; a handler
     * that throws is logged and the rest still run.
     */
    public void callEvent(Event event) {
        for (RegisteredHandler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                handler.plugin().getLogger().log(Level.SEVERE, "Could not pass event "
                    + event.getClass().getSimpleName() + " to " + handler.plugin().getName(), cause);
            }
        }
    }
}
