// Stand-in for the support library's loader callbacks, under the short name that the app's code
// implements.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.a.c;

public interface z {

    /** Creates the loader for this id. */
    c a(int id, Bundle args);

    /** The loader has finished loading. */
    void a(c loader, Object data);

    /** The loader's data is no longer valid. */
    void a(c loader);
}
