/*
 * Player screen for the audiobook whose id is stored as selected in the app preferences. onCreate
 * loads that audiobook and wires the seek bars and buttons to listeners that send action intents
 * to a service. It then starts the service with the open_audiobook action and the id, and falls
 * back to the library when no id is set or loading fails. Between onStart and onStop, a
 * PlaybackReceiver is registered with the local broadcast manager and writes the service's updates
 * into the package-visible view fields. Menu items either send pause and return to the library, or
 * stop the service and close.
 */
package net.tordera.audiobookplayer.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import net.tordera.audiobookplayer.R;
import net.tordera.audiobookplayer.model.Audiobook;
import net.tordera.audiobookplayer.util.AppInitializer;
import net.tordera.audiobookplayer.util.AppPreferences;
import net.tordera.audiobookplayer.util.AudiobookRepository;
import net.tordera.audiobookplayer.util.ReceiverRegistry;

public class PlayerActivity extends Activity {

    /**
     * Null until onCreate loads it. The seek listeners and the receiver read its file count and
     * duration.
     */
    Audiobook audiobook;

    private TextView bookNameView;
    SeekBar bookProgressBar;
    TextView bookProgressView;
    TextView fileNameView;
    SeekBar filePositionBar;
    TextView filePositionView;
    TextView fileDurationView;

    ImageView playPauseImage;

    /**
     * Created in onCreate after the views are set up, and registered with the broadcast manager
     * only while the screen is started.
     */
    private PlaybackReceiver receiver;

    private void openLibrary() {
        Intent intent = new Intent(this, LibraryActivity.class);
        startActivity(intent);
        // Finishing keeps this player off the back stack behind the library.
        finish();
    }

    private void enableHomeUp() {
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void stopAndClose() {
        stopService(new Intent("net.tordera.audiobookplayer.action.open_audiobook"));
        finish();
    }

    private void initViews() {
        bookNameView = (TextView)findViewById(R.id.tvBookName);
        bookProgressBar =  (SeekBar)findViewById(R.id.sbBookProgress);
        bookProgressBar.setOnSeekBarChangeListener(new BookSeekListener(this));
        bookProgressView = (TextView)findViewById(R.id.tvBookProgress);
        fileNameView = (TextView)findViewById(R.id.tvFile);
        filePositionView = (TextView)findViewById(R.id.tvFilePosition);
        filePositionBar = (SeekBar)findViewById(R.id.sbFilePosition);
        filePositionBar.setOnSeekBarChangeListener(new FileSeekListener(this));
        fileDurationView = (TextView)findViewById(R.id.tvFileDuration);

        playPauseImage = (ImageView)findViewById(R.id.play_pause_image);

        findViewById(R.id.previous_file).setOnClickListener(new PreviousClickListener(this));
        findViewById(R.id.play_pause).setOnClickListener(new PlayPauseClickListener(this));
        findViewById(R.id.next_file).setOnClickListener(new NextClickListener(this));
        findViewById(R.id.vBack1m).setOnClickListener(new Rewind60ClickListener(this));
        findViewById(R.id.vBack10s).setOnClickListener(new Rewind10ClickListener(this));
        findViewById(R.id.vFwd10s).setOnClickListener(new Forward10ClickListener(this));
        findViewById(R.id.vFwd1m).setOnClickListener(new Forward60ClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        AppInitializer.initialize();

        // The hardware volume keys then adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        int audiobookId = AppPreferences.getInstance(this).getSelectedAudiobook();
        // Zero means no audiobook is selected: the library opens in place of this screen, and
        // views, receiver and service start are all skipped.
        if (audiobookId == 0) {
            openLibrary();
            return;
        }

        initViews();
        enableHomeUp();

        receiver = new PlaybackReceiver(this);

        audiobook = AudiobookRepository.loadAudiobook(this, audiobookId);
        // When no audiobook loads for the id, the library opens and no service is started.
        if (audiobook == null) {
            openLibrary();
        } else {
            bookNameView.setText(audiobook.title);
            // Ten steps per file, so the bar can show tenths of files; for example, 12 files give
            // a maximum of 120.
            bookProgressBar.setMax(10 * audiobook.fileCount);

            Intent intent = new Intent("net.tordera.audiobookplayer.action.open_audiobook");
            // The id travels in the selected_audiobook extra, so the service opens the same book.
            intent.putExtra("selected_audiobook", audiobookId);
            startService(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_library:
            // Both the library item and the up arrow send the pause action and bring up the
            // library. CLEAR_TOP removes the activities above the library if the library is
            // already in the task.
            case android.R.id.home:
                startService(new Intent("net.tordera.audiobookplayer.action.pause"));
                Intent intent = new Intent(this, LibraryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.action_close:
                stopAndClose();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();

        ReceiverRegistry.register(this);
        ReceiverRegistry.attach(this);

        // Four status actions plus completion all go to the same receiver, which tells them apart
        // only by checking for the completion action.
        IntentFilter playbackFilter = new IntentFilter();
        playbackFilter.addAction("net.tordera.audiobookplayer.play_state_changed");
        playbackFilter.addAction("net.tordera.audiobookplayer.file_changed");
        playbackFilter.addAction("net.tordera.audiobookplayer.position_changed");
        playbackFilter.addAction("net.tordera.audiobookplayer.audiobook_changed");
        playbackFilter.addAction("audiobook_complete");
        // Local broadcasts stay inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, playbackFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregistered on stop, so updates are not applied while the screen is not visible.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
