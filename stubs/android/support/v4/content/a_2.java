// Stand-in for the support library's ContextCompat under its shipped short name.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {
    public static int c(Context context, int colorId) {
        return context.getColor(colorId);
    }

    public static Drawable a(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }
}
