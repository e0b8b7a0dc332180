/*
 * Shows a sticker picker in which a navigation drawer lists categories and a grid shows the
 * stickers of the chosen category. onCreateView binds the views with ButterKnife and builds the
 * drawer list, and onActivityCreated then builds the sticker groups and the grid and opens the
 * drawer 600 ms later. Tapping grid cells toggles each sticker's selectCount and keeps
 * selectedStickers in step with it, within a limit of maxSelectable that also counts a number set
 * from outside. The OK button clears every mark and hands the chosen stickers to the
 * StickerSelectionListener, or hides the fragment when no listener is set.
 */
package com.norsato.android.stickerlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import beauty.camera.selfie.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import com.norsato.android.pattern.PatternData;
import com.norsato.android.stickerdata.StickerCatalog;

public class StickerGalleryFragment extends Fragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.layout_gallery_fragment_drawer)
    DrawerLayout drawerLayout ;

    @BindView(R.id.textView_header)
    TextView headerText ;

    @BindView(R.id.sticker_nav_drawer)
    ListView navList ;

    @BindView(R.id.progress_download)
    View progressBar ;

    @BindView(R.id.toggle_button)
    ImageView toggleButton ;

    @BindView(R.id.grid_content_layout)
    LinearLayout mLlBackground ;



    Animation slideInAnimation ;
    Animation slideOutAnimation ;
    /**
     * Upper bound for selectedCount plus selectedStickers.size(); used both in the header text and
     * in the limit dialog of onItemClick.
     */
    final int maxSelectable = 12 ;
    Context context ;
    Activity activity ;
    StickerGridAdapter gridAdapter ;
    /**
     * Controls the OK flow: stickers are delivered at once only when this is at most 0, and
     * DelayedDismissTask hides the fragment only when it is above 0.
     */
    int pendingLoads = 0 ;
    StickerSelectionListener listener ;
    /**
     * Static, so shared by every instance; it is a row index into stickerGroups, while the
     * matching drawer row is defaultCategory + 1 because the list header takes position 0.
     */
    public static int defaultCategory = 0 ;
    /**
     * Holds a drawer list position, which includes the header offset, not a group index; e.g.
     * starting at 0, a tap on position 1 still reloads group 0 and then stores 1.
     */
    int currentCategory = defaultCategory ;
    /**
     * Screen x of the toggle button's right edge in pixels; it stays 0 until measureToggleButton
     * runs after layout.
     */
    int toggleRightEdge = 0 ;
    /**
     * One row per category, with StickerCatalog rows first and PatternData rows after them; built
     * lazily by loadStickerGroups.
     */
    StickerItem[][] stickerGroups ;
    StickerNavItem[] navItems ;
    /**
     * Lets the inner listener classes pass the fragment to FragmentTransaction.hide.
     */
    StickerGalleryFragment selfFragment = this ;
    GridView gridView ;
    float drawerOffset = 0 ;
    private Unbinder unbinder;


    View.OnClickListener menuClickListener = new MenuClickListener() ;
    List<StickerItem> selectedStickers = new ArrayList<StickerItem>() ;
    /**
     * Count supplied from outside through setSelectedCount; it is added to selectedStickers.size()
     * for the limit and the header.
     */
    int selectedCount = 0 ;
    /**
     * Copies categories[0..] into rows start..end-1, so categories needs at least end - start
     * rows; e.g. start 3 and end 5 fill rows 3 and 4 from categories[0] and [1]. A null array
     * leaves those rows null.
     */
    private void fillStickerGroups(int start, int end, int[][] categories) {
        if (categories == null) {
            return;
        }
        int catIndex = 0 ;
        for (int i=start; i<end; i++) {
            int elementCount = categories[catIndex].length ;
            stickerGroups[i] = new StickerItem[elementCount] ;
            for (int j=0; j<elementCount; j++) {
                stickerGroups[i][j] = new StickerItem(categories[catIndex][j]) ;
            }
            catIndex++ ;
        }
    }
    /**
     * Needs getView() to be non-null, so it runs from onActivityCreated after onCreateView has
     * returned the root view.
     */
    private void initGridView() {
        gridView = (GridView) getView().findViewById(R.id.gridView) ;
        if (stickerGroups == null) {
            loadStickerGroups() ;
        }
        gridAdapter = new StickerGridAdapter(context, stickerGroups[defaultCategory], gridView) ;
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * With 2 catalog categories and 5 patterns this makes 7 rows: rows 0-1 are custom and rows 2-6
     * are patterns. A null catalog yields pattern rows only.
     */
    private void loadStickerGroups() {
        int[][] customStickers = StickerCatalog.getStickerResources() ;
        int otherCount = PatternData.patterns.length ;
        int customCount = customStickers == null ? 0 : customStickers.length ;
        stickerGroups = new StickerItem[customCount + otherCount][] ;
        fillStickerGroups(0, customCount, customStickers);
        fillStickerGroups(customCount, customCount + otherCount, PatternData.patterns) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.sticker_fragment_gallery, container, false);
        // Must run before any bound field is used below; the Unbinder is kept so that
        // onDestroyView can clear the fields.
        unbinder = ButterKnife.bind(this, rootView);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        headerText.setText(String.format(getString(R.string.bp_sticker_items_selected_zero), maxSelectable));
        // Both the menu button and the OK button share one listener, which dispatches on the view
        // id.
        rootView.findViewById(R.id.imb_fragment_sticker_menu).setOnClickListener(menuClickListener);
        if ("BeautyCameraSelfie".equals("FontStudioOverlay")) {
            mLlBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.bp_sticker_bar_background_font_studio_project));
        }
        rootView.findViewById(R.id.sticker_gallery_ok).setOnClickListener(menuClickListener);

        slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_in_left_galler_toggle);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_out_left_gallery_toggle);
        // Fill-after keeps each animation's end state applied after it finishes.
        slideInAnimation.setFillAfter(true);
        slideOutAnimation.setFillAfter(true);
        toggleButton.setOnTouchListener(new ToggleTouchListener());
        // Posted so that the measurement runs after layout, when the button's width and screen
        // position are known.
        toggleButton.post(new MeasureToggleTask());
        initNavItems();
        StickerNavAdapter navAdapter = new StickerNavAdapter(getActivity(), navItems);
        // The header is added as non-selectable, which shifts every adapter row down by one; that
        // is why the default row is checked at defaultCategory + 1 and why groups are read at
        // position - 1.
        navList.addHeaderView(inflater.inflate(R.layout.layout_sticker_header, null, false), null, false);
        navList.setAdapter(navAdapter);
        navList.setItemChecked(defaultCategory + 1, true);
        navList.setOnItemClickListener(new NavItemClickListener());
        drawerLayout.setDrawerListener(new DrawerStateListener());
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        this.activity = getActivity() ;
    }

    public void setListener(StickerSelectionListener listener) {
        this.listener = listener ;
    }

    /**
     * When the fragment is hidden, the grid is rebound so that selectCount values reset by the OK
     * button show as cleared badges once it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (gridView != null && hidden) {
            gridAdapter.notifyDataSetChanged();
            gridView.invalidateViews();
        }
    }

    /**
     * E.g. a button at screen x 0 with width 48 gives toggleRightEdge 48.
     */
    void measureToggleButton() {
        int[] coord = new int[2] ;
        toggleButton.getLocationOnScreen(coord);
        toggleRightEdge = coord[0] + toggleButton.getWidth() ;
    }

    class MeasureToggleTask implements Runnable {
        @Override
        public void run() {
            measureToggleButton() ;
        }
    }

    /**
     * Does nothing on purpose: AlertDialog dismisses itself when its positive button is tapped.
     */
    class EmptyDialogOkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    /**
     * Position 0 is the header, so position p shows stickerGroups[p - 1]; the drawer closes first
     * in every case.
     */
    class NavItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            drawerLayout.closeDrawer(navList);
            if ("BeautyCameraSelfie".equals("FontStudioOverlay")) {
                if (position == 1) {
                    mLlBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.bp_sticker_bar_background_font_studio_project));
                } else {
                    mLlBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.bp_sticker_bar_background));
                }
            }
            // Tapping the current category again keeps the grid and its scroll position unchanged.
            if (currentCategory != position)  {
                if (stickerGroups == null) {
                    loadStickerGroups() ;
                }
                gridAdapter.setItems(stickerGroups[position-1]);
                gridView.smoothScrollToPosition(0);
                gridAdapter.notifyDataSetChanged();
            }
            currentCategory = position ;
        }
    }

    class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
        @Override
        @SuppressLint("NewApi")
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Measures on demand if the posted measurement has not run yet or saw a zero width.
            if (toggleRightEdge <= 0) {
                measureToggleButton();
            }
            // Moves the toggle left in step with the drawer; e.g. slideOffset 0.5 and edge 96 give
            // x -48, and a fully open drawer gives -96.
            drawerOffset = -slideOffset * toggleRightEdge ;
            // View.setX exists only from API 11, so older devices keep the button still.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                toggleButton.setX(drawerOffset);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }

        @SuppressLint("NewApi")
        @Override
        public void onDrawerOpened(View drawerView) {

        }
    }

    class OpenDrawerTask implements Runnable {
        @Override
        public void run() {
            // The view may be gone, and unbound, before the delay ends.
            if (drawerLayout != null) drawerLayout.openDrawer(navList);
        }
    }

    /**
     * onStickersSelected gets a snapshot array of the chosen items; onClearRequested is called
     * when the menu button is tapped while the drawer is open.
     */
    public static interface StickerSelectionListener {
        public void onStickersSelected(StickerItem[] selectedStickers) ;
        public void onClearRequested() ;
    }

    void onViewsReady() {
    }

    /**
     * The header starts with the integer sum followed by the formatted text; e.g. selectedCount 3
     * and 2 listed stickers give "5" and then the text, since the two ints are added before the
     * string is joined.
     */
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount ;
        // The header may not be bound yet, or may already be unbound, when this is called from
        // outside.
        if (headerText != null) {
            headerText.setText(this.selectedCount + selectedStickers.size() + String.format(getString(R.string.bp_sticker_items_selected), maxSelectable));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initGridView() ;
        onViewsReady();
        if (drawerLayout != null) {
            // The drawer opens 600 ms later; OpenDrawerTask checks for a cleared binding in case
            // the view is destroyed before then.
            drawerLayout.postDelayed(new OpenDrawerTask(), 600);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps an existing array; otherwise catalog entries come first and 11 built-in entries follow
     * them, with ids 101 to 111.
     */
    void initNavItems() {
        if (navItems != null) {
            return ;
        }
        StickerNavItem[] customNavItems = StickerCatalog.createStickers(context) ;
        int startIndex = 0 ;
        if (customNavItems != null) {
            startIndex = customNavItems.length ;
            navItems = new StickerNavItem[customNavItems.length + 11] ;
            for (int i=0; i<customNavItems.length; i++) {
                navItems[i] = customNavItems[i] ;
            }
        } else {
            navItems = new StickerNavItem[11] ;
        }
        int i=startIndex ;
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_accessory), R.drawable.list_sticker_cat_face_014, 101);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_cat_face), R.drawable.list_sticker_dog_face_004, 102);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_dog_face), R.drawable.list_sticker_cute_07, 103);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_emoji), R.drawable.list_sticker_emoji_36, 104);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_monster), R.drawable.list_sticker_flower_crown_18, 105);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_glasses), R.drawable.list_sticker_glasses_18, 106);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_hat), R.drawable.list_sticker_hair_10, 107);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_flower_crown), R.drawable.list_sticker_hat_22, 108);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_rainbow), R.drawable.list_sticker_love_14, 109);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_text), R.drawable.list_sticker_sparkles_12, 110);
        navItems[i++] = new StickerNavItem(context.getString(R.string.bp_sticker_navigation_name_list_others), R.drawable.list_sticker_text_26, 111);
        // Indices 9, 4 and 3 point at built-in entries only when there are no catalog entries
        // ahead of them, so the badges are set only in that case.
        if (customNavItems == null) {
            navItems[9].setShowNewBadge(true);
            navItems[4].setShowNewBadge(true);
            navItems[3].setShowNewBadge(true);
        }
    }

    /**
     * Any touch event on the toggle (down, move or up) opens the drawer and is consumed.
     */
    class ToggleTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            drawerLayout.openDrawer(navList);
            return true ;
        }
    }

    /**
     * The limit check blocks only new selections; e.g. with selectedCount 10 and 2 stickers
     * listed, 12 >= 12 brings up the dialog for an unselected cell, while a selected cell can
     * still be deselected.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedCount + selectedStickers.size() >= maxSelectable &&
                gridAdapter.items[position].selectCount == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(String.format(getString(R.string.bp_sticker_choose_limit), maxSelectable));
            builder.setPositiveButton("OK", new EmptyDialogOkListener()) ;
            builder.create().show() ;
            return ;
        }
        // selectCount toggles between 0 and 1, so each sticker is listed at most once.
        if (gridAdapter.items[position].selectCount == 0) {
            gridAdapter.items[position].selectCount++ ;
        } else {
            gridAdapter.items[position].selectCount = 0;
        }
        // The badge of the tapped cell is updated directly instead of rebinding the whole grid.
        ImageView badge = (ImageView) view.findViewById(R.id.image_view_item_selected) ;
        if (badge.getVisibility() == View.INVISIBLE && gridAdapter.items[position].selectCount == 1) {
            badge.setVisibility(View.VISIBLE);
        }
        if (badge.getVisibility() == View.VISIBLE && gridAdapter.items[position].selectCount == 0) {
            badge.setVisibility(View.INVISIBLE);
        }

        StickerItem item = gridAdapter.items[position] ;
        if (gridAdapter.items[position].selectCount == 1) {
            selectedStickers.add(gridAdapter.items[position]) ;
        } else {
            // Removes the first entry that is the same object as item, by identity and not by
            // equals.
            for (int i=0; i<selectedStickers.size(); i++) {
                if (selectedStickers.get(i) == item) {
                    selectedStickers.remove(i) ;
                    break ;
                }
            }
        }
        headerText.setText(this.selectedCount + selectedStickers.size() + String.format(getString(R.string.bp_sticker_items_selected), maxSelectable));
    }

    class MenuClickListener implements View.OnClickListener {
        
        /**
         * Runs 30 s after OK; it hides the fragment only if loads are still pending and the
         * fragment is still attached to an activity.
         */
        class DelayedDismissTask implements Runnable {
            @Override
            public void run() {
                if (pendingLoads > 0) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    if (getActivity() != null) {
                        requireActivity().getSupportFragmentManager().beginTransaction().hide(selfFragment).commit();
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId() ;
            if (id == R.id.imb_fragment_sticker_menu) {
                toggleDrawer();
            }
            if (id == R.id.sticker_gallery_ok) {
                // new Handler() uses the current thread's looper, here the UI thread of the click.
                new Handler().postDelayed(new DelayedDismissTask(), 30000) ;
                // Marks are reset in every category, not only in the one on screen.
                for (StickerItem[] items : stickerGroups) {
                    for (StickerItem item : items) {
                        item.selectCount = 0 ;
                    }
                }
                // Copies the list into an array before clearing it, so the listener receives a
                // snapshot that later taps cannot change.
                int size = selectedStickers.size() ;
                final StickerItem[] selected = new StickerItem[size] ;
                for (int i=0; i<size; i++) {
                    selected[i] = selectedStickers.get(i) ;
                }
                selectedStickers.clear() ;
                if (listener == null) {
                    requireActivity().getSupportFragmentManager().beginTransaction().hide(selfFragment).commit();
                    return ;
                }
                // While loads are pending nothing is delivered here; the posted DelayedDismissTask
                // handles that case.
                if (pendingLoads <= 0) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    if (listener != null) {
                        listener.onStickersSelected(selected);
                    } else {
                        requireActivity().getSupportFragmentManager().beginTransaction().hide(selfFragment).commit();
                    }
                }
            }
        }
    }
    /**
     * When the drawer is open this resets all marks and calls listener.onClearRequested, so a
     * listener must have been set by then; otherwise it opens the drawer.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            for (StickerItem[] items : stickerGroups) {
                for (StickerItem item : items) {
                    item.selectCount = 0 ;
                }
            }
            selectedStickers.clear() ;
            listener.onClearRequested();
        } else {
            drawerLayout.openDrawer(navList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unbinding nulls the bound fields, which delayed tasks check, and a second unbind throws
     * IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }
}
