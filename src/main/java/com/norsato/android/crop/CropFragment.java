/*
 * Shows a crop screen: each time the fragment resumes, it builds a CropView from the bitmap given
 * earlier and centres it in the layout's container. It also wires eleven mode buttons and the
 * confirm and cancel buttons to one shared click listener. A mode button switches the CropView to
 * that button's index and moves the highlight to it. Confirm reads the four edge positions from
 * the CropView and hands them to the CropCallback, and cancel reports onCancelled. setBitmap and
 * setCallback must be called before the fragment resumes.
 */
package com.norsato.android.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import beauty.camera.selfie.R;

public class CropFragment extends Fragment {

    /**
     * Receives the result: either the four edge positions read from cropView or a cancellation.
     */
    public interface CropCallback {
        public void onCropped(int left, int top, int right, int bottom);
        public void onCancelled();
    }

    /**
     * Sends every click to myClickHandler, so one instance can serve all fourteen buttons.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            myClickHandler(v);
        }
    }

    /**
     * Both are set to null in onResume, so the CropView is always built with a null path and works
     * from the bitmap.
     */
    String imagePath, outputPath;
    Context context;
    Activity activity;
    CropCallback callback;

    View.OnClickListener clickListener = new ButtonClickListener();

    /**
     * Stays false until the setup in onResume() has created cropView; the confirm and cancel buttons do
     * nothing while it is false.
     */
    boolean cropEnabled = false;

    /**
     * Created anew in onResume and read by confirmCrop and the mode buttons, so those clicks need
     * onResume to have run.
     */
    CropView cropView;
    Bitmap      bitmap;
    /**
     * Index i holds the button that selects mode i, and the array has the same 0 to 10 range that
     * highlightButton expects.
     */
    Button[] buttons;

    private void onCancelClicked() {
        if (cropEnabled) {
            callback.onCancelled();
        }
    }

    /**
     * Passes the edges in left, top, right, bottom order, which is the order of
     * CropCallback.onCropped.
     */
    private void confirmCrop() {
        if (cropEnabled)
            callback.onCropped(cropView.getLeftPos(), cropView.getTopPos(), cropView.getRightPos(), cropView.getBottomPos());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_crop, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields end up holding the same activity object.
        context = getActivity();
        this.activity = getActivity();
    }

    /**
     * Must be called before onResume() runs, because the bitmap is passed into the CropView constructor
     * there.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the cancel button, this does not check cropEnabled, so callback must already be set.
     */
    public void cancelCrop() {
        callback.onCancelled();
    }

    /**
     * True while the panel is open; false once it has been removed.
     */
    public boolean isCropping() {
        return isAdded() && !isRemoving();
    }

    /**
     * Puts all eleven buttons back to the unselected look, then marks one; index must be 0 to 10,
     * and buttons must already be filled by onResume().
     */
    void highlightButton(int index) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setBackgroundResource(R.drawable.crop_border);
            buttons[i].setTextColor(ContextCompat.getColor(getActivity(), R.color.black_50));
        }

        buttons[index].setBackgroundResource(R.drawable.crop_border_selected);
        buttons[index].setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Button N selects mode N-1 and highlights index N-1, so button1 gives mode 0 and button11
     * gives mode 10.
     */
    public void myClickHandler(View view) {

        int id = view.getId();

        if (id == R.id.button1) {
            cropView.setMode(0);
            highlightButton(0);
        } else if (id == R.id.button2) {
            cropView.setMode(1);
            highlightButton(1);
        } else if (id == R.id.button3) {
            cropView.setMode(2);
            highlightButton(2);
        } else if (id == R.id.button4) {
            cropView.setMode(3);
            highlightButton(3);
        } else if (id == R.id.button5) {
            cropView.setMode(4);
            highlightButton(4);
        } else if (id == R.id.button6) {
            cropView.setMode(5);
            highlightButton(5);
        } else if (id == R.id.button7) {
            cropView.setMode(6);
            highlightButton(6);
        } else if (id == R.id.button8) {
            cropView.setMode(7);
            highlightButton(7);
        } else if (id == R.id.button9) {
            cropView.setMode(8);
            highlightButton(8);
        } else if (id == R.id.button10) {
            cropView.setMode(9);
            highlightButton(9);
        } else if (id == R.id.button11) {
            cropView.setMode(10);
            highlightButton(10);
        } else if (id == R.id.button_apply_action || id == R.id.button_ok) {
            confirmCrop();
        } else if (id == R.id.button_cancel_action) {
            onCancelClicked();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        imagePath = null;
        outputPath = null;

        // Set before cropView is created, but no click can arrive until the listeners below are
        // attached.
        cropEnabled = true;

        // Passes the full screen width and height in pixels along with the bitmap, so the bitmap
        // must already have been supplied through setBitmap.
        cropView = new CropView(context, imagePath, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, bitmap, 1);

        ((RelativeLayout)getView().findViewById(R.id.crop_view_container)).addView(cropView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT) {
                    {
                        // An instance initializer of an anonymous LayoutParams subclass adds the
                        // two centring rules, which places cropView in the middle of the container
                        // both ways.
                        addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    }
                });

        buttons = new Button[11];

        buttons[0] = (Button) getView().findViewById(R.id.button1);
        buttons[1] = (Button) getView().findViewById(R.id.button2);
        buttons[2] = (Button) getView().findViewById(R.id.button3);
        buttons[3] = (Button) getView().findViewById(R.id.button4);
        buttons[4] = (Button) getView().findViewById(R.id.button5);
        buttons[5] = (Button) getView().findViewById(R.id.button6);
        buttons[6] = (Button) getView().findViewById(R.id.button7);
        buttons[7] = (Button) getView().findViewById(R.id.button8);
        buttons[8] = (Button) getView().findViewById(R.id.button9);
        buttons[9] = (Button) getView().findViewById(R.id.button10);
        buttons[10] = (Button) getView().findViewById(R.id.button11);

        // All eleven mode buttons share the single clickListener, so myClickHandler tells them
        // apart by view id.
        for (Button b : buttons) {
            b.setOnClickListener(clickListener);
        }

        getView().findViewById(R.id.button_ok).setOnClickListener(clickListener);
        getView().findViewById(R.id.button_apply_action).setOnClickListener(clickListener);
        getView().findViewById(R.id.button_cancel_action).setOnClickListener(clickListener);

        // Starts every resume in mode 0 with the first button highlighted, whatever mode was
        // chosen before.
        highlightButton(0);
        cropView.setMode(0);
    }
}
