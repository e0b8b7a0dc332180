/*
 * Lists the image files in the app's storage folder in a grid, newest first. A tap hands the list
 * and the tapped position to FragmentHelper to show that photo full screen in the same container.
 * loadItems runs inside onCreateView and matches each file to its media store _ID through the DATA
 * column. The close button only notifies the listener given to setCloseListener.
 */
package com.norsato.android.gallery;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import beauty.camera.selfie.R;

import com.norsato.android.helper.FragmentHelper;
import com.norsato.android.paths.DirectoryPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * My photos: the images saved in the app's folder, newest first; a tap shows one full screen.
 */
public class CollectionFragment extends Fragment {
    public interface CollectionCloseListener {
        void onClose();
    }

    CollectionCloseListener closeListener;
    final ArrayList<GalleryItem> items = new ArrayList<>();

    public void setCloseListener(CollectionCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        loadItems();
        GridView grid = (GridView) view.findViewById(R.id.gridView);
        grid.setAdapter(new GalleryAdapter(getActivity(), items, grid));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the same items list the grid's adapter shows.
                FragmentHelper.showFullscreenFragment(requireActivity(), container.getId(), items, position);
            }
        });
        view.findViewById(R.id.collection_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (closeListener != null) closeListener.onClose();
            }
        });
        return view;
    }

    /** The images directly in the folder, newest first, with their media store ids. */
    void loadItems() {
        // listFiles returns null when the path is not a readable folder, which leaves the list
        // empty.
        File[] files = new File(DirectoryPaths.getStoragePath(getActivity())).listFiles();
        if (files == null) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override public int compare(File a, File b) {
                // Comparing b to a puts the newest first; equal times fall back to name,
                // descending.
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        // DATA holds each image's file path, so this maps path to _ID.
        Map<String, Long> ids = new HashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // The query may return a null cursor, which the loop guard skips; a non-null one is closed
        // by the try.
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) ids.put(cursor.getString(1), cursor.getLong(0));
        }
        for (File file : files) {
            // Skips folders and any file not ending in .jpg, .jpeg, .png or .webp, in any letter
            // case.
            if (!file.isFile() || !file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) continue;
            GalleryItem item = new GalleryItem(getActivity(), 0, file.getAbsolutePath());
            Long id = ids.get(file.getAbsolutePath());
            // A file the media store does not know, by exact path, gets 0.
            item.albumId = id == null ? 0 : id;
            items.add(item);
        }
    }
}
