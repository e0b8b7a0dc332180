/*
 * Runs the start screen. On a first start it shows a privacy note, and a flag stored through
 * PreferenceHelper keeps it from showing again. The edit button picks an image from the system
 * chooser; the result goes through ImagePicker, whose callback opens the frame editor with the
 * chosen path. The collage and saved-photo buttons open their fragments in one shared container.
 * The back key closes those fragments in a fixed order before leaving the activity.
 */
package com.norsato.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import beauty.camera.selfie.R;

import com.google.android.gms.ads.InterstitialAd;
import com.norsato.android.framelibrary.FrameActivity;
import com.norsato.android.gallery.GalleryFragment;
import com.norsato.android.helper.DialogHelper;
import com.norsato.android.helper.FragmentHelper;
import com.norsato.android.helper.PreferenceHelper;
import com.norsato.android.util.ImagePicker;

/**
 * The launcher: shows the privacy note on a first start, then offers the photo editor, the collage
 * gallery and the saved photos.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Marks the chooser result, so onActivityResult can tell it from any other result.
     */
    static final int REQUEST_PICK_PHOTO = 11;
    /**
     * Handed to the frame editor under the MAX_SIZE extra.
     */
    static final int MAX_SIZE = 1024;

    ImagePicker imagePicker;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_edit).setOnClickListener(this);
        findViewById(R.id.main_collage).setOnClickListener(this);
        findViewById(R.id.main_my_photos).setOnClickListener(this);
        if (!PreferenceHelper.isPrivacyDialogShown(this)) showPrivacyDialog();
    }

    void showPrivacyDialog() {
        TextView message = new TextView(this);
        // The note's padding is three times this dimension on every side.
        int padding = getResources().getDimensionPixelSize(R.dimen.frame_editor_padding_bitmap) * 3;
        message.setPadding(padding, padding, padding, padding);
        message.setText(R.string.privacy_message);
        DialogHelper.showDialog(this, message, getString(R.string.privacy_title),
                getString(R.string.positive_dialog_button), false, false, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Only this listener sets the flag, so until it runs the note comes back
                        // on each start.
                        PreferenceHelper.setPrivacyDialogShown(MainActivity.this, true);
                    }
                });
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_edit) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The chooser's answer comes back in onActivityResult under REQUEST_PICK_PHOTO.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.bp_lib_select_image)), REQUEST_PICK_PHOTO);
        } else if (id == R.id.main_collage) {
            // Each tap makes a new InterstitialAd for the fragment.
            FragmentHelper.showGalleryFragment(this, R.id.main_fragment_container, new InterstitialAd(this), true);
        } else if (id == R.id.main_my_photos) {
            FragmentHelper.showCollectionFragment(this, R.id.main_fragment_container, new InterstitialAd(this), true);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and cancelled picks stop here, so ImagePicker only sees a successful
        // pick.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK) return;
        // Kept in a field because the callback reads imagePicker.path after processResult has
        // filled it in.
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override public void onImagePicked() {
                Intent editor = new Intent(MainActivity.this, FrameActivity.class);
                editor.putExtra("selectedImagePath", imagePicker.path);
                editor.putExtra("MAX_SIZE", MAX_SIZE);
                startActivity(editor);
            }
        });
        // Called after setCallback, so the callback is already in place when the pick is
        // processed.
        imagePicker.processResult(data);
    }

    /** Closes the full screen photo first, then the saved photos; in the gallery, steps back as its own back does. */
    @Override public void onBackPressed() {
        GalleryFragment gallery = FragmentHelper.findGalleryFragment(this);
        // The full screen photo is checked first; the saved photos fragment is only a candidate
        // when no full screen photo is open.
        Fragment open = FragmentHelper.findFullscreenFragment(this);
        if (open == null) open = FragmentHelper.findCollectionFragment(this);
        if (open != null) {
            // Removing the top fragment leaves the activity and any fragment below it in place.
            getSupportFragmentManager().beginTransaction().remove(open).commit();
        } else if (gallery != null && gallery.isVisible()) {
            gallery.back();
        } else {
            super.onBackPressed();
        }
    }
}
