// Stand-in for the device's media player, on Robolectric's (a shadow of MediaPlayer), where that one
// differs from a device: the position is the target of a seek as soon as it is asked for (Robolectric
// keeps the old one until the seek completes), starting a player that is started already does
// nothing, and it completes once: Robolectric can schedule one event twice, after a seek to the end
// or a second start, and then tells of the end of the file twice.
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

    @Override
    public void postEvent(MediaEvent event) {
        getHandler().removeMessages(MEDIA_EVENT, event);
        super.postEvent(event);
    }

    @Override
    public void postEventDelayed(MediaEvent event, long delay) {
        getHandler().removeMessages(MEDIA_EVENT, event);
        super.postEventDelayed(event, delay);
    }

    @Override
    @Implementation
    protected void start() {
        if (getState() != State.STARTED) {
            super.start();
        }
    }
}
