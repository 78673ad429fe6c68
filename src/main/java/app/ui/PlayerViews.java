package app.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder of view references; each field stays null until assigned.
 */
public class PlayerViews {
    public TextView statusView, titleView, elapsedView, durationView;
    public Button shareButton, policyButton, rateButton, moreButton;
    public LinearLayout ratingLayout, settingsLayout;
}
