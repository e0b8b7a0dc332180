// Stand-in for the support library's ContextCompat: hands on to the framework's Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }
}
