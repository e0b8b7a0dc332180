// Stand-in for the support library's DrawerLayout: a FrameLayout whose children with a
// layout_gravity are drawers, hidden until opened; opening and closing call the listener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);
        void a(View drawerView);
        void b(View drawerView);
        void onDrawerStateChanged(int newState);
    }

    public static class SimpleDrawerListener implements DrawerListener {
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        /** Opened. */
        public void a(View drawerView) {
        }

        /** Closed. */
        public void b(View drawerView) {
        }

        public void onDrawerStateChanged(int newState) {
        }
    }

    DrawerListener listener;
    View openDrawer;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity > 0) child.setVisibility(GONE);
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Opens the drawer. */
    public void h(View drawer) {
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        openDrawer = drawer;
        if (listener != null) {
            listener.onDrawerSlide(drawer, 1f);
            listener.a(drawer);
        }
    }

    /** Closes the drawer. */
    public void i(View drawer) {
        drawer.setVisibility(GONE);
        openDrawer = null;
        if (listener != null) {
            listener.onDrawerSlide(drawer, 0f);
            listener.b(drawer);
        }
    }

    /** Whether the drawer on that side is open. */
    public boolean e(int gravity) {
        return openDrawer != null;
    }
}
