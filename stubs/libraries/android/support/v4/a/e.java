// Stand-in for the support library's local broadcast manager, under the short name that the app's
// code calls: broadcasts within the app, delivered on the main thread.
package android.support.v4.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e {

    private static e instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private e(Context context) {
        this.context = context;
    }

    /** The one instance. */
    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e(context.getApplicationContext());
        }
        return instance;
    }

    /** Registers a receiver. */
    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    /** Unregisters a receiver from all its filters. */
    public synchronized void a(BroadcastReceiver receiver) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    /** Sends a broadcast: the receivers registered when it is delivered that match it get it. */
    public void a(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : matching(intent)) {
                    receiver.onReceive(context, intent);
                }
            }
        });
    }

    private synchronized List<BroadcastReceiver> matching(Intent intent) {
        List<BroadcastReceiver> result = new ArrayList<>();
        for (int i = 0; i < receivers.size(); i++) {
            if (filters.get(i).match(context.getContentResolver(), intent, false, "e") >= 0) {
                result.add(receivers.get(i));
            }
        }
        return result;
    }
}
