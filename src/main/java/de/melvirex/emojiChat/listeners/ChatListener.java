/*
 * Rewrites each chat message before delivery by passing its text through the emoji manager, which
 * swaps configured placeholders for emoji text.
 */
package de.melvirex.emojiChat.listeners;

import de.melvirex.emojiChat.EmojiChat;
import de.melvirex.emojiChat.managers.EmojiManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private final EmojiManager emojiManager;

    public ChatListener() {
        this.emojiManager = EmojiChat.getInstance().getEmojiManager();
    }

    /**
     * LOW runs before NORMAL and later handlers, so those see the already substituted text.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onChat(AsyncPlayerChatEvent event) {
        event.setMessage(emojiManager.replace(event.getMessage()));
    }
}
