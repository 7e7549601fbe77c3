// Stand-in for the support library's loader, under the short name that the app's code calls. It
// hands on to android.content.AsyncTaskLoader, the only kind of loader that the app makes.
package android.support.v4.a;

import android.content.AsyncTaskLoader;
import android.content.Context;

@SuppressWarnings("deprecation")
public abstract class c extends AsyncTaskLoader<Object> {

    public c(Context context) {
        super(context);
    }

    /** Forces a load. */
    public void j() {
        forceLoad();
    }

    /** The loader's context. */
    public Context f() {
        return getContext();
    }
}
