// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.event;

public abstract class Event {
}
