// Stand-in for the support library's loader manager, which h.e() gives (the app's code never names
// it). It hands on to android.app.LoaderManager.
package android.support.v4.app;

import android.content.Loader;
import android.os.Bundle;
import android.support.v4.a.c;

@SuppressWarnings("deprecation")
public class y {

    private final android.app.LoaderManager manager;

    y(android.app.LoaderManager manager) {
        this.manager = manager;
    }

    /** Starts the loader with this id, or finds the running one, and returns it. */
    public c a(int id, Bundle args, final z callbacks) {
        return (c) manager.initLoader(id, args, new android.app.LoaderManager.LoaderCallbacks<Object>() {
            @Override
            public Loader<Object> onCreateLoader(int id, Bundle args) {
                return callbacks.a(id, args);
            }

            @Override
            public void onLoadFinished(Loader<Object> loader, Object data) {
                callbacks.a((c) loader, data);
            }

            @Override
            public void onLoaderReset(Loader<Object> loader) {
                callbacks.a((c) loader);
            }
        });
    }
}
