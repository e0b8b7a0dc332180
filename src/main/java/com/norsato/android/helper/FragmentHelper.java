/*
 * Shows and looks up the fullscreen, gallery and collection fragments by fixed tag strings. Each
 * show method reuses a fragment already registered under its tag and shows it again. When none
 * exists, it creates one, adds it to the given container and brings that container to the front.
 * The gallery and collection fragments get a close listener when they are created. On close the
 * gallery is hidden but the collection is removed, and an interstitial ad may follow. Each find
 * method uses the same tag string as its show method.
 */
package com.norsato.android.helper;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norsato.android.collage.ArtActivity;
import com.norsato.android.fragment.FullscreenFragment;
import com.norsato.android.gallery.CollectionFragment;
import com.norsato.android.gallery.GalleryFragment;
import com.norsato.android.gallery.GalleryItem;
import com.norsato.android.util.AppUtils;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class FragmentHelper {

	protected static final String TAG = "FragmentHelper";
	
	/**
	 * items and galleryId are used only when a new fragment is created; an existing one is shown
	 * as it is.
	 */
	public static FullscreenFragment showFullscreenFragment(FragmentActivity activity, int containerId, ArrayList<GalleryItem> items, int galleryId) {
    	FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FullscreenFragment fullscreenFragment = (FullscreenFragment)fragmentManager.findFragmentByTag("FullscreenFragmentTag");
		FragmentTransaction transaction;
		if (fullscreenFragment == null) {
    	    // Add the fullscreen fragment
			fullscreenFragment = FullscreenFragment.newInstance(items, galleryId);
			activity.findViewById(containerId).bringToFront();
			// The tag added here is the one findFullscreenFragment looks up.
			transaction = fragmentManager.beginTransaction().add(containerId, fullscreenFragment, "FullscreenFragmentTag");
    	} else {
    		transaction = fragmentManager.beginTransaction().show(fullscreenFragment);
    	}
		// commit only schedules the transaction, so the fragment is not yet added when this method
		// returns it.
		transaction.commit();
		return fullscreenFragment;
	}
	
	/**
	 * The interstitial is shown on close only when showInterstitial is true and an ad object was
	 * supplied.
	 */
	public static CollectionFragment.CollectionCloseListener createCollectionListener(	final FragmentActivity activity,
            																	final CollectionFragment collectionFragment,
            																	final InterstitialAd ad,
            																	final boolean showInterstitial) {
		CollectionFragment.CollectionCloseListener collectionListener = new CollectionFragment.CollectionCloseListener() {
			
			@Override
			public void onClose() {
				// The collection is removed rather than hidden, so the next showCollectionFragment
				// call creates a new instance.
				activity.getSupportFragmentManager().beginTransaction().remove(collectionFragment).commit();
				if(showInterstitial && ad != null) {
					// The same event label is passed here as in the gallery listener.
					AppUtils.showInterstitialAd(null, ad, activity, "COLLAGE_GALLERY_CLOSED");
				}
			}
		};
		return collectionListener;
	}
	
	public static GalleryFragment.GalleryActionListener createGalleryListener(final FragmentActivity activity,
			                                                            final GalleryFragment galleryFragment,
			                                                            final InterstitialAd ad,
			                                                            final boolean showInterstitial) {
		// A photo selection opens ArtActivity, and closing only hides the gallery, so its state
		// survives until it is shown again.
		GalleryFragment.GalleryActionListener listener = new GalleryFragment.GalleryActionListener() {
			
			@Override
			public void onPhotosSelected(long[] selectIdList, int[] selectOrientationList, boolean isScrapBook, boolean isShape) {
				// The two arrays are passed under separate keys, and the receiver has to pair them
				// by index.
				Intent myIntent = new Intent(activity, ArtActivity.class);
				myIntent.putExtra("photo_id_list", selectIdList);
				myIntent.putExtra("photo_orientation_list", selectOrientationList);
				myIntent.putExtra("is_scrap_book", isScrapBook);
				myIntent.putExtra("is_shape", isShape);
				activity.startActivity(myIntent);
			}
			
			@Override
			public void onClose() {
				// Hiding keeps the fragment under its tag, so showGalleryFragment takes the
				// show-only branch next time.
				activity.getSupportFragmentManager().beginTransaction().hide(galleryFragment).commit();
				if(showInterstitial && ad != null) {
					AppUtils.showInterstitialAd(null, ad, activity, "COLLAGE_GALLERY_CLOSED");
				}
			}
		};
		return listener;
	}

	public static GalleryFragment findGalleryFragment(FragmentActivity activity) {
		return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag("GalleryFragmentTag");
	}
	
	public static GalleryFragment showGalleryFragment(FragmentActivity activity, 
			                                          int containerId,
			                                          InterstitialAd ad,
			                                          boolean showInterstitial) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		GalleryFragment galleryFragment = (GalleryFragment)fragmentManager.findFragmentByTag("GalleryFragmentTag");
		FragmentTransaction transaction;
	    if (galleryFragment == null) {
			galleryFragment = new GalleryFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.add(containerId, galleryFragment, "GalleryFragmentTag");
			transaction.commit();
			// Set right after commit, which only schedules the add, so the listener is in place
			// before the fragment is attached.
			galleryFragment.setActionListener(FragmentHelper.createGalleryListener(activity, galleryFragment, ad, showInterstitial));
			activity.findViewById(containerId).bringToFront();
		} else {
			// Shown fragments keep the listener from their creation, so the ad and
			// showInterstitial given to this call are ignored.
			transaction = activity.getSupportFragmentManager().beginTransaction().show(galleryFragment);
			transaction.commit();
		}
		return galleryFragment;
	}

	public static CollectionFragment findCollectionFragment(FragmentActivity activity) {
		return (CollectionFragment) activity.getSupportFragmentManager().findFragmentByTag("CollectionFragmentTag");
	}

	public static CollectionFragment showCollectionFragment(FragmentActivity activity,
													  int containerId,
													  InterstitialAd ad,
													  boolean showInterstitial) {
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		CollectionFragment collectionFragment = (CollectionFragment)fragmentManager.findFragmentByTag("CollectionFragmentTag");
		FragmentTransaction transaction;
		if (collectionFragment == null) {
			collectionFragment = new CollectionFragment();
			transaction = fragmentManager.beginTransaction();
			transaction.add(containerId, collectionFragment, "CollectionFragmentTag");
			transaction.commit();
			// The listener is attached only on creation. Because onClose removes the fragment,
			// each new instance gets a fresh listener with the current ad settings.
			collectionFragment.setCloseListener(FragmentHelper.createCollectionListener(activity, collectionFragment, ad, showInterstitial));
			activity.findViewById(containerId).bringToFront();
		} else {
			transaction = activity.getSupportFragmentManager().beginTransaction().show(collectionFragment);
			transaction.commit();
		}
		return collectionFragment;
	}

	public static FullscreenFragment findFullscreenFragment(FragmentActivity activity) {
		return (FullscreenFragment) activity.getSupportFragmentManager().findFragmentByTag("FullscreenFragmentTag");
	}

}
