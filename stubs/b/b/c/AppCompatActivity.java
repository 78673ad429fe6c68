// Stand-in for AppCompat's activity (outside code): a plain framework Activity whose p() hands
// out its action bar.
package b.b.c;

import android.app.Activity;

/**
 * Extends Activity directly, unlike AppCompat's, which extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
    public a_2 p() {
        return getActionBar() == null ? null : new a_2(getActionBar());
    }
}
