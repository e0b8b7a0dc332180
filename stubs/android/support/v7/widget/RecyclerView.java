// Stand-in for the support library's RecyclerView: a scrolling row or column that creates and
// binds a view for every item of its adapter, again whenever the adapter reports a change.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView attached;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (attached != null) attached.fill();
        }
    }

    public static abstract class LayoutManager {
        abstract int orientation();

        /** Nothing to do: every item is laid out. */
        public void scrollToPosition(int position) {
        }
    }

    LinearLayout items;
    Adapter adapter;
    DefaultItemAnimator itemAnimator;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean fixed) {
    }

    /**
     * The animator is only stored; the support library animates item changes with it.
     */
    public void setItemAnimator(DefaultItemAnimator animator) {
        itemAnimator = animator;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        removeAllViews();
        boolean horizontal = layoutManager.orientation() == LinearLayout.HORIZONTAL;
        FrameLayout scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        items = new LinearLayout(getContext());
        items.setOrientation(layoutManager.orientation());
        scroller.addView(items);
        addView(scroller);
        fill();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.attached = null;
        this.adapter = adapter;
        if (adapter != null) adapter.attached = this;
        fill();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void fill() {
        if (items == null) setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        items.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item gets a new holder with view type 0; the support library reuses holders and
            // takes the type from getItemViewType.
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            adapter.onBindViewHolder(holder, i);
            items.addView(holder.itemView);
        }
    }

}
