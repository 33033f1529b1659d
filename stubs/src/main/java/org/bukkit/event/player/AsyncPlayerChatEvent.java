// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerMessageEvent {

    public AsyncPlayerChatEvent(Player player, String message) {
        super(player, message);
    }
}
