/*
 * Drives a two-level pattern picker. patternAdapter is a category menu whose navigation listener
 * puts one of the section adapters on the RecyclerView. Those sections are built from folder
 * categories first, then from the built-in resource groups. A click on a pattern decodes its
 * bitmap and passes it to listener.onBitmapPicked with type 0. The image-picker path is separate:
 * handleActivityResult hands the result to an ImagePicker, and its callback decodes a scaled image
 * for onImageReady. setupRecyclerView must run before any menu navigation, because it builds the
 * adapters.
 */
package com.norsato.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.norsato.android.adapter.PatternAdapter;
import com.norsato.android.adapter.SectionAdapter;
import com.norsato.android.adapter.ToolbarAdapter;
import com.norsato.android.fragment.PatternDetailFragment;
import com.norsato.android.model.PatternItem;
import com.norsato.android.pattern.PatternRepository;
import com.norsato.android.util.AppUtils;
import com.norsato.android.util.ImagePicker;

import java.util.ArrayList;

public class PatternManager {

	Activity activity;
	/**
	 * Static, and the constructor replaces it, so each new PatternManager resets the list for
	 * every user of it.
	 */
	public static ArrayList<String> pathList = new ArrayList<String>();
	public PatternAdapter           patternAdapter;
	/**
	 * Holds the last image decoded through the picker, and decodeScaledBitmap recycles it before
	 * the next decode.
	 */
	public Bitmap                   currentBitmap;

	/**
	 * Index 0 is a ToolbarAdapter, then one adapter per folder category, then one per built-in
	 * group; menu index i selects adapters.get(i - 1).
	 */
	ArrayList<SectionAdapter> adapters = new ArrayList<SectionAdapter>();
	RecyclerView recyclerView;
	PatternEventListener listener;
	LinearLayout         container;
	
	/* Image picker */
	ImagePicker		imagePicker;
	
	public interface PatternEventListener {
		public void onPatternBack();
		public void onPatternSelected(int type);
		public void onBitmapPicked(int type, Bitmap bitmap);
		public void onImageReady(Bitmap bitmap);
	}

	public PatternManager(	FragmentActivity fragmentActivity,
							PatternEventListener patternListener,
							LinearLayout container,
	                        RecyclerView recyclerView,
	                        int width, int height) {
		listener = patternListener;
		this.container   = container;
		this.recyclerView = recyclerView;
		pathList = new ArrayList<String>();
		this.activity = fragmentActivity;
	}
	
	/*************************/
	/* ImagePicker functions */
	/*************************/
	
	ImagePicker.ImagePickerCallback imageCallback = new ImagePickedHandler();

	// Loads the picked image once the image picker has its path
	class ImagePickedHandler implements ImagePicker.ImagePickerCallback {

		/**
		 * size is 800 converted by ImageUtils from dip, or plain 800 when there is no activity.
		 * decodeScaledBitmap then passes half to the loader, so 800 becomes 400.
		 */
		@Override
		public void onImagePicked() {

			int size;
			if (activity != null) {
				size = ImageUtils.dimensionToPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 800.0F);
			} else {
				size = 800;
			}
			Bitmap bitmap = decodeScaledBitmap(imagePicker.path, size);
			// If decoding fails, the listener is not told at all.
			if (bitmap != null)
				listener.onImageReady(bitmap);
		}
	}

	/**
	 * Recycles the previous bitmap before loading, so any holder of the old bitmap must stop
	 * drawing it once a new pick arrives.
	 */
	private Bitmap decodeScaledBitmap(String path, int size) {
		
		if(currentBitmap != null) {
			currentBitmap.recycle();
		}
		
		Bitmap bitmap = AppUtils.loadBitmap(path, size/2);
		if(bitmap == null) {
			return null;
		}
		currentBitmap = bitmap;
		return currentBitmap;
	}

	/**
	 * Only creates the picker and attaches the callback; with no activity, imagePicker keeps its
	 * previous value.
	 */
	public void openImagePicker() {
		if (activity != null) {
			imagePicker = new ImagePicker(activity);
			imagePicker.setCallback(imageCallback);
		}
	}
	
	/**
	 * Result codes other than RESULT_OK are ignored. The picker is created on demand here, because
	 * the activity result can arrive on a manager that never created one.
	 */
	public void handleActivityResult(int resultCode, Intent data) {
	    if(resultCode == Activity.RESULT_OK) {
	    	if(imagePicker == null) {
		    	openImagePicker();
		    }
	     	imagePicker.processResult(data);
	    }
	}

	/**
	 * Reads and may change patternAdapter.items, so patternAdapter must be set first, as
	 * setupRecyclerView does.
	 */
	private void buildAdapters(Activity activity, int width, int height) {

		final int numSections = PatternRepository.patternResources.length;
		adapters.clear();

		adapters.add(new ToolbarAdapter(new PlainPatternListener(), width, height) );

		// After a removal, the decrement in the body makes the loop check the same index again,
		// which now holds the next category.
		for (int k = 0; k < patternAdapter.items.size(); k++) {
			PatternItem cat = patternAdapter.items.get(k);
			if(cat.isPath) {
				ArrayList<PatternItem> sectionItems = PatternRepository.loadPatterns(cat.path);
				// An empty or unreadable folder gets no section and leaves the menu, which keeps
				// the menu in step with the sections.
				if (sectionItems == null || sectionItems.isEmpty()) { patternAdapter.items.remove(k--); continue; }
				// Folder patterns are decoded from a file or a resource at click time, and nothing
				// is sent when listener is null.
				adapters.add(new PatternAdapter(sectionItems, new PatternAdapter.PatternSelectionListener() {
					@Override
					public void onPatternClicked(PatternItem pattern) {
						if (listener != null) {
							Bitmap bitmap = null;
							if(pattern.isPath) {
									bitmap = BitmapFactory.decodeFile(pattern.path);
							} else {
									bitmap = BitmapFactory.decodeResource(activity.getResources(), pattern.resId);
							}
							listener.onBitmapPicked(0, bitmap);
						}
					}

					@Override
					public void onItemSelected(int count) {

					}
				}, width, height, true, true));
			}
		}

		/* add a section for each built-in pattern group */
		for (int i = 0; i < numSections; i++) {
			// Each resource id in the group becomes one PatternItem, in the order given by the
			// repository.
			ArrayList<PatternItem> patterns = new ArrayList<PatternItem>();
			final int[] patternIds = PatternRepository.patternResources[i];
			for (int id : patternIds) {
				patterns.add(new PatternItem(id));
			}
			adapters.add(new PatternAdapter(patterns, new PatternAdapter.PatternSelectionListener() {
				@Override
				public void onPatternClicked(PatternItem pattern) {
					Bitmap bitmap = null;
					if(pattern.isPath) {
						bitmap = BitmapFactory.decodeFile(pattern.path);
					} else {
						bitmap = BitmapFactory.decodeResource(activity.getResources(), pattern.resId);
					}
					// Unlike the folder sections, this click does not check listener for null.
					listener.onBitmapPicked(0, bitmap);
				}

				@Override
				public void onItemSelected(int count) {

				}
			}, width, height, true, true));
		}

		/* reload the top menu if it no longer matches the sections */
		if (patternAdapter.items.size() != adapters.size() + 1) {
			// The menu needs one more entry than there are sections, because entry 0 means no
			// pattern. With 4 adapters the menu must hold 5 items, or the categories are reloaded
			// from the repository.
			patternAdapter.setItems(PatternRepository.loadCategories(activity));
		}
	}

	/**
	 * Pattern clicks are ignored, and a selection count is forwarded to onPatternSelected.
	 */
	class PlainPatternListener implements PatternAdapter.PatternSelectionListener {
		@Override
		public void onPatternClicked(PatternItem pattern) {
		}

		@Override
		public void onItemSelected(int count) {
			if (listener != null) {
				listener.onPatternSelected(count);
			}
		}
	}

	/**
	 * Behaves the same as PlainPatternListener; this instance serves the ToolbarAdapter set on the
	 * RecyclerView during setup.
	 */
	class PatternItemListener implements PatternAdapter.PatternSelectionListener {
		@Override
		public void onPatternClicked(PatternItem pattern) {
		}

		@Override
		public void onItemSelected(int count) {
			if (listener != null) {
				listener.onPatternSelected(count);
			}
		}
	}

	/**
	 * Calls onPatternBack first on every selection. Index 0 then reports type -1 with a null
	 * bitmap, and any other index opens a section; for example, index 2 puts adapters.get(1), the
	 * first section after the toolbar, on the RecyclerView.
	 */
	class PatternNavigationListener implements PatternAdapter.PatternSelectionListener {
		@Override
		public void onPatternClicked(PatternItem pattern) {
		}

		@Override
		public void onItemSelected(int index) {
			if (listener != null) {
				listener.onPatternBack();
				if (index == 0) {
					listener.onBitmapPicked(-1, null);
				} else if (index != 0 && adapters != null && !adapters.isEmpty()) {
					// The adapter is swapped only when it differs from the current one, but the
					// data is refreshed in both cases.
					if (adapters.get(index - 1) != recyclerView.getAdapter()) {
						recyclerView.setAdapter(adapters.get(index - 1));
						adapters.get(index - 1).notifyDataSetChanged();
					} else {
						adapters.get(index - 1).notifyDataSetChanged();
					}
					// The container is made visible only when a section is opened, not for index
					// 0.
					if (container != null) {
						container.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Returns true only when a fragment with the tag exists and it is added; the caller can use
	 * false to fall back to its own handling.
	 */
	public static boolean closePatternDetail(FragmentActivity activity) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		PatternDetailFragment patternFragment = (PatternDetailFragment)fragmentManager.findFragmentByTag("PatternDetailFragmentTAG");
		if(patternFragment != null && patternFragment.isAdded()) {
			// commit only schedules the removal, so the fragment may still be attached when true
			// is returned.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(patternFragment);
			transaction.commit();
			return true;
		} 
		return false;
	}

	/**
	 * The order matters: patternAdapter must exist before buildAdapters reads its items.
	 */
	public void setupRecyclerView(FragmentActivity activity, int width, int height){
		// The category menu is kept in patternAdapter and is not set on recyclerView; its
		// PatternNavigationListener swaps sections in.
		patternAdapter = new PatternAdapter(PatternRepository.loadCategories(activity), new PatternNavigationListener(), width, height, false, false);
		patternAdapter.notifyDataSetChanged();
		// The RecyclerView starts with its own ToolbarAdapter, a separate instance from
		// adapters.get(0).
		recyclerView.setAdapter(new ToolbarAdapter(new PatternItemListener(), width, height));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		buildAdapters(activity, width, height);
	}
}
