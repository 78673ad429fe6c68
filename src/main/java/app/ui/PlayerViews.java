/*
 * Plain holder of public view references. It has no behaviour, and whoever creates it fills the
 * fields.
 */
package app.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlayerViews {
    public TextView copyView, lyricsView, nameView, descView;
    public Button actionButton, minusButton, plusButton, lyricsButton;
    public LinearLayout rowLayout, lyricsLayout;
}
