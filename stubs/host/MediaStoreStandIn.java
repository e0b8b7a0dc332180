// Stand-in for the device's media store, which the host provides: a ContentProvider that runs and
// tests register under the "media" authority. It answers image queries and thumbnail requests from
// the image files really on external storage; an image keeps the id it was first given.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the image files found by walking external storage on every call and gives them ids in
 * memory, in the order first seen, so unlike the platform media store its ids last only as long as
 * this provider object.
 */
public class MediaStoreStandIn extends ContentProvider {
    static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_MODIFIED};

    final Map<String, Long> ids = new LinkedHashMap<>();

    @Override public boolean onCreate() {
        return true;
    }

    /** The image files under external storage, each with its id. */
    synchronized List<File> scan() {
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), found);
        for (File file : found) {
            if (!ids.containsKey(file.getAbsolutePath())) ids.put(file.getAbsolutePath(), (long) ids.size() + 1);
        }
        return found;
    }

    static void collect(File dir, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) collect(file, found);
            else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) found.add(file);
        }
    }

    File find(Uri uri) {
        long id = Long.parseLong(uri.getLastPathSegment());
        for (File file : scan()) {
            if (ids.get(file.getAbsolutePath()) == id) return file;
        }
        return null;
    }

    /**
     * Selection, arguments and sort order are ignored here, whereas the platform media store
     * filters and sorts by them.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        boolean single = uri.getLastPathSegment().matches("\\d+");
        for (File file : scan()) {
            long id = ids.get(file.getAbsolutePath());
            if (single && id != Long.parseLong(uri.getLastPathSegment())) continue;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = value(columns[i], id, file);
            cursor.addRow(row);
        }
        return cursor;
    }

    static Object value(String column, long id, File file) {
        switch (column) {
            case MediaStore.Images.Media._ID: return id;
            case MediaStore.Images.Media.DATA: return file.getAbsolutePath();
            case MediaStore.Images.Media.BUCKET_ID: return file.getParent().hashCode();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: return file.getParentFile().getName();
            case MediaStore.Images.Media.ORIENTATION: return orientation(file);
            case MediaStore.Images.Media.DATE_MODIFIED: return file.lastModified() / 1000;
            default: return null;
        }
    }

    static int orientation(File file) {
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    @Override public String getType(Uri uri) {
        return "image/*";
    }

    /**
     * The thumbnail: the image's pixels as stored, without its orientation applied, scaled down to
     * at most 512 pixels a side.
     */
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The platform media store opens the image file itself; this writes a PNG thumbnail to the
        // cache directory and opens that.
        File file = find(uri);
        if (file == null) throw new FileNotFoundException(uri.toString());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 512) options.inSampleSize *= 2;
        Bitmap image = BitmapFactory.decodeFile(file.getPath(), options);
        if (image == null) throw new FileNotFoundException(uri.toString());
        File thumbnail = new File(getContext().getCacheDir(), "thumbnail_" + uri.getLastPathSegment() + ".png");
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return ParcelFileDescriptor.open(thumbnail, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Insert, delete and update change nothing here, unlike the platform media store.
     */
    @Override public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
