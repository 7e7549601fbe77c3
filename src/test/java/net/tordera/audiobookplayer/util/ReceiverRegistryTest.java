/*
 * Checks the rate dialog through repeated player starts. It shows on every fifth start, and
 * sending feedback or cancelling it starts the count again. "No, thanks" turns it off, and it
 * stays off after closing and relaunching the app.
 */
package net.tordera.audiobookplayer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import net.tordera.audiobookplayer.AppTest;

import org.junit.Test;

public class ReceiverRegistryTest extends AppTest {

    /** Opens the player again from the library, as often as asked; the screen after the last. */
    private String startPlayer(int times) {
        // Each start goes back to the library and opens book 0 again, and only the screen after
        // the last start is returned.
        String last = null;
        for (int i = 0; i < times; i++) {
            screen.perform("menu Library");
            last = screen.perform("item 0");
        }
        return last;
    }

    private void assertDialogOnlyOnTheFifthStart() {
        // The dialog must stay hidden for four starts and appear on the fifth, which only holds if
        // the count was at zero.
        assertFalse(startPlayer(4).contains("Enjoying the player?"));
        assertTrue(startPlayer(1).contains("Enjoying the player?"));
    }

    @Test
    public void theRateDialogComesEveryFifthStartUntilTurnedOff() throws IOException {
        book("Alpha", 30);
        // player(0) is start one, so the four further starts make five and show the dialog.
        assertFalse(player(0).contains("Enjoying the player?"));
        assertTrue(startPlayer(4).contains("Enjoying the player?"));

        // Send feedback leaves the app with a chooser around a plain-text SEND intent and closes
        // the dialog. The fifth-start check after it shows that the count was reset.
        String feedback = screen.perform("tap Send feedback");
        assertTrue(feedback, feedback.contains("outside the app: Intent { act=android.intent.action.CHOOSER")
                && feedback.contains("act=android.intent.action.SEND typ=text/plain")
                && feedback.contains("android.intent.extra.EMAIL=[feedback@example.com]")
                && feedback.contains("android.intent.extra.TITLE=Send feedback with")
                && feedback.contains("android.intent.extra.SUBJECT=Audiobook Player feedback")
                && feedback.contains("android.intent.extra.TEXT=My feedback:"));
        assertFalse(feedback.contains("dialog:"));
        assertDialogOnlyOnTheFifthStart();

        // Back cancels the dialog, which must also reset the count.
        screen.perform("back");
        assertDialogOnlyOnTheFifthStart();

        // "No, thanks" disables the dialog. After Close and a relaunch, eleven more starts never
        // show it.
        screen.perform("tap No, thanks");
        screen.perform("menu Close");
        screen.perform("launch");
        screen.perform("item 0");
        assertFalse(startPlayer(10).contains("Enjoying the player?"));
    }
}
