// Stand-in for the Bukkit server API: only what EmojiChat and the stand-in server use.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * The text a player sent, which handlers may rewrite before the server uses it.
 */
abstract class PlayerMessageEvent extends PlayerEvent {

    private String message;

    PlayerMessageEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // No check here; Bukkit's command event refuses null or empty text.
        this.message = message;
    }
}
