/*
 * Builds a drawable that shows checked in the checked state and normal in every other state.
 */
package com.cybevel.cloudinstitute.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableStateUtil {
    public static StateListDrawable createSelector(Drawable normal, Drawable checked) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_checked}, checked);
        // The empty state set matches any state, so it has to come after the checked entry; added
        // first, it would always be picked.
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
