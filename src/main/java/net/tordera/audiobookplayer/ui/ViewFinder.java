/*
 * Speeds up repeated child lookups by keeping an id-to-view map in the root view's tag, so each
 * later call for the same id skips findViewById.
 */
package net.tordera.audiobookplayer.ui;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    // Caches looked-up child views in the root view's tag
    public static View findView(View root, int id) {
        // The root's tag must be unset or already hold this map; any other tag makes the cast
        // throw.
        SparseArray<View> cachedChildren = (SparseArray<View>) root.getTag();
        if (cachedChildren == null) {
            cachedChildren = new SparseArray<View>();
            root.setTag(cachedChildren);
        }

        View view = cachedChildren.get(id);
        // A failed lookup stores null, which reads back as a miss, so it is looked up again on
        // every call.
        if (view == null) {
            view = root.findViewById(id);
            cachedChildren.put(id, view);
        }

        return view;
    }
}
