// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.event;

/**
 * Handlers run in the order of these constants, LOWEST first.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
