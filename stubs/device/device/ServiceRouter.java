// Stand-in for the system's routing of started services (a shadow of ContextImpl; Robolectric only
// records started services and refuses implicit intents). As on a device for an app that targets
// SDK 19, an intent with an action only reaches the service whose intent filter takes it: the first
// start creates the service, each start reaches its onStartCommand, and a stop destroys it. All of
// it happens on the main thread after the caller returns.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl")
public class ServiceRouter extends ShadowContextImpl {

    public static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static int startId;

    @Override
    @Implementation
    protected void validateServiceIntent(Intent intent) {
        // Implicit intents are allowed below SDK 21.
    }

    private static ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    @Override
    @Implementation
    protected ComponentName startService(Intent intent) {
        final ComponentName name = resolve(intent);
        if (name != null) {
            final Intent started = new Intent(intent).setComponent(name);
            new Handler(Looper.getMainLooper()).post(() -> {
                ServiceController<? extends Service> controller = running.get(name.getClassName());
                if (controller == null) {
                    controller = Robolectric.buildService(serviceClass(name), started).create();
                    running.put(name.getClassName(), controller);
                }
                controller.withIntent(started).startCommand(0, ++startId);
            });
        }
        return name;
    }

    @Override
    @Implementation
    protected boolean stopService(Intent intent) {
        ComponentName name = resolve(intent);
        if (name == null || !running.containsKey(name.getClassName())) {
            return false;
        }
        stop(name.getClassName());
        return true;
    }

    /** Destroys the running service of this class on the main thread. */
    static void stop(String className) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ServiceController<? extends Service> controller = running.remove(className);
            if (controller != null) {
                controller.destroy();
                // The system takes down a destroyed service's foreground notification.
                if (shadowOf(controller.get()).isLastForegroundNotificationAttached()) {
                    ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE)).cancel(shadowOf(controller.get()).getLastForegroundNotificationId());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName name) {
        try {
            return (Class<? extends Service>) Class.forName(name.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
