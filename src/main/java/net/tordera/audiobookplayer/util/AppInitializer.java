package net.tordera.audiobookplayer.util;

/**
 * One-time setup of the app's parts that need no context.
 */
public class AppInitializer {

    public static void initialize() {
        // The rate dialog shows on the fifth start of the player.
        ReceiverRegistry.startsUntilDialog = 5;
    }
}
