package net.tordera.audiobookplayer.activities;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    @Test
    public void firstUseAsksForTheFolder() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to set an audiobook folder?", shadowOf(dialog).getMessage());
    }
}
