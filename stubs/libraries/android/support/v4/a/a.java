// Stand-in for the support library's background loader, under the short name that the app's code
// extends: d() runs on android.content.AsyncTaskLoader's background thread.
package android.support.v4.a;

import android.content.Context;

public abstract class a extends c {

    public a(Context context) {
        super(context);
    }

    /** Loads in the background. */
    public abstract Object d();

    @Override
    public Object loadInBackground() {
        return d();
    }
}
