// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.entity;

public interface Player {

    String getName();

    boolean hasPermission(String permission);

    void sendMessage(String message);
}
