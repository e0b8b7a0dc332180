/*
 * Builds a square grid of photo thumbnails from the id and orientation arrays in the starting
 * intent. A PatternManager supplies the background picker. Toolbar entry 0 opens the system image
 * chooser, whose result goes back to PatternManager. Every path that delivers a bitmap sets it as
 * the grid's tiled background, and entry 1 sets it to white. The back key first closes an open
 * pattern detail.
 */
package com.norsato.android.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import beauty.camera.selfie.R;

import com.norsato.android.helper.BitmapUtils;
import com.norsato.android.helper.PatternManager;

/**
 * The collage screen: the picked photos in a grid, one cell a photo, over a background chosen
 * from the pattern picker.
 */
public class ArtActivity extends FragmentActivity implements PatternManager.PatternEventListener {
    /**
     * Marks the chooser result for the background image.
     */
    static final int REQUEST_PICK_BACKGROUND = 31;

    GridLayout collage;
    PatternManager patternManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art);
        Bundle extras = getIntent().getExtras();
        long[] ids = extras.getLongArray("photo_id_list");
        // Must be at least as long as the ids; orientations[i] goes with ids[i].
        int[] orientations = extras.getIntArray("photo_orientation_list");
        collage = (GridLayout) findViewById(R.id.art_collage);
        // The smallest square grid that holds the photos: 5 photos give a square root of about
        // 2.24, so 3 columns.
        int columns = (int) Math.ceil(Math.sqrt(ids.length));
        collage.setColumnCount(columns);
        // Screen width shared out among the columns, for example 1080 / 3 = 360 pixels a cell.
        int cell = getResources().getDisplayMetrics().widthPixels / columns;
        for (int i = 0; i < ids.length; i++) {
            ImageView photo = new ImageView(this);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setImageBitmap(BitmapUtils.loadThumbnail(this, ids[i], orientations[i]));
            photo.setPadding(4, 4, 4, 4);
            // Each photo fills a square cell of that side.
            collage.addView(photo, new GridLayout.LayoutParams(new LinearLayout.LayoutParams(cell, cell)));
        }
        int size = getResources().getDimensionPixelSize(R.dimen.header_height);
        patternManager = new PatternManager(this, this, (LinearLayout) findViewById(R.id.art_section_container),
                (RecyclerView) findViewById(R.id.art_section_recycler), size, size);
        // The section list is set up with the same square size as its cells.
        patternManager.setupRecyclerView(this, size, size);
        ((RecyclerView) findViewById(R.id.art_menu_recycler)).setAdapter(patternManager.patternAdapter);
    }

    void setCollageBackground(Bitmap bitmap) {
        // A null bitmap clears the background.
        BitmapDrawable background = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
        // Tiled, so a small image repeats over the whole grid.
        if (background != null) background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        collage.setBackground(background);
    }

    @Override public void onPatternBack() {
        PatternManager.closePatternDetail(this);
    }

    /** A toolbar entry: 0 opens the image picker, 1 a white background. */
    @Override public void onPatternSelected(int type) {
        if (type == 0) {
            // PatternManager is told before the chooser starts; its answer comes back in
            // onActivityResult.
            patternManager.openImagePicker();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.bp_lib_select_image)), REQUEST_PICK_BACKGROUND);
        } else {
            collage.setBackgroundColor(Color.WHITE);
        }
    }

    @Override public void onBitmapPicked(int type, Bitmap bitmap) {
        setCollageBackground(bitmap);
    }

    @Override public void onImageReady(Bitmap bitmap) {
        setCollageBackground(bitmap);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the background request goes to PatternManager, together with its result code.
        if (requestCode == REQUEST_PICK_BACKGROUND) patternManager.handleActivityResult(resultCode, data);
    }

    @Override public void onBackPressed() {
        // When no pattern detail was closed, back leaves the screen.
        if (!PatternManager.closePatternDetail(this)) super.onBackPressed();
    }
}
