/*
 * Fills a grid with one cell per GalleryItem and loads each cell's cover image off the main
 * thread. getView reuses cell views through a ViewHolder, fills in the text, then calls loadImage.
 * loadImage puts an AsyncDrawable into the ImageView. That drawable holds the shared placeholder
 * and a weak link to a new ThumbnailTask. A later call for the same recycled view finds that task
 * through getWorkerTask and either keeps or cancels it. The task fetches the album cover in the
 * background and sets it only if the view still points back to it.
 */
package com.norsato.android.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.camera.selfie.R;

import com.norsato.android.common.BaseAsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	private static final String TAG = "GalleryAdapter";
	List<GalleryItem> items;
	LayoutInflater inflater;
	GridView gridView;
	/**
	 * Decoded once per adapter and shared as the bitmap of every AsyncDrawable, so each cell shows
	 * it while its cover loads.
	 */
	Bitmap placeholder;
	Context context;
	/**
	 * Read from resources in the constructor and used as a String.format pattern with the photo
	 * count.
	 */
	String countFormat = null;

	public GalleryAdapter(Context context, List<GalleryItem> items,
			GridView gridView) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gridView = gridView;
		this.placeholder = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.empty_photo);
		this.context = context;
		this.countFormat = context.getString(R.string.bp_gallery_photos);
	}

	/**
	 * Returns true when a new load must start. Example: a view recycled from position 3 to
	 * position 10 holds a task whose loadedId is 3, and 3 != 10, so that task is cancelled and
	 * true is returned. A redraw of position 10 while its own task runs returns false and keeps
	 * that task.
	 */
	public static boolean cancelPotentialWork(long albumId, ImageView imageView) {
		final ThumbnailTask bitmapWorkerTask = getWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			// loadedId stays 0 until doInBackground runs, so a task that has not started yet is
			// always cancelled; position 0 also always restarts.
			final long bitmapData = bitmapWorkerTask.loadedId;
			// If bitmapData is not yet set or it differs from the new data
			if (bitmapData == 0L || bitmapData != albumId) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * Returns null for a null view, for a plain drawable, or once the weakly held task has been
	 * collected.
	 */
	private static ThumbnailTask getWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}
	
	/**
	 * The AsyncDrawable is set before execute so any later call on this view already sees the new
	 * task.
	 */
	public void loadImage(long id, ImageView iv, GalleryItem item) {
        if (cancelPotentialWork(id, iv)) {
            final ThumbnailTask task = new ThumbnailTask(iv, item);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeholder, task);
            iv.setImageDrawable(asyncDrawable);
            task.execute(new Long[] { id });
        }
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id that getView passes to loadImage and that ThumbnailTask
	 * stores as loadedId.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Only a freshly inflated view gets its children looked up; a reused view carries them in
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, null);
			holder = new ViewHolder();		
			holder.pathText = (TextView) convertView.findViewById(R.id.textView_path);
	        holder.countText = (TextView) convertView.findViewById(R.id.textViewCount);		
	        holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView);
			holder.textContainer = convertView.findViewById(R.id.grid_item_text_container);
			holder.selectedCountText = (TextView) convertView.findViewById(R.id.textViewSelectedItemCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String path = items.get(position).getPath();
		// With no path the text block is hidden and only the selected count shows, for example "3"
		// when selectedCount is 3, or nothing at 0.
		if (path == null || path.length() == 0) {
			if (holder.textContainer.getVisibility() == View.VISIBLE) {
				holder.textContainer.setVisibility(View.GONE);
			}
			if (items.get(position).selectedCount > 0) {
				holder.selectedCountText.setText("" + items.get(position).selectedCount);
				if (holder.selectedCountText.getVisibility() == View.INVISIBLE) {
					holder.selectedCountText.setVisibility(View.VISIBLE);
				}
			} else {
				if (holder.selectedCountText.getVisibility() == View.VISIBLE) {
					holder.selectedCountText.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (holder.textContainer.getVisibility() == View.GONE) {
				holder.textContainer.setVisibility(View.VISIBLE);
			}
			holder.pathText.setText(items.get(position).getPath());
			// Keeps String.format from getting a null pattern; with "%d" a photoCount of 12 shows
			// as "12".
			if (countFormat == null) {
				countFormat = "%d";
			}
			holder.countText.setText(String.format(countFormat, items.get(position).photoCount));
			if (holder.selectedCountText.getVisibility() == View.VISIBLE) {
				holder.selectedCountText.setVisibility(View.INVISIBLE);
			}
		}

		// After a task finishes, setImageBitmap has replaced the AsyncDrawable, so the next
		// getView for this cell finds no task and loads the cover again.
		loadImage(position,	holder.thumbnail, items.get(position));
		return convertView;
	}
	
	static class ViewHolder {
		TextView pathText;
		TextView countText;
		ImageView thumbnail;
		View textContainer;
		TextView selectedCountText;
	}
	
	/**
	 * Lets a task be found from the ImageView itself; the weak reference does not keep a finished
	 * or dropped task alive.
	 */
	static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<ThumbnailTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                ThumbnailTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<ThumbnailTask>(task);
        }

        public ThumbnailTask getTask() {
            return taskRef.get();
        }
    }

	class ThumbnailTask extends BaseAsyncTask<Long, Void, Bitmap> {

		private final WeakReference<ImageView> imageViewRef;
		private GalleryItem item;
		private long loadedId = 0L;

		public ThumbnailTask(ImageView imageView, GalleryItem item) {
			imageViewRef = new WeakReference<ImageView>(imageView);
			this.item = item;
		}

		// Decode image in background.
		@Override
		protected Bitmap doInBackground(Long... params) {
			loadedId = params[0];
			return item.getAlbumCover();
		}

		// Once complete, see if ImageView is still around and set bitmap.
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task drops its result, so a recycled view never gets another cell's
			// cover.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewRef != null && bitmap != null && !bitmap.isRecycled()) {
				final ImageView imageView = imageViewRef.get();
				final ThumbnailTask bitmapWorkerTask = getWorkerTask(imageView);
				// Sets the bitmap only if the view still exists and its current drawable still
				// points to this task, not to a newer one.
				if (this == bitmapWorkerTask && imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
}
