/*
 * When a player joins, sends a six-line update notice, but only if they hold the update permission
 * and the plugin's stored update result exists and reports an update. All other players, and every
 * player before the check has produced a result, get nothing.
 */
package de.melvirex.emojiChat.listeners;

import de.melvirex.emojiChat.EmojiChat;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // The permission is tested first, so players without it never cause the update result to
        // be read.
        if (!player.hasPermission("chatemoji.update"))
            return;

        // No result until the update check completes (or after it failed) means no notice.
        if (EmojiChat.getInstance().getUpdateResult() == null)
            return;

        // The result is fetched again here rather than kept from the null check above.
        if (EmojiChat.getInstance().getUpdateResult().hasUpdate()) {
            player.sendMessage("§7--== §6§lEmojiChat §r§7==--");
            player.sendMessage("§7A new update is available!");
            player.sendMessage(" ");
            player.sendMessage("§7You can download it here:");
            player.sendMessage("§ahttps://hangar.papermc.io/ExampleDev/EmojisChat");
            player.sendMessage("§7--== §6§lEmojiChat §r§7==--");
        }
    }
}
