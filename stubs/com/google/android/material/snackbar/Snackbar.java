// Stand-in for Material's Snackbar (outside code): shows its text as a Toast.
package com.google.android.material.snackbar;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a Toast instead of a bar placed in the view's layout, as Material's Snackbar does.
 */
public class Snackbar {
    public static final int LENGTH_SHORT = -1;

    public final Toast toast;

    public Snackbar(Toast toast) { this.toast = toast; }

    public static Snackbar i(View view, CharSequence text, int duration) {
        return new Snackbar(Toast.makeText(view.getContext(), text,
                duration == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
    }

    public void j() { toast.show(); }
}
