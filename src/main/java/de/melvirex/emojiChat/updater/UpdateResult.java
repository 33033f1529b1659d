package de.melvirex.emojiChat.updater;

/**
 * The outcome of one update check; error is null unless the check failed.
 */
public record UpdateResult(boolean hasUpdate, String latestVersion, String downloadUrl, String error) {
}
