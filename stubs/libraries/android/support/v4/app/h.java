// Stand-in for the support library's fragment activity, under the short name that the app's code
// calls. It hands on to the framework's activity and loader manager.
package android.support.v4.app;

import android.app.Activity;

public class h extends Activity {

    private y loaderManager;

    /** The activity's loader manager. */
    @SuppressWarnings("deprecation")
    public y e() {
        if (loaderManager == null) {
            loaderManager = new y(getLoaderManager());
        }
        return loaderManager;
    }
}
