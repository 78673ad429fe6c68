// Stand-in for the ads SDK's banner view (outside code, an ad service that is not rebuilt): a
// visible placeholder that shows its ad unit and calls its listener's C() when tapped.
package c.c.b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the SDK's AdView, a ViewGroup that fetches ads over the network, this is a TextView
 * showing local text, so no request leaves the device.
 */
public class AdView extends TextView {
    public String adUnitId;
    public c_2 listener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.C();
                }
            }
        });
    }

    public void setAdUnitId(String id) { adUnitId = id; }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams((int) (size.width * density),
                (int) (size.height * density)));
    }

    public void setAdListener(c_2 adListener) { listener = adListener; }

    /** Loads the placeholder ad. */
    public void b(AdRequest request) { setText("Ad · " + adUnitId); }

    /** Destroy: the view no longer reports taps. */
    public void a() { listener = null; }

    /** Pause. */
    public void c() { setEnabled(false); }

    /** Resume. */
    public void d() { setEnabled(true); }
}
