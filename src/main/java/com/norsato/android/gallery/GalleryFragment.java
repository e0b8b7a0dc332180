/*
 * Two-level photo picker over the media store images. loadAlbums reads the images in onCreateView
 * and groups them by bucket name in first-seen order. Each group yields one album item, using its
 * first photo as the cover. shownPhotos tells which level is showing: null means the album list,
 * so a tap opens that album; otherwise a tap adds the photo to picks and to the footer strip. back
 * walks up a level or closes, and next passes the picks to GalleryActionListener.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beauty.camera.selfie.R;

import butterknife.ButterKnife;

import com.norsato.android.helper.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Photo picker: the albums of the media store, then the photos of one album; picked photos collect
 * in the footer, up to MAX_PICKS, and Next hands them on.
 */
public class GalleryFragment extends Fragment implements AdapterView.OnItemClickListener {
    public interface GalleryActionListener {
        void onPhotosSelected(long[] selectIdList, int[] selectOrientationList, boolean isScrapBook, boolean isShape);

        void onClose();
    }

    /**
     * Past this cap, taps on photos are ignored; maxTv shows the number to the user.
     */
    static final int MAX_PICKS = 9;

    Button buttonFooterCounter;
    View buttonHeaderBack;
    TextView deleteAllTv, headerText, maxTv, removeAllTv;
    LinearLayout footer;
    ImageButton nextTv;

    GalleryActionListener listener;
    GridView gridView;
    /** Each album's photos, by album name. */
    final Map<String, List<GalleryItem>> albums = new LinkedHashMap<>();
    final List<GalleryItem> albumItems = new ArrayList<>();
    /**
     * Null while the album list shows; otherwise the open album's list, the same object that is
     * held in albums.
     */
    List<GalleryItem> shownPhotos;
    /**
     * The same photo may appear here more than once, since each tap adds another entry and raises
     * its selectedCount.
     */
    final List<GalleryItem> picks = new ArrayList<>();

    public void setActionListener(GalleryActionListener listener) {
        this.listener = listener;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.bind(this, view);
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        maxTv.setText(String.format(getString(R.string.bp_gallery_max), MAX_PICKS));
        // One listener serves four views; anything other than back or next clears, so removeAllTv
        // and deleteAllTv both clear.
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (v == buttonHeaderBack) back();
                else if (v == nextTv) next();
                else clearPicks();
            }
        };
        buttonHeaderBack.setOnClickListener(clicks);
        nextTv.setOnClickListener(clicks);
        removeAllTv.setOnClickListener(clicks);
        deleteAllTv.setOnClickListener(clicks);
        loadAlbums();
        showAlbums();
        return view;
    }

    void loadAlbums() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION};
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                GalleryItem photo = new GalleryItem(getActivity(), cursor.getInt(3), cursor.getString(1));
                photo.albumId = cursor.getLong(0);
                String album = cursor.getString(2);
                if (!albums.containsKey(album)) albums.put(album, new ArrayList<GalleryItem>());
                albums.get(album).add(photo);
            }
        }
        for (Map.Entry<String, List<GalleryItem>> album : albums.entrySet()) {
            // A group is only created as a photo is added to it, so get(0) always finds one.
            GalleryItem cover = album.getValue().get(0);
            // onItemClick reads the album name back from this item through getPath, to look up
            // albums and set the header.
            albumItems.add(new GalleryItem(getActivity(), album.getKey(), album.getValue().size(), false, cover.albumId, cover.thumbnailId));
        }
    }

    void showAlbums() {
        shownPhotos = null;
        headerText.setText(R.string.bp_gallery_albums);
        gridView.setAdapter(new GalleryAdapter(getActivity(), albumItems, gridView));
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (shownPhotos == null) {
            shownPhotos = albums.get(albumItems.get(position).getPath());
            headerText.setText(albumItems.get(position).getPath());
            gridView.setAdapter(new GalleryAdapter(getActivity(), shownPhotos, gridView));
        } else if (picks.size() < MAX_PICKS) {
            GalleryItem photo = shownPhotos.get(position);
            photo.selectedCount++;
            picks.add(photo);
            ImageView thumb = new ImageView(getActivity());
            // Footer thumbnails are square, at the header's height.
            int size = getResources().getDimensionPixelSize(R.dimen.header_height);
            thumb.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            thumb.setImageBitmap(BitmapUtils.loadThumbnail(getActivity(), photo.albumId, photo.thumbnailId));
            footer.addView(thumb);
            picksChanged();
        }
    }

    void picksChanged() {
        buttonFooterCounter.setText(String.valueOf(picks.size()));
        ((GalleryAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    void clearPicks() {
        // Resetting a photo picked twice just sets its count to 0 again.
        for (GalleryItem photo : picks) photo.selectedCount = 0;
        picks.clear();
        footer.removeAllViews();
        picksChanged();
    }

    public void back() {
        // Going back from a photo list returns to the albums and keeps the picks.
        if (shownPhotos != null) showAlbums();
        else if (listener != null) listener.onClose();
    }

    /** Hands on the picks' ids and orientations in pick order; nothing happens with no pick. */
    void next() {
        if (picks.isEmpty() || listener == null) return;
        long[] ids = new long[picks.size()];
        int[] orientations = new int[picks.size()];
        for (int i = 0; i < ids.length; i++) {
            // albumId of a photo holds its media store _ID, set in loadAlbums, and its thumbnailId
            // is what is handed on as its orientation.
            ids[i] = picks.get(i).albumId;
            orientations[i] = picks.get(i).thumbnailId;
        }
        listener.onPhotosSelected(ids, orientations, false, false);
    }
}
