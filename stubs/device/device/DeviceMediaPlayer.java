// Stand-in for the device's media player, on Robolectric's (a shadow of MediaPlayer): as on a
// device, the position is the target of a seek as soon as it is asked for, where Robolectric's
// player keeps the old one until the seek completes on the main thread.
package device;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    @Override
    @Implementation
    protected int getCurrentPosition() {
        int seek = getPendingSeek();
        return seek < 0 ? super.getCurrentPosition() : Math.min(seek, getMediaInfo().duration);
    }
}
