/*
 * Holds one grid entry: a folder path, its photo count, album and thumbnail ids, a name and a
 * selected count. It loads bitmaps through BitmapUtils using the stored Activity, and it travels
 * between components as a Parcelable.
 */
package com.norsato.android.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.norsato.android.helper.BitmapUtils;

public class GalleryItem implements Parcelable {

	private String path;
	int thumbnailId;
	private String name;
	private boolean hidden;
	int photoCount;
	long albumId;
	/**
	 * Starts at 0 and is carried through the parcel. GalleryAdapter shows it only for items with
	 * an empty path.
	 */
	int selectedCount = 0;
	/**
	 * Not written to the parcel, so an item rebuilt from one has a null activity. It also has a
	 * null name.
	 */
	Activity activity = null;
	
	public GalleryItem(Activity activity, int thumbnailId, String name) {
		this.activity = activity;
		this.thumbnailId = thumbnailId;
		this.name = name;
	}
	
	public GalleryItem(Activity activity, String path, int photoCount, boolean hidden, long albumId, int thumbnailId) {
		this.path = path;
		this.hidden = hidden;
		this.photoCount = photoCount;
		this.activity = activity;
		this.albumId = albumId;
		this.thumbnailId = thumbnailId;
	}
	
	public GalleryItem(Activity activity, String path, int photoCount, boolean hidden, long albumId, int thumbnailId, String name) {
		this(activity, path, photoCount, hidden, albumId, thumbnailId);
		this.name = name;
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them: int, String, long, byte,
	 * int, int.
	 */
	protected GalleryItem(Parcel in) {
		this.photoCount = in.readInt();
		this.path = in.readString();
		this.albumId = in.readLong();
		// The boolean travels as one byte, 1 for true and 0 for false.
		this.hidden = in.readByte() != 0;
		this.thumbnailId = in.readInt();
		this.selectedCount = in.readInt();
	}
	
	/**
	 * Android calls this to rebuild items and arrays of items from a Parcel; both methods delegate
	 * to the helpers below.
	 */
	public static final Parcelable.Creator<GalleryItem> CREATOR = new Parcelable.Creator() {

		@Override
		public GalleryItem createFromParcel(Parcel source) {
			return createItem(source);
		}

		@Override
		public GalleryItem[] newArray(int size) {
			return newItemArray(size);
		}
		
		public GalleryItem createItem(Parcel parcel) {
			return new GalleryItem(parcel);
		}
		
		public GalleryItem[] newItemArray(int size) {
			return new GalleryItem[size];
		}
	};
	
	public Bitmap getThumbnail(int targetSize) {
		return BitmapUtils.loadBitmap(activity, name, thumbnailId, targetSize);
	}
	
	public String getPath() {
		return path;
	}
	
	/**
	 * Uses albumId and thumbnailId, whereas getThumbnail uses name, thumbnailId and a target size.
	 */
	public Bitmap getAlbumCover() {
		return BitmapUtils.loadThumbnail(activity, albumId, thumbnailId);
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the contract the Parcel constructor reads back.
		dest.writeInt(this.photoCount);
		dest.writeString(this.path);
		dest.writeLong(this.albumId);
		dest.writeByte((byte) (this.hidden ? 1 : 0));
		dest.writeInt(this.thumbnailId);
		dest.writeInt(this.selectedCount);
	}
}
