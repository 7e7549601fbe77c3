/*
 * Lets the user drag the book progress bar: while dragging it previews the position as a count of
 * files, and on release it starts the service with the seek_book action and the bar's value.
 */
package net.tordera.audiobookplayer.activities;

import android.content.Intent;
import android.widget.SeekBar;

class BookSeekListener implements SeekBar.OnSeekBarChangeListener {

    final PlayerActivity player;

    BookSeekListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The bar counts tenths of files, so progress 23 reads as 2.3 files.
            player.bookProgressView.setText(String.format("Read %d.%d of %d files",
                    progress / 10, progress % 10, player.audiobook.fileCount));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intent intent = new Intent("net.tordera.audiobookplayer.action.seek_book");
        intent.putExtra("net.tordera.audiobookplayer.action.seek_book", seekBar.getProgress());
        player.startService(intent);
    }
}
