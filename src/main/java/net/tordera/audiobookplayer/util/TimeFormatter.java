/*
 * Turns a millisecond duration into a clock string.
 */
package net.tordera.audiobookplayer.util;

import java.util.Locale;

public class TimeFormatter {

    public static String formatDuration(int duration) {
        long seconds = (duration / 1000) % 60;
        long minutes = (duration / (1000 * 60)) % 60;
        long hours = duration / (1000 * 60 * 60);
        // Hours appear only when nonzero: 3725000 ms gives "1:02:05", while 125000 ms gives
        // "2:05".
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
        }
    }
}
