// Stand-in for the support library's notification builder, under the short name that the app's
// code calls. It hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class ak {

    private final Notification.Builder builder;

    public ak(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Title. */
    public ak a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public ak b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Ongoing. */
    public ak a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** Small icon. */
    public ak a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Content intent. */
    public ak a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
