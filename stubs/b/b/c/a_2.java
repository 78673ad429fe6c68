// Stand-in for AppCompat's action bar (outside code), on the framework's action bar.
package b.b.c;

import android.app.ActionBar;

public class a_2 {
    public final ActionBar bar;

    public a_2(ActionBar bar) { this.bar = bar; }

    public void m(CharSequence title) { bar.setTitle(title); }

    public void i(boolean homeAsUp) { bar.setDisplayHomeAsUpEnabled(homeAsUp); }

    public void j(boolean showHome) { bar.setDisplayShowHomeEnabled(showHome); }

    public void k(int iconRes) { bar.setIcon(iconRes); }
}
