// Stand-in for the device's touch screen, keys, launcher and activity manager: it boots the device
// on a folder that is its external storage, takes a person's commands (one a line, see HELP), runs
// the activities that the app starts as the system would, and describes what the screen shows.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import net.tordera.audiobookplayer.activities.LibraryActivity;
import net.tordera.audiobookplayer.util.TrackerHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class TouchScreen {

    public static final String HELP = "commands: launch | tap <id or text> | item <n> | menu <id or title> | up"
            + " | back | drag <id> <value> | type <text> | key <playpause|hook|play|pause|stop|next|previous>"
            + " | unplug | focus <loss|transient|duck|gain> | wait <seconds> | quit";

    /** The app's static fields, which a new process starts without. */
    private static final String[][] APP_STATICS = {
            {"net.tordera.audiobookplayer.util.AppPreferences", "instance"},
            {"net.tordera.audiobookplayer.util.TrackerHolder", "tracker"},
            {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
            {"com.google.android.gms.analytics.GoogleAnalytics", "instance"},
    };

    public final Application app = RuntimeEnvironment.getApplication();
    /** The activities, the one on top last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> news = new ArrayList<>();
    private int toasts;
    private int logs;
    private int hits;

    /** Boots the device, with this folder as its external storage, and the app in a new process. */
    public TouchScreen(File storage) {
        ShadowEnvironment.setExternalStorageDirectory(storage.getAbsoluteFile().toPath());
        if (MediaScanner.mediaStore != null) {
            MediaScanner.mediaStore.shutdown();
        }
        MediaScanner.mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Background work of the app runs at once; its results reach the main thread as usual.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Loaders of the support library also run their work inline here, where on a device their
        // executor's threads run it beside the main thread.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "android.support.v4.content.ModernAsyncTask"), "THREAD_POOL_EXECUTOR", (Executor) Runnable::run);
        ServiceRouter.running.clear();
        // Only these fields are cleared, where a new process on a device starts every class's
        // static fields afresh, so any other static state of the app carries over from the
        // previous boot.
        for (String[] field : APP_STATICS) {
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(), field[0]), field[1], null);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Carries out one command and describes the screen after it. */
    public String perform(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        int dialogs = ShadowDialog.getShownDialogs().size();
        try {
            if (!command(words[0], arg)) {
                return "unknown command: " + line + "\n" + HELP;
            }
        } catch (RuntimeException e) {
            news.add("cannot " + line + ": " + e.getMessage());
        }
        settle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(dialogs, shown.size())) {
            if (!dialog.isShowing()) {
                news.add("a dialog came and went: " + describeOnOneLine(dialog.getWindow().getDecorView()));
            }
        }
        return screen();
    }

    private boolean command(String command, String arg) {
        switch (command) {
            case "launch":
                if (stack.isEmpty()) {
                    app.startActivity(new Intent(app, LibraryActivity.class).addCategory(Intent.CATEGORY_LAUNCHER)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case "tap":
                // performClick calls the click listener even on a disabled view and skips touch
                // listeners, where on a device a touch reaches the click only through the touch
                // listeners and onTouchEvent, which click no disabled view.
                find(arg).performClick();
                break;
            case "item":
                AdapterView<?> list = find(AdapterView.class);
                int position = Integer.parseInt(arg);
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                        list.getItemIdAtPosition(position));
                break;
            case "menu":
                shadowOf(top()).clickMenuItem(menuItem(arg).getItemId());
                break;
            case "up":
                shadowOf(top()).clickMenuItem(android.R.id.home);
                break;
            case "back":
                // The back key's own handlers are skipped here, where on a device the key first
                // goes to onKeyDown, onKeyUp or a dialog's key listener, any of which may take it
                // before onBackPressed.
                Dialog dialog = dialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "drag":
                drag((SeekBar) find(arg.split(" ")[0]), Integer.parseInt(arg.split(" ")[1]));
                break;
            case "type":
                find(EditText.class).setText(arg);
                break;
            case "key":
                int code = keyCode(arg);
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                            .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
                }
                break;
            case "unplug":
                app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
                break;
            case "focus":
                ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
                ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
                // A listener that gave the focus up hears no more of it.
                if (request == null || request.listener == audio.getLastAbandonedAudioFocusListener()) {
                    throw new IllegalStateException("no app asked for the audio focus");
                }
                request.listener.onAudioFocusChange(focusChange(arg));
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000)));
                break;
            default:
                return false;
        }
        return true;
    }

    private static int keyCode(String name) {
        switch (name) {
            case "playpause": return KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
            case "hook": return KeyEvent.KEYCODE_HEADSETHOOK;
            case "play": return KeyEvent.KEYCODE_MEDIA_PLAY;
            case "pause": return KeyEvent.KEYCODE_MEDIA_PAUSE;
            case "stop": return KeyEvent.KEYCODE_MEDIA_STOP;
            case "next": return KeyEvent.KEYCODE_MEDIA_NEXT;
            case "previous": return KeyEvent.KEYCODE_MEDIA_PREVIOUS;
            default: throw new IllegalArgumentException("no key " + name);
        }
    }

    private static int focusChange(String name) {
        switch (name) {
            case "loss": return AudioManager.AUDIOFOCUS_LOSS;
            case "transient": return AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
            case "duck": return AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
            case "gain": return AudioManager.AUDIOFOCUS_GAIN;
            default: throw new IllegalArgumentException("no focus change " + name);
        }
    }

    /** A finger's drag: the bar moves as the user's, then is let go. */
    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
        listener.onStopTrackingTouch(bar);
    }

    /** Runs the main thread until nothing is left to do, starting and ending activities as asked. */
    private void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (routeActivities());
    }

    private boolean routeActivities() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            ComponentName component = intent.getComponent();
            // Other apps' activities and every implicit intent are only reported and never opened,
            // where a device resolves an implicit intent, possibly to one of this app's own
            // activities, and opens other apps.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                news.add("outside the app: " + intent + describeExtras(intent));
                continue;
            }
            // Of all intent flags and manifest launch modes only this flag is honoured, and the
            // stack is one list with no tasks, where a device also applies the others, such as
            // single top.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                boolean above = false;
                for (ActivityController<? extends Activity> controller : stack) {
                    above |= controller.get().getClass().getName().equals(component.getClassName());
                    if (above) {
                        controller.get().finish();
                    }
                }
            }
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null && !below.get().isFinishing()) {
                below.pause();
            }
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(activityClass(component), intent).create();
            // As on a device, an activity that finishes in onCreate is neither started nor resumed.
            if (!opened.get().isFinishing()) {
                opened.start().postCreate(null).resume().visible().topActivityResumed(true);
            }
            stack.add(opened);
            if (below != null && !below.get().isFinishing()) {
                below.stop();
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) {
                changed = true;
                boolean onTop = controller.get() == top();
                if (onTop) {
                    controller.pause().stop();
                }
                // No result goes back to the activity below when this one is destroyed, where a
                // device calls onActivityResult on an activity that started it for a result.
                controller.destroy();
                stack.remove(controller);
                if (onTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
        return changed;
    }

    private static String describeExtras(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return " " + intent.getExtras() + (inner == null ? "" : " " + inner.getExtras());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ComponentName component) {
        return (Class<? extends Activity>) ReflectionHelpers.loadClass(TouchScreen.class.getClassLoader(),
                component.getClassName());
    }

    /** The open dialog of the activity on top, if any. */
    public Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && owner(dialog.getContext()) == top()) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private View screenRoot() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The view on screen (in the open dialog, if there is one) with this id name or this text. */
    public View find(String idOrText) {
        View view = find(screenRoot(), idOrText, View.class);
        if (view == null) {
            throw new IllegalArgumentException("nothing on screen is called " + idOrText);
        }
        return view;
    }

    private <T extends View> T find(Class<T> type) {
        T view = find(screenRoot(), null, type);
        if (view == null) {
            throw new IllegalArgumentException("no " + type.getSimpleName() + " on screen");
        }
        return view;
    }

    private static <T extends View> T find(View view, String idOrText, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (idOrText == null || idOrText.equals(idName(view))
                || view instanceof TextView && idOrText.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), idOrText, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MenuItem menuItem(String idOrTitle) {
        Menu menu = optionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (idOrTitle.equals(item.getTitle().toString()) || idOrTitle.equals(idName(top(), item.getItemId()))) {
                return item;
            }
        }
        throw new IllegalArgumentException("no menu item " + idOrTitle);
    }

    private Menu optionsMenu() {
        Menu menu = new RoboMenu(top());
        // The menu is built by onCreateOptionsMenu alone, without onPrepareOptionsMenu, so items
        // that the app hides, shows or renames there differ from what a device shows.
        top().onCreateOptionsMenu(menu);
        return menu;
    }

    private static String idName(View view) {
        return idName(view.getContext(), view.getId());
    }

    private static String idName(Context context, int id) {
        try {
            return id == View.NO_ID ? null : context.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** What the screen shows, and what happened since the last command. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        if (top == null) {
            out.append("[home screen: the app has no activity]\n");
        } else {
            out.append('[').append(top.getClass().getSimpleName()).append("]\n");
            describe(top.getWindow().getDecorView(), out, "  ");
            Menu menu = optionsMenu();
            if (menu.size() > 0) {
                out.append("  menu:");
                for (int i = 0; i < menu.size(); i++) {
                    out.append(" [").append(menu.getItem(i).getTitle()).append(']');
                }
                out.append('\n');
            }
            Dialog dialog = dialog();
            if (dialog != null) {
                out.append("  dialog:\n");
                describe(dialog.getWindow().getDecorView(), out, "    ");
            }
        }
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            out.append("notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" - ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        List<ShadowLog.LogItem> logItems = ShadowLog.getLogs();
        for (; logs < logItems.size(); logs++) {
            if (logItems.get(logs).type >= android.util.Log.ERROR) {
                out.append("log: ").append(logItems.get(logs).tag).append(": ")
                        .append(logItems.get(logs).msg.split("\n")[0]).append('\n');
            }
        }
        List<Map<String, String>> sent = TrackerHolder.getTracker(app).hits;
        for (; hits < sent.size(); hits++) {
            out.append("analytics: ").append(sent.get(hits)).append('\n');
        }
        for (String line : news) {
            out.append(line).append('\n');
        }
        news.clear();
        return out.toString();
    }

    private static String describeOnOneLine(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out, "");
        return out.toString().trim().replace("\n", " | ");
    }

    private static void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String label = id == null ? "" : id + ": ";
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            out.append(indent).append(label).append(list.getCount()).append(" items\n");
            for (int i = 0; i < list.getCount(); i++) {
                // Items scrolled out of sight are drawn as they would be.
                View child = list.getChildAt(i - list.getFirstVisiblePosition());
                out.append(indent).append("  ").append(i).append(": ")
                        .append(describeOnOneLine(child != null ? child : list.getAdapter().getView(i, null, list)))
                        .append('\n');
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0 || id != null) {
                out.append(indent).append(label).append('"').append(text).append("\"\n");
            }
        } else if (view instanceof SeekBar) {
            SeekBar bar = (SeekBar) view;
            out.append(indent).append(label).append("bar ").append(bar.getProgress()).append('/').append(bar.getMax()).append('\n');
        } else if (view instanceof ImageView) {
            out.append(indent).append(label).append("image ").append(describe(view.getContext(), ((ImageView) view).getDrawable())).append('\n');
        } else if (view instanceof ViewGroup) {
            if (view.isClickable() && id != null) {
                out.append(indent).append(label).append("control\n");
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    private static String describe(Context context, Drawable drawable) {
        if (drawable == null || drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null) {
            return "none";
        }
        int resId = shadowOf(drawable).getCreatedFromResId();
        if (resId > 0) {
            return context.getResources().getResourceEntryName(resId);
        }
        if (drawable instanceof BitmapDrawable) {
            return "bitmap " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
        }
        return drawable.getClass().getSimpleName();
    }
}
