/*
 * Provides a settings entry that lets the user browse the file system and pick a folder. The
 * dialog shows the current folder's subdirectories and an external-storage button. Both click
 * listeners change currentFolder, a package-private field, and then call refreshList. Pressing OK
 * persists the folder path and shows it as the summary.
 */
package net.tordera.audiobookplayer.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import net.tordera.audiobookplayer.R;
import net.tordera.audiobookplayer.util.AudioFileScanner;

public class LocalPathPreference extends DialogPreference {

    /**
     * Package-private because both click listeners read and replace it.
     */
    File currentFolder = new File("/");
    ArrayAdapter adapter;
    private TextView folderPathView;

    public LocalPathPreference(Context context, AttributeSet attributes) {
        super(context, attributes);

        setDialogLayoutResource(R.layout.file_dialog);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);

        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
    }

    /**
     * Rebuilds the entries as an optional ".." followed by the sorted subdirectory names. It
     * writes into folderPathView, so it only works after onBindDialogView has set that view.
     */
    final void refreshList() {
        adapter.clear();

        // The root has no parent, so it gets no ".." entry.
        if (currentFolder.getParent() != null) {
            adapter.add("..");
        }

        // A folder that no longer exists falls back to the root.
        if (!currentFolder.exists()) {
            currentFolder = new File("/");
        }

        File[] files = AudioFileScanner.listSubdirectories(currentFolder);
        // File's natural order compares path names, so the names appear in path order.
        Arrays.sort(files);
        for (File file : files) {
            adapter.add(file.getName());
        }
        folderPathView.setText(currentFolder.getPath());
    }

    /**
     * Shows the path as the summary and stores it as this preference's persisted string.
     */
    private void savePath() {
        String path = currentFolder.getPath();
        setSummary(path);
        persistString(path);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        folderPathView = (TextView) view.findViewById(R.id.tvFolderPath);
        ListView listView = (ListView) view.findViewById(android.R.id.list);

        view.findViewById(R.id.btnExternalStorage).setOnClickListener(new ExternalStorageClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FolderItemClickListener(this));

        // Runs after the adapter and path view are wired up, so the list is filled for whichever
        // folder is current when the dialog opens.
        refreshList();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Only OK persists. On cancel nothing is saved, although currentFolder keeps the last
        // folder browsed.
        if (positiveResult) {
            savePath();
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // A restore reads the stored path, or "/" if none is stored. Otherwise the XML default is
        // applied and saved straight away, so the summary shows it too.
        if (restoreValue) {
            currentFolder = new File(getPersistedString("/"));
        } else {
            currentFolder = new File((String) defaultValue);
            savePath();
        }
    }
}
