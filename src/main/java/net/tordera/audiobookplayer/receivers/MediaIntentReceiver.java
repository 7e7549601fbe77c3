/*
 * Turns system media broadcasts into action intents for the playback service. Unplugging
 * headphones (the audio-becoming-noisy broadcast) sends a pause. Media-button key presses map to
 * toggle, play, pause, stop-as-pause and 60-second seeks. The receiver only issues startService
 * calls and keeps no playback state of its own.
 */
package net.tordera.audiobookplayer.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.Toast;

public class MediaIntentReceiver extends BroadcastReceiver {

    private static long lastKeyTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Sent when audio output is about to move to the speaker. Playback is paused so it does
        // not carry on out loud.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            Toast.makeText(context, "Headphones disconnected.", Toast.LENGTH_SHORT).show();
            context.startService(new Intent("net.tordera.audiobookplayer.action.pause"));
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(
                    Intent.EXTRA_KEY_EVENT);
            if (event != null) {
                int keyCode = event.getKeyCode();
                int keyAction = event.getAction();

                // Only key-down events act, so one press is not handled twice on its key-up.
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // The single headset button and play/pause both toggle.
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            context.startService(new Intent("net.tordera.audiobookplayer.action.toggle_playback"));
                            break;
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            context.startService(new Intent("net.tordera.audiobookplayer.action.pause"));
                            break;
                        // Next and previous skip 60 seconds within the book rather than changing
                        // files.
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            context.startService(new Intent("net.tordera.audiobookplayer.action.60_second_forward"));
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            context.startService(new Intent("net.tordera.audiobookplayer.action.60_second_rewind"));
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            context.startService(new Intent("net.tordera.audiobookplayer.action.play"));
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            context.startService(new Intent("net.tordera.audiobookplayer.action.pause"));
                            break;
                    }
                }
                // Runs for every media-button intent with a key event, including key-ups and
                // unhandled keys. This stops receivers of lower priority from also handling the
                // press.
                if (isOrderedBroadcast()) {
                    abortBroadcast();
                }
            }
        }
    }
}
