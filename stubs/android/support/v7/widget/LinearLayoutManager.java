// Stand-in for the support library's LinearLayoutManager: the direction of a RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
    final int orientation;

    /**
     * reverse is ignored; the support library would reverse item order.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverse) {
        this.orientation = orientation;
    }

    int orientation() {
        return orientation;
    }
}
