// Stand-in for AndroidX's ContextCompat (outside code): b() is the context's own drawable.
package b.i.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable b(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }
}
