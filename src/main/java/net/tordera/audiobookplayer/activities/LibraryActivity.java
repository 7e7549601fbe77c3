/*
 * Library screen that lists audiobooks in a grid and lets the user open one, rescan the folder,
 * change settings or close the app. Each onResume clears the adapter and forces the loader. The
 * loader's list goes to showAudiobooks, which sorts it and fills the adapter, and ScanFolderTask
 * reloads the list the same way after a media scan. When consumeFirstUse returns true, a dialog
 * offers to set the audiobook folder. The settings and adapter fields are package-visible so that
 * the listeners and the scan task can reach them.
 */
package net.tordera.audiobookplayer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.tordera.audiobookplayer.R;
import net.tordera.audiobookplayer.adapters.AudiobookAdapter;
import net.tordera.audiobookplayer.adapters.AudiobookLoader;
import net.tordera.audiobookplayer.model.Audiobook;
import net.tordera.audiobookplayer.util.AppPreferences;

public class LibraryActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks {

    AppPreferences settings;
    AudiobookAdapter adapter;

    private void showSetFolderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Audiobook folder").setMessage("Do you want to set an audiobook folder?")
                .setPositiveButton(android.R.string.yes, new OpenSettingsListener(this))
                .setNegativeButton(android.R.string.no, new RootFolderListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void openSettings() {
        Intent intent = new Intent(this, AppSettingsActivity.class);
        startActivity(intent);
    }

    private void closeApp() {
        // Stops the service that the player starts with the open_audiobook action, then finishes
        // this screen.
        stopService(new Intent("net.tordera.audiobookplayer.action.open_audiobook"));
        finish();
    }

    private void scanLibrary() {
        // Rescans the stored root folder in the background, and the task reloads the list when it
        // is done.
        new ScanFolderTask(this).execute(new String[]{settings.getRootFolder()});
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new AudiobookLoader(this);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.clearItems();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The loader types are raw, so the data is cast to a List of Audiobook objects.
        showAudiobooks(loader, (List)data);
    }

    public void showAudiobooks(Loader loader, List data) {
        // Clearing first keeps a reload from adding entries that are already shown.
        adapter.clearItems();
        TextView empty = (TextView) findViewById(R.id.empty);
        if (data.size() > 0) {
            empty.setVisibility(View.GONE);
            // Sorts the loader's list in place, using the order that Audiobook's compareTo
            // defines.
            Collections.sort(data);
            for (Object audiobook : data) {
                adapter.add((Audiobook)audiobook);
            }
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        settings = AppPreferences.getInstance(this);

        if (settings.consumeFirstUse()) {
            showSetFolderDialog();
        }

        GridView gridView = (GridView) findViewById(R.id.gridView);
        // Landscape gets four columns, and portrait keeps the column count from the layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridView.setNumColumns(4);
        }

        adapter = new AudiobookAdapter(this, R.layout.grid_item);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new BookClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.library, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_settings:
                openSettings();
                break;
            case R.id.action_refresh:
                scanLibrary();
                break;
            case R.id.action_close:
                closeApp();
                break;
            default:
                // Menu items not handled here fall back to the framework and its result.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the load, so stale entries go away even when initLoader reuses the
        // existing loader with id 0. forceLoad makes that loader query again instead of doing
        // nothing.
        adapter.clearItems();
        getSupportLoaderManager().initLoader(0, null, this).forceLoad();
    }
}
