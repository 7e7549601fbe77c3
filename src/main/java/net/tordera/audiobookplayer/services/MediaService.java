/*
 * Plays audiobooks in the background with one MediaPlayer that holds a single file of the book at
 * a time. It is driven by action intents arriving in onStartCommand and by bound clients through
 * the binder. Opening a book loads its tracks and saved position. The player then moves between
 * the Preparing, Paused and Playing states, and seeks cross file boundaries by stepping into
 * neighbouring files. Every change goes out as a local broadcast with file and book positions, and
 * is mirrored on the remote control client and an ongoing notification. While playing, a handler
 * ticks position updates. Pausing saves progress and sets a rewind that is applied on the next
 * play.
 */
package net.tordera.audiobookplayer.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tordera.audiobookplayer.R;
import net.tordera.audiobookplayer.activities.PlayerActivity;
import net.tordera.audiobookplayer.model.AudioFile;
import net.tordera.audiobookplayer.model.Audiobook;
import net.tordera.audiobookplayer.model.PlaybackState;
import net.tordera.audiobookplayer.receivers.MediaIntentReceiver;
import net.tordera.audiobookplayer.storage.LibraryDatabase;
import net.tordera.audiobookplayer.util.AppPreferences;
import net.tordera.audiobookplayer.util.AudiobookRepository;
import net.tordera.audiobookplayer.util.ErrorReporter;
import net.tordera.audiobookplayer.util.TrackerHolder;

public class MediaService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Handed to every client in onBind.
     */
    private final IBinder binder = new LocalBinder(this);
    AppPreferences playbackPrefs;
    MediaPlayer player;
    NotificationManager notificationManager;
    RemoteControlClient remoteControlClient;
    Audiobook audiobook;
    /**
     * Index into bookFiles of the loaded file. nextFile and previousFile keep it between 0 and
     * fileCount - 1.
     */
    int fileIndex = 0;
    Notification notification = null;
    Handler handler = new Handler();
    /**
     * Reposts itself every 500 ms while the player is playing, so startPlayback has to post it
     * again after each pause.
     */
    Runnable positionTicker = new PositionUpdater(this);
    private AudioManager audioManager;
    private LocalBroadcastManager localBroadcastManager;
    private List bookFiles;
    /**
     * Records whether the user wants playback, separately from the player state.
     * prepareCurrentFile and onPrepared read it to resume after a file change. Transient focus
     * loss leaves it untouched.
     */
    private boolean wantsPlayback = false;
    private PlayerState state = PlayerState.Preparing;
    /**
     * Seconds to rewind on the next play. Pausing and creation set it from preferences. Explicit
     * seeks and file changes clear it.
     */
    private int pendingRewind = 0;

    /**
     * Reloads when a different book is asked for or the player was released; the same id with a
     * player just rebroadcasts. On IOException the player is released and nothing is broadcast.
     */
    private void loadAudiobook(int audiobookId) {
        if (audiobook == null || player == null || audiobook.audiobookId != audiobookId) {
            state = PlayerState.Preparing;

            audiobook = AudiobookRepository.loadAudiobook(this, audiobookId);
            bookFiles = AudiobookRepository.loadTracks(this, audiobookId);
            initPlayer();

            // A book with no saved row starts at file 0, position 0.
            PlaybackState savedState = (new LibraryDatabase(this)).loadPlaybackState(audiobook.audiobookId);
            fileIndex = savedState.fileIndex;
            try {
                player.setDataSource(((AudioFile) bookFiles.get(fileIndex)).path);
                player.prepare();
                state = PlayerState.Paused;
            } catch (IOException e) {
                ErrorReporter.reportError("AudiobookPlayer", this, e);
                releasePlayer();
                return;
            }
            // The seek runs only after a successful synchronous prepare, because seekTo needs a
            // prepared player.
            player.seekTo(savedState.filePosition);

            // The notification's tap intent reopens PlayerActivity for this book.
            showForegroundNotification();
        }

        broadcastStateChange("net.tordera.audiobookplayer.audiobook_changed");
    }

    /**
     * Only on API 14 and up; below that remoteControlClient stays null, which play, pause and
     * broadcastStateChange check.
     */
    private void registerRemoteControl(ComponentName mediaButtonReceiver) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Context context = getApplicationContext();
            if (context != null) {
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(mediaButtonReceiver);

                // Button presses routed through the remote control client arrive as this broadcast
                // at MediaIntentReceiver.
                PendingIntent mediaButtonPendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteControlClient = new RemoteControlClient(mediaButtonPendingIntent);
                audioManager.registerRemoteControlClient(remoteControlClient);
                // Next and previous are advertised, but the receiver turns them into 60-second
                // seeks.
                remoteControlClient.setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                                RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                                RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                                RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                );
            }
        }
    }

    /**
     * Acts only while a file is prepared. Example: 4 s into file 2, a 10 s rewind loads file 1,
     * jumps to its end and recurses with 6 s. At file 0 it stops at position 0.
     */
    private void seekBackward(int milliseconds) {
        if (state == PlayerState.Playing || state == PlayerState.Paused) {
            int currentPosition = player.getCurrentPosition();
            if (currentPosition >= milliseconds) {
                player.seekTo(currentPosition - milliseconds);
                Log.d("AudiobookPlayer", String.format("seek from %d to %d", currentPosition / 1000, (currentPosition - milliseconds) / 1000));
                broadcastStateChange("net.tordera.audiobookplayer.position_changed");
            } else {
                // Continue rewinding from the end of the previous file
                int rest = milliseconds - currentPosition;
                if (fileIndex > 0) {
                    previousFile();
                    // previousFile leaves the new file at its start. Jumping to its end lets the
                    // recursive call take the rest off from there.
                    player.seekTo(player.getDuration());
                    seekBackward(rest);
                } else {
                    player.seekTo(0);
                    broadcastStateChange("net.tordera.audiobookplayer.position_changed");
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateRemoteControl(String broadcastedAction) {
        int playState = wantsPlayback ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED;
        if (broadcastedAction.equals("net.tordera.audiobookplayer.play_state_changed")) {
            remoteControlClient.setPlaybackState(playState);
        }
        else if (broadcastedAction.equals("net.tordera.audiobookplayer.audiobook_changed")) {
            Bitmap bitmap = loadCoverBitmap();
            remoteControlClient.editMetadata(true)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, audiobook.author)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, audiobook.author)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, audiobook.title)
                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, audiobook.title)
                    .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, audiobook.duration)
                    .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap)
                    .apply();
        }
    }

    /**
     * Example: with 5 s left in file 0, a 60 s forward loads file 1 and recurses with 55 s. On the
     * last file it clamps to the end.
     */
    private void seekForward(int milliseconds) {
        if (state == PlayerState.Playing || state == PlayerState.Paused) {
            int remaining = player.getDuration() - player.getCurrentPosition();
            if (remaining >= milliseconds) {
                player.seekTo(player.getCurrentPosition() + milliseconds);
                broadcastStateChange("net.tordera.audiobookplayer.position_changed");
            } else {
                // Continue forwarding from the start of the next file
                int rest = milliseconds - remaining;
                // The upper bound comes from the book's fileCount, not the size of bookFiles.
                if (fileIndex < audiobook.fileCount - 1) {
                    nextFile();
                    seekForward(rest);
                } else {
                    player.seekTo(player.getDuration());
                    broadcastStateChange("net.tordera.audiobookplayer.position_changed");
                }
            }
        }
    }

    // The tens select the file, the last digit a tenth of that file
    private void seekToBookProgress(int percent) {
        pendingRewind = 0;
        // Examples: 37 loads file 3 and seeks to 70% of it. 250 in a 12-file book clamps to file
        // 11 with remainder 0. A negative value picks file 0, and its negative remainder skips the
        // seek.
        if (percent < 0) {
            fileIndex = 0;
        } else if (percent / 10 > audiobook.fileCount - 1) {
            fileIndex = audiobook.fileCount - 1;
        } else {
            fileIndex = percent / 10;
        }
        prepareCurrentFile();
        int remainder = percent % 10;
        // prepareCurrentFile already leaves the player at position 0, so a zero remainder needs no
        // seek.
        if (remainder > 0) {
            seekToFilePosition((int) ((remainder / 10F) * player.getDuration()));
        }
    }

    /**
     * Ignored while Preparing. Values outside 0..duration are clamped, so -500 goes to 0.
     */
    private void seekToFilePosition(int milliseconds) {
        if (state == PlayerState.Playing || state == PlayerState.Paused) {
            pendingRewind = 0;
            if (milliseconds < 0) {
                player.seekTo(0);
            } else if (milliseconds >= player.getDuration()) {
                player.seekTo(player.getDuration());
            } else {
                player.seekTo(milliseconds);
            }
            broadcastStateChange("net.tordera.audiobookplayer.position_changed");
        }
    }

    /**
     * Called at creation and again before each playback start. The returned component is what the
     * remote control client targets.
     */
    private ComponentName registerMediaButtonReceiver() {
        ComponentName mediaButtonReceiver = new ComponentName(getPackageName(), MediaIntentReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        return mediaButtonReceiver;
    }

    /**
     * Uses the app icon when the cover path is empty and decodes the cover file otherwise. Returns
     * null without a context, or when decoding throws and is reported.
     */
    private Bitmap loadCoverBitmap() {
        Bitmap bitmap = null;
        Context context = getApplicationContext();
        if (context != null) {
            if (audiobook.coverPath == null || audiobook.coverPath.isEmpty()) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            } else {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(audiobook.coverPath)));
                } catch (IOException e) {
                    ErrorReporter.reportError("AudiobookPlayer", this, e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Any state other than Paused, including Preparing, is treated as playing and leads to a
     * pause.
     */
    private void togglePlayback() {
        if (state == PlayerState.Paused) {
            play();
        } else {
            pause();
        }
    }

    /**
     * Clamped at 0, so at the first file this reloads that file from its start.
     */
    private void previousFile() {
        --fileIndex;
        if (fileIndex < 0) {
            fileIndex = 0;
        }
        prepareCurrentFile();
    }

    /**
     * Clamped at the last index, so at the last file this restarts that file.
     */
    private void nextFile() {
        ++fileIndex;
        if (fileIndex > audiobook.fileCount - 1) {
            fileIndex = audiobook.fileCount - 1;
        }
        prepareCurrentFile();
    }

    /**
     * Focus is requested on every start. If it is refused, nothing starts or is broadcast, and the
     * state stays as it was.
     */
    private void startPlayback() {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        registerMediaButtonReceiver();
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            state = PlayerState.Playing;
            player.start();
            // Starts the 500 ms position broadcasts.
            handler.post(positionTicker);

            broadcastStateChange("net.tordera.audiobookplayer.play_state_changed");

            // The analytics event records the title, the file's display name and the book position
            // in milliseconds.
            TrackerHolder.getTracker(this)
                    .send(new HitBuilders.EventBuilder()
                            .setCategory("MediaService - Play")
                            .setAction(audiobook.title)
                            .setLabel(((AudioFile) bookFiles.get(fileIndex)).displayName)
                            .setValue(getBookPosition())
                            .build());
        }
    }

    /**
     * Resets or creates the player and loads fileIndex synchronously, and clears the pending
     * rewind, which belongs to the position left. Keeps playing if wanted, otherwise only
     * announces the file. On IOException the player is released and left null.
     */
    private void prepareCurrentFile() {
        state = PlayerState.Preparing;
        pendingRewind = 0;
        initPlayer();
        try {
            player.setDataSource(((AudioFile) bookFiles.get(fileIndex)).path);
            player.prepare();
            state = PlayerState.Paused;

            if (wantsPlayback) {
                startPlayback();
            } else {
                broadcastStateChange("net.tordera.audiobookplayer.file_changed");
            }

            updateNotification();

        } catch (IOException e) {
            ErrorReporter.reportError("AudiobookPlayer", this, e);
            releasePlayer();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void play() {
        // A player that is not Paused only records the wish, which prepareCurrentFile or
        // onPrepared acts on later. A pending rewind of 5 becomes a 5000 ms seekBackward, which
        // can step into the previous file.
        if (state == PlayerState.Paused) {
            if (pendingRewind > 0) {
                seekBackward(pendingRewind * 1000);
            }
            startPlayback();
        }
        wantsPlayback = true;
        if (remoteControlClient != null) {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
    }

    /**
     * Reads bookFiles and player without checks, so it may only run after a book has loaded. A
     * null action sends nothing.
     */
    public void broadcastStateChange(String action) {
        if (action != null) {
            Intent intent = new Intent(action);
            AudioFile audioFile = (AudioFile) bookFiles.get(fileIndex);
            intent.putExtra("meta_file_duration", audioFile.duration);
            intent.putExtra("meta_file_display_name", audioFile.displayName);
            intent.putExtra("meta_file_index", fileIndex);
            intent.putExtra("meta_file_position", player.getCurrentPosition());
            intent.putExtra("meta_is_playing", player.isPlaying());
            // The durations of earlier files plus the current offset, as computed by
            // getBookPosition.
            intent.putExtra("meta_audiobook_position", getBookPosition());
            localBroadcastManager.sendBroadcast(intent);
            if (remoteControlClient != null) {
                updateRemoteControl(action);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void pause() {
        wantsPlayback = false;
        if (state == PlayerState.Playing && player != null) {
            pendingRewind = playbackPrefs.getRewindAfterPause();
            state = PlayerState.Paused;
            player.pause();
            broadcastStateChange("net.tordera.audiobookplayer.play_state_changed");
            saveProgress();
        }
        if (remoteControlClient != null) {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    /**
     * A reused player is reset, which keeps the listeners attached. A new one takes a partial wake
     * lock so the CPU keeps running for playback with the screen off.
     */
    void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
        } else {
            player.reset();
        }
    }

    /**
     * Uses notification id 1, the same as updateNotification, so updates replace the foreground
     * notification.
     */
    void showForegroundNotification() {
        Intent notificationIntent = new Intent(this, PlayerActivity.class);
        notificationIntent.putExtra("selected_audiobook", audiobook.audiobookId);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = new NotificationCompat.Builder(this).setContentTitle(audiobook.title)
                .setContentText(((AudioFile) bookFiles.get(fileIndex)).displayName)
                .setOngoing(true).setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent).build();

        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(1, notification);
    }

    /**
     * Rebuilt with the current file name. Its tap intent opens PlayerActivity without a selected
     * book.
     */
    public void updateNotification() {
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), PlayerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        notification = new NotificationCompat.Builder(this).setContentTitle(audiobook.title)
                .setContentText(((AudioFile) bookFiles.get(fileIndex)).displayName)
                .setOngoing(true).setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(intent).build();

        notificationManager.notify(1, notification);
    }

    /**
     * Leaves player null. initPlayer then builds a new one, and loadAudiobook treats null as
     * needing a full reload.
     */
    void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Example: with earlier files of 60000 and 90000 ms and an offset of 5000 in file 2, the
     * result is 155000. It uses the MediaStore durations.
     */
    public int getBookPosition() {
        int start = 0;
        for (int i = 0; i < fileIndex; ++i) {
            start += ((AudioFile) bookFiles.get(i)).duration;
        }
        return player.getCurrentPosition() + start;
    }

    public void saveProgress() {
        // Skipped while Preparing; the save is left to SavePositionTask, which is given this
        // service.
        if (state == PlayerState.Paused || state == PlayerState.Playing) {
            new SavePositionTask(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient loss pauses only the player and leaves state Playing, so a later GAIN resumes
        // through startPlayback. Permanent loss runs a full pause.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (state == PlayerState.Playing) {
                    startPlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (state == PlayerState.Playing) {
                    player.pause();
                }
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After the last file the service leaves the foreground, broadcasts audiobook_complete
        // locally and stops itself. Otherwise it advances, and wantsPlayback keeps playback going.
        if (fileIndex >= audiobook.fileCount - 1) {
            stopForeground(true);
            Intent intent = new Intent("audiobook_complete");
            localBroadcastManager.sendBroadcast(intent);
            stopSelf();
        } else {
            this.nextFile();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered before the remote control client, which targets the same receiver component.
        ComponentName mediaButtonReceiver = registerMediaButtonReceiver();

        playbackPrefs = AppPreferences.getInstance(this);
        // Seeded here so that the first play after the service starts also rewinds.
        pendingRewind = playbackPrefs.getRewindAfterPause();

        registerRemoteControl(mediaButtonReceiver);
    }

    @Override
    public void onDestroy() {
        // Progress is saved while the player still exists, before it is released.
        saveProgress();
        releasePlayer();
        audioManager.abandonAudioFocus(this);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(), MediaIntentReceiver.class.getName()));
        audioManager.unregisterRemoteControlClient(remoteControlClient);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(getApplicationContext(), "Media player error! Resetting.", Toast.LENGTH_SHORT).show();
        Log.e("AudiobookPlayer", "Error: what=" + String.valueOf(what) + ", extra=" + String.valueOf(extra));

        // Releasing first forces loadAudiobook into its reload branch, which restarts from the
        // saved position. Returning true tells MediaPlayer the error was handled, so onCompletion
        // is not called.
        releasePlayer();
        state = PlayerState.Preparing;
        loadAudiobook(audiobook.audiobookId);

        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = PlayerState.Paused;

        broadcastStateChange("net.tordera.audiobookplayer.file_changed");
        if (wantsPlayback) {
            this.startPlayback();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a sticky restart, or a missing or unknown action does nothing.
        // Opening a book without the extra uses id 0. The seek extras are keyed by their own
        // action strings, and seek_book takes the tens-and-tenths code.
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals("net.tordera.audiobookplayer.action.open_audiobook")) {
                    loadAudiobook(intent.getIntExtra("selected_audiobook", 0));
                } else if (action.equals("net.tordera.audiobookplayer.action.toggle_playback")) {
                    togglePlayback();
                } else if (action.equals("net.tordera.audiobookplayer.action.play")) {
                    play();
                } else if (action.equals("net.tordera.audiobookplayer.action.pause")) {
                    pause();
                } else if (action.equals("net.tordera.audiobookplayer.action.previous")) {
                    previousFile();
                } else if (action.equals("net.tordera.audiobookplayer.action.next")) {
                    nextFile();
                } else if (action.equals("net.tordera.audiobookplayer.action.10_second_rewind")) {
                    seekBackward(10000);
                } else if (action.equals("net.tordera.audiobookplayer.action.60_second_rewind")) {
                    seekBackward(60000);
                } else if (action.equals("net.tordera.audiobookplayer.action.10_second_forward")) {
                    seekForward(10000);
                } else if (action.equals("net.tordera.audiobookplayer.action.60_second_forward")) {
                    seekForward(60000);
                } else if (action.equals("net.tordera.audiobookplayer.action.seek_book")) {
                    seekToBookProgress(intent.getIntExtra("net.tordera.audiobookplayer.action.seek_book", 0));
                } else if (action.equals("net.tordera.audiobookplayer.action.seek_file")) {
                    seekToFilePosition(intent.getIntExtra("net.tordera.audiobookplayer.action.seek_file", 0));
                }
            }
        }
        return START_STICKY;
    }
}
