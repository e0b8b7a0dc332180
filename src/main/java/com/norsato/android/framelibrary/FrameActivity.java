/*
 * Lets the user place a photo inside a chosen frame and edit it. The photo can be moved, pinched,
 * rotated, flipped and cropped, and stickers, text, blur or a square-art effect can be added; the
 * result is written to external storage. onCreate loads the photo from the intent extras, decodes
 * the default frame and builds EditorView, whose resetTransform derives every placement matrix
 * from the frame, photo and screen sizes. EditorView draws a blurred backdrop, then the photo kept
 * only inside an opaque mask, then the frame overlay. Saving passes SaveHelper's permission check
 * and runs SaveImageTask, which exports off the main thread and then opens, shares or finishes.
 */
package com.norsato.android.framelibrary;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import beauty.camera.selfie.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsato.android.ads.AdConfig;
import com.norsato.android.adapter.FrameAdapter;
import com.norsato.android.activity.SaveActivity;
import com.norsato.android.common.BaseAsyncTask;
import com.norsato.android.common.PremiumCheck;
import com.norsato.android.canvas.CanvasState;
import com.norsato.android.canvas.TextData;
import com.norsato.android.canvas.TextItemView;
import com.norsato.android.canvas.TextStickerManager;
import com.norsato.android.canvas.TransformMatrix;
import com.norsato.android.crop.CropFragment;
import com.norsato.android.util.AppUtils;
import com.norsato.android.util.ImagePicker;
import com.norsato.android.helper.ImageUtils;
import com.norsato.android.squareartlibrary.FullEffectFragment;
import com.norsato.android.squareartlibrary.SquareArtData;
import com.norsato.android.stickerdata.PanelHelper;
import com.norsato.android.stickerlibrary.StickerData;
import com.norsato.android.stickerlibrary.StickerItemView;
import com.norsato.android.stickerlibrary.StickerManager;
import com.norsato.android.widget.RotationGesture;
import com.norsato.android.widget.StickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;
import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class FrameActivity extends FragmentActivity {
	/**
	 * Scans one file into the media store, and each instance is used once. The constructor opens
	 * the connection, onMediaScannerConnected starts the scan once the service is bound, and
	 * onScanCompleted closes the connection.
	 */
	final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient{
		private MediaScannerConnection mediaScanner;
	    private String scanMimeType;
		private String scanPath;

		public MediaScanClient(Context context, File f, String mimeType) {
			this.scanPath = f.getAbsolutePath();
	        this.mediaScanner = new MediaScannerConnection(context, this);
	        this.mediaScanner.connect();
		}

		@Override public void onMediaScannerConnected() {
	        mediaScanner.scanFile(scanPath, scanMimeType);

		}

		@Override public void onScanCompleted(String path, Uri uri) {
			mediaScanner.disconnect();
		}
	}

	/**
	 * Holds the tool pages; showPage addresses its children by index 0 to 4, and page 4 is the
	 * state with no tool highlighted.
	 */
	@BindView(R.id.viewFlipper)
	ViewFlipper viewFlipper;
	@BindView(R.id.mainLayout)
  RelativeLayout mainLayout;
	@BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
	/**
	 * Holds the sticker and text views; ChildChangeListener casts every child added here to
	 * StickerView, and exportEditedImage draws them onto the saved image.
	 */
	@BindView(R.id.sticker_view_container) FrameLayout textAndStickerViewContainer;
	/**
	 * Shows the whole-number blur radius chosen with the blur seek bar.
	 */
	@BindView(R.id.pip_blur_text) TextView blurText;
	protected static final String TAG = "FrameActivity";


	/**
	 * Unselected icons, indexed by tool index 0 to 3 in the same order as toolButtons in
	 * selectTool; WHITE_TOOL_ICONS gives the selected icons and must keep the same length and
	 * order.
	 */
	private static final int[] PINK_TOOL_ICONS = {
			R.drawable.ic_frame_pic_pink,
			R.drawable.square_tools_pink,
			R.drawable.collage_border_pink,
			R.drawable.collage_blur_pink
	};

	private static final int[] WHITE_TOOL_ICONS = {
			R.drawable.ic_frame_pic_white,
			R.drawable.square_tools,
			R.drawable.collage_border,
			R.drawable.collage_blur
	};

	AdView adView;
	/**
	 * sourceBitmap is the blurred backdrop drawn behind the frame and originalBitmap is the user's
	 * photo. backgroundBitmap is the opaque mask the photo is clipped to, and frameOverlayBitmap
	 * is drawn over everything.
	 */
	Bitmap sourceBitmap, backgroundBitmap, frameOverlayBitmap,originalBitmap;
	/**
	 * effectBitmap is a blurred or square-art copy of the photo with the photo's size; drawContent
	 * and openCropPanel use it in place of the photo only while displayMode is 0 or 2.
	 */
	Bitmap previewBitmap, effectBitmap;
  ImagePicker imagePicker;
  /**
   * Maps photo pixels to screen pixels; touch drag, pinch, rotation and applyTransform change it,
   * and resetTransform rebuilds it.
   */
  Matrix transformMatrix;
  /**
   * frameMatrix places the backdrop, backgroundMatrix places the frame overlay, and stickerMatrix
   * places the mask; resetTransform creates all three anew.
   */
  Matrix frameMatrix;
  Matrix backgroundMatrix;
  Matrix stickerMatrix;
  EditorView editorView;
  AlertDialog currentDialog;
  /**
   * Replaced by the MAX_SIZE extra in onCreate before the photo is loaded.
   */
  int maxSize  = 600;

  private final int REQUEST_SAVE = 357;
  /**
   * Action codes passed to saveImage and compared in SaveImageTask.onPostExecute to choose what
   * follows a successful export.
   */
  int ACTION_SAVE_SHARE = 4, ACTION_SHARE_INSTAGRAM = 5,  ACTION_SAVE_ONLY = 3;
  /**
   * REQUEST_PICK_CAMERA tags picks that replace the photo and REQUEST_PICK_GALLERY tags picks that
   * replace the backdrop; PickResultHandler tells them apart through pendingRequest.
   */
  private final int REQUEST_PICK_GALLERY = 221, REQUEST_PICK_CAMERA = 443;
  StickerManager stickerManager;
  FragmentActivity activity = this;
  Context context = this;
  /**
   * Starts at 2, one of the two values under which effectBitmap is shown instead of the photo.
   */
  int displayMode = 2;
  ImagePicker.ImagePickerCallback pickCallback = new PickResultHandler();
  final int PICK_SOURCE_DEFAULT = 1;
  /**
   * buildEditorMatrix writes into rotationMatrix and returns that same object on every call.
   */
  Matrix rotationMatrix = new Matrix(), resetMatrix = new Matrix();
  /**
   * Filled in onCreate before EditorView is constructed, because its constructor and
   * resetTransform read them.
   */
  int screenHeight = 0, screenWidth = 0;
  /**
   * Index into frameItems; 0 means no frame, in which case the photo is drawn alone and dragging
   * is turned off.
   */
  int selectedFrame = 1;
  /**
   * Set by onActivityResult just before the picker reports back, read by PickResultHandler, and
   * reset to -1 afterwards.
   */
  private int pendingRequest = -1;
  Button[] toolButtons;
  TextStickerManager textManager;
  int stickerContainerId =  R.id.sticker_grid_fragment_container;
  int textContainerId =  R.id.pip_text_view_fragment_container;

  FullEffectFragment effectFragment;
  SquareArtData squareArtData;

  private FrameAdapter frameAdapter;
  private RecyclerView.LayoutManager layoutManager;
  ArrayList<FrameItem> frameItems;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The title feature has to be requested before setContentView, so this comes first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_frame_main);
    ButterKnife.bind(this);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // Converts dp to pixels: on a density of 2 this gives 184 px top and 280 px bottom. topPadding
    // shifts the photo down when no frame is selected, and bottomPadding shortens viewHeight in
    // updateLayoutSize.
    topPadding = 92 * dm.density;
    bottomPadding = 140 * dm.density;


    // The launching intent must carry extras with selectedImagePath and MAX_SIZE; the photo is
    // loaded no larger than MAX_SIZE.
    Bundle b = getIntent().getExtras();
    String selectedImagePath = b.getString("selectedImagePath");
    maxSize = b.getInt("MAX_SIZE");
    originalBitmap = AppUtils.loadBitmap(selectedImagePath, maxSize);

    // Without a photo the rest of setup cannot run, since the EditorView constructor reads
    // originalBitmap's size, so the activity shows a centered error and returns after finish.
    if (originalBitmap == null) {
      Toast toastError = Toast.makeText(context
          , getString(R.string.bp_save_image_lib_loading_error_message), Toast.LENGTH_LONG);
      toastError.setGravity(Gravity.CENTER,
          toastError.getXOffset() / 2, toastError.getYOffset() / 2);
      toastError.show();
      finish();
      return;
    }
    // Until loadSourceImage replaces it, sourceBitmap is the same object as originalBitmap, so
    // loadSourceImage must not recycle it while they are shared.
    setSourceBitmap(originalBitmap);

    // Reads the screen size with getSize on API 13 and later, and with the older getWidth and
    // getHeight before that.
    WindowManager wm = getWindowManager();
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
      Point size = new Point();
      wm.getDefaultDisplay().getSize(size);
      screenWidth = size.x;
      screenHeight = size.y;
    } else {
      Display d = wm.getDefaultDisplay();
      screenWidth = d.getWidth();
      screenHeight = d.getHeight();
    }


    mRecyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    mRecyclerView.setLayoutManager(layoutManager);

    // frameItems has to be filled before selectFrame, which indexes it. At this point editorView
    // is still null, so selectFrame(1) only decodes the frame bitmaps, which the EditorView
    // constructor then needs.
    frameItems = new ArrayList<>();
    loadFrames();
    frameAdapter = new FrameAdapter(frameItems);
    frameAdapter.setOnSelectListener(new FrameSelectListener());
    selectFrame(selectedFrame);
    mRecyclerView.setAdapter(frameAdapter);
    // The caller's position is shifted by one, so position 0 selects and scrolls to adapter item
    // 1. With no extra, item 1 is selected, matching the initial selectedFrame of 1.
    int selectedPos = b.getInt("selected_position", -1);
    if (selectedPos == -1){
      frameAdapter.selectItem(1, false);
    } else {
      frameAdapter.selectItem(selectedPos + 1, false);
      layoutManager.scrollToPosition(selectedPos + 1);
    }

    // The smart banner's height in pixels, kept so resetTransform can leave room for the ad; it
    // must be set before EditorView is built because the constructor runs resetTransform.
    navBarHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
    editorView = new EditorView(this);
    RelativeLayout.LayoutParams l =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    l.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    mainLayout.addView(editorView, l);

    // The animations must exist before showPage(0), which hands them to the flipper.
    slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left);
    slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_left);
    slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_right);
    slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_right);
    showPage(0);
    adView = new AdView(this);
    adView.setAdUnitId(AdConfig.getBannerUnitId(this));
    adView.setAdSize(AdSize.SMART_BANNER);
    FrameLayout frameLayout = (FrameLayout)findViewById(R.id.fml_frame_sp);
    frameLayout.addView(adView);
    adView.loadAd(new AdRequest.Builder().build());

    // Loaded now so that saveAndOpen can show it after a save.
    interstitialAd = new InterstitialAd(this.context);
    interstitialAd.setAdUnitId(AdConfig.getInterstitialUnitId(this));
    interstitialAd.loadAd(new AdRequest.Builder().build());
    // Each bringToFront moves a view above the others, so the view raised last ends up on top; the
    // crop and effect containers are raised again when they open.
    textAndStickerViewContainer.bringToFront();
    textAndStickerViewContainer.setOnHierarchyChangeListener(new ChildChangeListener());
    viewFlipper.bringToFront();
    findViewById(R.id.rlt_pip_decoration_line).bringToFront();
    findViewById(R.id.pip_footer).bringToFront();
    findViewById(R.id.pip_header).bringToFront();
    findViewById(R.id.rlt_collage_decoration).bringToFront();
    findViewById(textContainerId).bringToFront();

    // The footer's height is known only after layout. The listener removes itself after the first
    // pass, so footerHeight is read once; until then resetTransform uses the header height
    // dimension instead.
    final View footer = findViewById(R.id.pip_footer);
    footer.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              footer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
              footer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            footerHeight = footer.getHeight();
          }
        });
    textManager = new TextStickerManager();
    findViewById(stickerContainerId).bringToFront();
    stickerManager = new StickerManager();
    // State is restored only when the activity is recreated; on a first launch both managers start
    // empty.
    if (savedInstanceState != null) {
      if (textManager != null) {
        textManager.restoreState(activity, textAndStickerViewContainer, textContainerId);
      }
      if (stickerManager != null) {
        stickerManager.restoreState(activity, textAndStickerViewContainer);
      }
    }

    // All three seek bars share one listener, which tells them apart by view id.
    SeekBar skbForeground = (SeekBar) findViewById(R.id.skb_pip_foreground);
    skbForeground.setOnSeekBarChangeListener(seekBarListener);
    SeekBar skbBackground = (SeekBar) findViewById(R.id.skb_pip_background);
    skbBackground.setOnSeekBarChangeListener(seekBarListener);
    SeekBar blurSeekBar = (SeekBar) findViewById(R.id.pip_blur_seek_bar);
    blurSeekBar.setOnSeekBarChangeListener(seekBarListener);
    // squareArtData must exist before initEffectFragment, because a fragment found again after
    // recreation is given it at once.
    squareArtData = new SquareArtData();
    initEffectFragment();

  }

  /**
   * Copies a width x height region of the source, starting at (translateX, translateY),
   * into a new bitmap.
   */
  public static Bitmap translateBitmap(Bitmap source, int translateX, int translateY, int width,
      int height, boolean filter) {
    // Drawing the source at the negative offset moves the requested region to the origin. For a
    // 400x300 source with translateX 50 and a 300x300 size, columns 50 to 349 are copied; any area
    // past the source's edge stays transparent.
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(result);
    Paint paint = new Paint();
    paint.setFilterBitmap(filter);
    c.drawBitmap(source, -translateX, -translateY, paint);
    return result;
  }

  /**
   * Loads the source image, crops it to a centered square and blurs it.
   */
  private void loadSourceImage(String path, int maxSize) {
    // The previous backdrop is released first, but not while it is still the shared
    // originalBitmap, which is the photo on screen.
    if (sourceBitmap != null && sourceBitmap != originalBitmap) {
      sourceBitmap.recycle();
    }
    // Loads at half the requested size, for example 300 px when maxSize is 600.
    Bitmap tSourceBitmap = AppUtils.loadBitmap(path, maxSize / 2);

    // A failed load ends the method here, without cropping or blurring.
    if (tSourceBitmap == null) {
      return;
    }

    sourceBitmap = tSourceBitmap;

    Bitmap trimedBitmap = null;

    // Landscape images keep their centered square of columns and portrait images their centered
    // square of rows; the middle branch is reached only for square images, which are kept as they
    // are. For example, 400x300 gives an x offset of 50, and 300x400 gives a y offset of 50.
    if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
      trimedBitmap = translateBitmap(sourceBitmap,
          sourceBitmap.getWidth() / 2 - sourceBitmap.getHeight() / 2, 0,
          sourceBitmap.getHeight(), sourceBitmap.getHeight(), false);
    } else if (sourceBitmap.getWidth() >= sourceBitmap.getHeight()) {
      trimedBitmap = null;
    } else {
      trimedBitmap = translateBitmap(sourceBitmap, 0,
          sourceBitmap.getHeight() / 2 - sourceBitmap.getWidth() / 2, sourceBitmap.getWidth(),
          sourceBitmap.getWidth(), false);
    }

    // When a cropped copy was made, the uncropped load is released and replaced by the copy.
    if (trimedBitmap != null) {
      if (sourceBitmap != trimedBitmap) {
        if (sourceBitmap != null) {
          sourceBitmap.recycle();
        }
        sourceBitmap = trimedBitmap;
      }
    }
    if (previewBitmap != null) {
      previewBitmap.recycle();
    }
    previewBitmap = null;
    // The expression reduces to round(width / 400 * 9). A 300 px width gives round(6.75) = 7; a 40
    // px width gives 1, which is then raised to the minimum of 2.
    int blurRadius = Math.round((float) Math.sqrt(
        sourceBitmap.getWidth() * sourceBitmap.getWidth() / 160000.0F) * 9.0F);

    if (blurRadius < 2) {
      blurRadius = 2;
    }

    if (context != null) {
      BlurFactor parameters = new BlurFactor();
      parameters.width = sourceBitmap.getWidth();
      parameters.height = sourceBitmap.getHeight();
      parameters.radius = blurRadius;
      // Blur.of returns a new blurred bitmap, which becomes the backdrop.
      sourceBitmap = Blur.of(context, sourceBitmap, parameters);
    }
  }

  /**
   * Returns an opaque black bitmap of the same size and recycles the source bitmap.
   */
  private Bitmap blackenBitmap(Bitmap sourceBitmap) {
    // The result is used as the SRC_IN mask in drawContent, so only its size and its fully opaque
    // pixels matter; the decoded resource's pixels are discarded.
    Bitmap targetBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(targetBitmap);
    canvas.drawColor(Color.BLACK);
    sourceBitmap.recycle();
    return targetBitmap;
  }

  private void selectTool(int toolIndex) {
    // The four buttons are looked up once on first use, in the same order as the icon arrays.
    if (toolButtons == null) {
      toolButtons = new Button[4];
      toolButtons[0] = (Button) findViewById(R.id.button_pip);
      toolButtons[1] = (Button) findViewById(R.id.button_pip_layout);
      toolButtons[2] = (Button) findViewById(R.id.button_pip_blender);
      toolButtons[3] = (Button) findViewById(R.id.button_pip_blur);
    }
    // Puts the previously selected button back to the unselected look before highlighting the new
    // one. An index of -1 highlights nothing; for example, selectTool(2) after tool 0 turns button
    // 0 pink again and makes button 2 white on red.
    if (selectedTool >= 0) {
      Button btn = toolButtons[selectedTool];
      btn.setBackgroundResource(R.drawable.collage_footer_button);
      btn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this,PINK_TOOL_ICONS[selectedTool]), null, null);
      btn.setTextColor(ContextCompat.getColor(this, R.color.black_30));
    }
    if (toolIndex >= 0) {
      Button btn = toolButtons[toolIndex];
      btn.setBackgroundResource(R.color.red_main);
      btn.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, WHITE_TOOL_ICONS[toolIndex]), null, null);
      btn.setTextColor(ContextCompat.getColor(this, R.color.white));
    }
    selectedTool = toolIndex;
  }

  private void selectFrame(int frameId) {
    // Negative ids are clamped to 0. Frame 0 only resets the transform and keeps the previous
    // frame's bitmaps, which resetTransform still needs, because it returns early while
    // backgroundBitmap is null.
    if (frameId < 0) {
      frameId = 0;
    }
    if (frameId == 0) {
      selectedFrame = frameId;
      if (editorView != null) {
        editorView.resetTransform();
        editorView.invalidate();
      }
      return;
    }
    // Ids past the end are clamped to the last item, so with 10 frames an id of 15 selects 9;
    // frameItems must not be empty.
    selectedFrame = frameId > frameItems.size() - 1 ? frameItems.size() - 1 : frameId;
    // The old overlay and mask are recycled before their replacements are decoded, so only one
    // frame's bitmaps are held at a time.
    if (frameOverlayBitmap != null) {
      frameOverlayBitmap.recycle();
    }
    frameOverlayBitmap = BitmapFactory.decodeResource(getResources(),
        frameItems.get(selectedFrame).overlayResId);

    if (backgroundBitmap != null) {
      backgroundBitmap.recycle();
    }
    backgroundBitmap = decodeFrameOverlay(frameItems.get(selectedFrame).backgroundResId);

    if (editorView != null) {
      editorView.resetTransform();
      editorView.invalidate();
    }
    ImageUtils.trimMemory(context);
  }

  public void setSourceBitmap(Bitmap sourceBitmap) {
    this.sourceBitmap = sourceBitmap;
  }


  /**
   * Copies the shared frame list in order, so adapter positions and selectedFrame index the same
   * items; a null list leaves frameItems empty.
   */
  private void loadFrames(){
      if (PanelHelper.frames != null){
          for(FrameItem item : PanelHelper.frames)
          {
              frameItems.add(item);
          }
      }

  }

  /**
   * Re-applies the current editor matrix to every sticker: each one gets its saved transform
   * followed by rotationMatrix, so stickers follow the photo's moves. The loop reads the field
   * rotationMatrix, not the parameter; every caller passes buildEditorMatrix(), which returns that
   * same object, so the two agree.
   */
  void applyMatrixToStickers(Matrix transformMatrix) {
    if (transformMatrix == null) {
      return;
    }

    if (textAndStickerViewContainer == null || textAndStickerViewContainer.getChildCount() <= 0) {
      return;
    }


    int count = textAndStickerViewContainer.getChildCount();
    for (int i = 0; i < count; ++i) {
      // Every child of the container is cast to StickerView, so only such views may be added to
      // it.
      final StickerView stickerView = (StickerView) textAndStickerViewContainer.getChildAt(i);
      CanvasState data = stickerView.getData();

      TransformMatrix inverse = data.getInverseTransform();

      // Stickers without an inverse transform are skipped and keep their current matrix.
      if (inverse == null) {
        continue;
      }

      stickerView.setMatrix(inverse);

      TransformMatrix savedTransformMatrix = data.getTransform();
      TransformMatrix combinedMatrix = new TransformMatrix(savedTransformMatrix);

      combinedMatrix.postConcat(rotationMatrix);

      stickerView.setMatrix(combinedMatrix);

      stickerView.postInvalidate();
    }
  }

  private void showExitDialog() {
    // There are three outcomes. Yes saves with ACTION_SAVE_SHARE, which finishes the activity
    // after writing the file; No only closes the dialog; the neutral button finishes without
    // saving.
    AlertDialog.Builder alertBuilder =
        new AlertDialog.Builder(context);
    alertBuilder.setMessage(getString(R.string.bp_save_image_lib_save_image_message)).setCancelable(true)
        .setPositiveButton(getString(R.string.positive_dialog_button), new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            SaveHelper.saveImageWithPermissionCheck(FrameActivity.this,
                ACTION_SAVE_SHARE);
          }
        }).setNegativeButton(getString(R.string.negative_dialog_button), new NoOpClickListener())
        .setNeutralButton(getString(R.string.bp_save_image_lib_save_no), new FinishClickListener());
    currentDialog = alertBuilder.create();
    currentDialog.show();
  }

  /**
   * Explains the storage permission before it is asked for. The dialog cannot be cancelled, so the
   * request is answered through proceed or cancel from one of its two buttons.
   */
  public void showStoragePermissionDialog(final PermissionRequest request) {
    new AlertDialog.Builder(this).setPositiveButton(R.string.positive_dialog_button,
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            request.proceed();
          }
        }).setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        request.cancel();
      }
    }).setTitle(R.string.permission_education_title).setCancelable(false)
        .setMessage(R.string.permission_write_storage_rationale).show();
  }

  /**
   * Opens SaveActivity only after AppUtils reports the interstitial dismissed, passing the path
   * and sharing extras; a null path launches nothing.
   */
  void saveAndOpen(final String imagePath) {
    AppUtils.showInterstitialAd(new AppUtils.AdCallback() {
      @Override public void onAdDismissed() {
        Intent intent = new Intent(context, SaveActivity.class);
        if (imagePath != null) {
          intent.putExtra("imagePath", imagePath);
          intent.putExtra("folder", getString(R.string.directory));
          intent.putExtra("twitter_message", getString(R.string.hashtag_twitter) + " ");
          intent.putExtra("should_show_ads", !PremiumCheck.isPremium(context));
          intent.putExtra("show_inter_ad", true);
          FrameActivity.this.startActivityForResult(intent, REQUEST_SAVE);
        }
      }
    }, interstitialAd, this, "");
  }

  /**
   * Commits a transaction only when the visibility actually changes; the container is raised on
   * every call.
   */
  void toggleEffectPanel(boolean show) {
    if (show && effectFragment.isHidden()) {
      getSupportFragmentManager().beginTransaction().show(effectFragment).commit();
    }

    if (!show && effectFragment.isVisible()) {
      getSupportFragmentManager().beginTransaction().hide(effectFragment).commit();
    }

    findViewById(R.id.pip_effect_fragment_container).bringToFront();
  }

  /**
   * The export runs in SaveImageTask's background step; action is one of the ACTION_ codes.
   */
  public void saveImage(int action){
    SaveImageTask bgTask = new SaveImageTask();
    bgTask.execute(action);
     }

  float topPadding, bottomPadding;

  /**
   * Pages 0 to 3 highlight tools 0 to 3, and page 4 clears the highlight. The highlight is updated
   * even when the page is already showing, and the method then returns before animating. Moving to
   * a later page slides in from the right and moving back slides in from the left; for example, 0
   * to 1 slides in from the right, while 4 to 2 slides in from the left.
   */
  void showPage(int page) {
    if (viewFlipper == null) {
      return;
    }
    int currentChild = viewFlipper.getDisplayedChild();
    if (page == 0) {
      selectTool(0);
      if (currentChild == 0) return;
      viewFlipper.setInAnimation(slideInLeft);
      viewFlipper.setOutAnimation(this.slideOutRight);
      viewFlipper.setDisplayedChild(0);
    }
    if (page == 1) {
      selectTool(1);
      if (currentChild == 1) return;
      if (currentChild == 0) {
        viewFlipper.setInAnimation(slideInRight);
        viewFlipper.setOutAnimation(slideOutLeft);
      } else {
        viewFlipper.setInAnimation(slideInLeft);
        viewFlipper.setOutAnimation(slideOutRight);
      }
      viewFlipper.setDisplayedChild(1);
    }
    if (page == 2) {
      selectTool(2);
      if (currentChild == 2) return;
      if (currentChild == 4) {
        viewFlipper.setInAnimation(slideInLeft);
        viewFlipper.setOutAnimation(this.slideOutRight);
      } else {
        viewFlipper.setInAnimation(slideInRight);
        viewFlipper.setOutAnimation(this.slideOutLeft);
      }
      viewFlipper.setDisplayedChild(2);
    }
    if (page == 3) {
      selectTool(3);
      if (currentChild == 3) return;
      if (currentChild == 4) {
        viewFlipper.setInAnimation(slideInLeft);
        viewFlipper.setOutAnimation(this.slideOutRight);
      } else {
        viewFlipper.setInAnimation(slideInRight);
        viewFlipper.setOutAnimation(this.slideOutLeft);
      }
      viewFlipper.setDisplayedChild(3);
    }
    if (page == 4) {
      selectTool(-1);
      if (currentChild == 4) return;
      viewFlipper.setInAnimation(slideInRight);
      viewFlipper.setOutAnimation(this.slideOutLeft);
      viewFlipper.setDisplayedChild(4);
    }
  }

  /**
   * Decodes the resource only for its size: blackenBitmap returns an opaque black bitmap of those
   * dimensions and recycles the decoded one.
   */
  Bitmap decodeFrameOverlay(int bitmapId) {
    return blackenBitmap(BitmapFactory.decodeResource(getResources(), bitmapId));
  }

  /**
   * square art
   */
  void initEffectFragment() {

    // Reuses a fragment found by its tag, as after recreation, and gives it the current photo.
    // Otherwise a new one is added with the intent extras. In both cases it is hidden at once
    // until applyEffectAdjust shows it.
    if (effectFragment == null) {
      effectFragment = (FullEffectFragment) getSupportFragmentManager().findFragmentByTag("FULL_FRAGMENT");
      if (effectFragment == null){
        effectFragment = new FullEffectFragment();
        effectFragment.setArguments(getIntent().getExtras());
        try {
          getSupportFragmentManager().beginTransaction().add(R.id.pip_effect_fragment_container, effectFragment,
              "FULL_FRAGMENT").commit();
        } catch (Exception e){
        }
      }else{
        effectFragment.setData(originalBitmap, squareArtData);
      }



      try{
        getSupportFragmentManager().beginTransaction().hide(effectFragment).commit();
      }catch (Exception e){
      }

      // The callback is set on every call, so a fragment found by tag reports to this activity
      // instance.
      effectFragment.setCallback(new FullEffectFragment.EffectCallback() {
        @Override public void onClose() {
          toggleEffectPanel(false);
          editorView.postInvalidate();
        }

        // The returned bitmap becomes effectBitmap, drawn in display modes 0 and 2.
        // setSquareArtData keeps a copy of the settings for the next applyEffectAdjust, and the
        // panel is then hidden.
        @Override public void onApply(Bitmap squareArtBitmap, SquareArtData data) {
          effectBitmap = squareArtBitmap;
          editorView.setSquareArtData(data);
          editorView.postInvalidate();
          getSupportFragmentManager().beginTransaction().hide(effectFragment).commit();
          editorView.postInvalidate();
        }
      });

      findViewById(R.id.pip_effect_fragment_container).bringToFront();
    }
  }

  private CropFragment cropFragment;
  /**
   * Both outcomes remove the fragment with commitAllowingStateLoss, which also works after the
   * state has been saved.
   */
  CropFragment.CropCallback cropListener = new CropFragment.CropCallback() {
    @Override public void onCancelled() {
      getSupportFragmentManager().beginTransaction().remove(cropFragment).commitAllowingStateLoss();
    }

    // The crop values go to cropEditorBitmap, which treats width and height as the right and
    // bottom edges; the fragment's bitmap reference is cleared before removal.
    @Override public void onCropped(int x, int y, int width, int height) {
      editorView.cropEditorBitmap(x, y, width, height);
      cropFragment.setBitmap(null);
      getSupportFragmentManager().beginTransaction().remove(cropFragment).commitAllowingStateLoss();
    }
  };

  /**
   * Reuses a fragment found by its tag or creates and adds one; either way it gets this listener
   * and an image.
   */
  void openCropPanel() {
    // bring fragment to front
    FrameLayout c = ((FrameLayout) findViewById(R.id.crop_fragment_container));
    c.bringToFront();
    // get crop fragment from fragment manager
    cropFragment = (CropFragment) getSupportFragmentManager().findFragmentByTag("crop_fragment");
    // check if crop fragment has created, if not, create it
    if (cropFragment == null) {
      cropFragment = new CropFragment();
      cropFragment.setCallback(cropListener);
      // Uses the same rule as drawContent, so the crop panel shows whichever image is on screen:
      // effectBitmap in display modes 0 and 2 while it is alive, otherwise the photo.
      if (effectBitmap != null && !effectBitmap.isRecycled()) {
        if (displayMode == 0 || displayMode == 2) {
          cropFragment.setBitmap(effectBitmap);
        } else {
          cropFragment.setBitmap(originalBitmap);
        }
      } else {
        cropFragment.setBitmap(originalBitmap);
      }
      cropFragment.setArguments(getIntent().getExtras());

      getSupportFragmentManager().beginTransaction()
          .add(R.id.crop_fragment_container, cropFragment, "crop_fragment")
          .commit();
    } else {
      cropFragment.setCallback(cropListener);
      if (effectBitmap != null && !effectBitmap.isRecycled()) {
        if (displayMode == 0 || displayMode == 2) {
          cropFragment.setBitmap(effectBitmap);
        } else {
          cropFragment.setBitmap(originalBitmap);
        }
      } else {
        cropFragment.setBitmap(originalBitmap);
      }
    }
  }

  /**
   * A new picker is made on each call, wired to PickResultHandler.
   */
  void initImagePicker() {
    imagePicker = new ImagePicker(this);
    imagePicker.setCallback(pickCallback);
  }

  public void applyEffectAdjust() {
    // Gives the fragment the current photo and the last applied settings before showing it.
    effectFragment.setData(originalBitmap, squareArtData);
    toggleEffectPanel(true);
  }

  /**
   * Copies transformMatrix into rotationMatrix. resetMatrix is identity right after its reset, so
   * postConcat leaves the copy unchanged. Each call overwrites the shared object that is returned,
   * so anyone who keeps it sees later values unless they copy it.
   */
  Matrix buildEditorMatrix() {

    rotationMatrix.reset();
    resetMatrix.reset();

    rotationMatrix.set(transformMatrix);

    rotationMatrix.postConcat(resetMatrix);

    return rotationMatrix;
  }

  /**
   * Dispatches clicks by view id; ids not matched here go to the effect fragment, but only while
   * it is visible.
   */
  public void myClickHandler(View v) {
    int buttonId = v.getId();
    if (buttonId == R.id.button_pip_replace) {
      // Item 0 replaces the photo, item 1 replaces the blurred backdrop, and item 2 does nothing
      // in PickSourceListener.
      CharSequence[] items = {getString(R.string.bp_lib_foreground),
          getString(R.string.bp_lib_background), "Cancel"};
      AlertDialog.Builder builder =
          new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.bp_lib_select_image));
      builder.setItems(items, new PickSourceListener());
      AlertDialog dialog = builder.create();
      dialog.show();
    } else if (buttonId == R.id.button_pip_sticker) {
      showPage(4);
      if (stickerManager != null) {
        stickerManager.addSticker(activity, textAndStickerViewContainer, stickerContainerId);
      }
    } else if (buttonId == R.id.button_pip_text) {
      showPage(4);
      if (textManager != null) {
        textManager.addText(activity, textAndStickerViewContainer, textContainerId);
      }
    } else if (buttonId == R.id.button_pip_adj) {
      showPage(4);
      applyEffectAdjust();
    } else if (buttonId == R.id.button_pip) {
      showPage(0);
    } else if (buttonId == R.id.button_save_pip_image) {
      SaveHelper.saveImageWithPermissionCheck(this, ACTION_SAVE_ONLY);
    } else if (buttonId == R.id.button_cancel_pip_image) {
      showExitDialog();
    } else if (buttonId == R.id.button_pip_layout) {
      showPage(1);
    } else if (buttonId == R.id.button_straighten_rotate_left) {
      // The numbers are the applyTransform codes: 3 rotates left, 2 rotates right, 4 and 5 flip,
      // and 0 resets.
      editorView.applyTransform(3);
    } else if (buttonId == R.id.button_straighten_rotate_right) {
      editorView.applyTransform(2);
    } else if (buttonId == R.id.button_straighten_flip_horizontal) {
      editorView.applyTransform(4);
    } else if (buttonId == R.id.button_straighten_flip_vertical) {
      editorView.applyTransform(5);
    } else if (buttonId == R.id.nocrop_center) {
      editorView.applyTransform(0);
    } else if (buttonId == R.id.button_pip_crop) {
      openCropPanel();
    } else if (buttonId == R.id.button_pip_blur) {
      showPage(3);
    } else if (buttonId == R.id.button_pip_blender) {
      showPage(2);
    } else if (effectFragment != null && effectFragment.isVisible()) {
      effectFragment.myClickHandler(v);
    }
  }


  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the result to SaveHelper, which finishes the save started by
    // saveImageWithPermissionCheck.
    SaveHelper.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only successful results are handled. The picker is recreated when it is missing, for example
    // after the activity was rebuilt, and pendingRequest is set before processResult because the
    // callback reads it.
    if (resultCode == RESULT_OK) {
      if (imagePicker == null) {
        initImagePicker();
      }
      if (requestCode == REQUEST_PICK_CAMERA) {
        pendingRequest = REQUEST_PICK_CAMERA;
        imagePicker.processResult(intent);
      }
      if (requestCode == REQUEST_PICK_GALLERY){
        pendingRequest = REQUEST_PICK_GALLERY;
        imagePicker.processResult(intent);
      }

    }
  }

  /**
   * This function handles result from image picker
   */
  class PickResultHandler implements ImagePicker.ImagePickerCallback {
    @Override public void onImagePicked() {
      // The target size is 600 dp in pixels, for example 1800 on a density of 3.
      int newSize = ImageUtils.dimensionToPixels(context, TypedValue.COMPLEX_UNIT_DIP, 600.0F);
      String imgPath = imagePicker.path;
      // A new photo replaces the old one, which is recycled. effectBitmap is dropped because it
      // was sized to the old photo, and the editor's size, bounds and transform are refreshed. A
      // failed load returns with nothing changed.
      if (pendingRequest == REQUEST_PICK_CAMERA) {
        Bitmap selectedImage = AppUtils.loadBitmap(imgPath, newSize);
        if (selectedImage == null) {
          pendingRequest = -1;
          return;
        }
        if (originalBitmap != null) originalBitmap.recycle();
        originalBitmap = selectedImage;
        if (effectBitmap != null) effectBitmap.recycle();
        effectBitmap = null;
        if (editorView != null) {
          editorView.imageWidth = originalBitmap.getWidth();
          editorView.imageHeight = originalBitmap.getHeight();
          editorView.editorBounds.set(0, 0, editorView.imageWidth, editorView.imageHeight);
          editorView.resetTransform();
          editorView.invalidate();
        }
        pendingRequest = -1;
      }
      // A backdrop pick reloads, crops and blurs sourceBitmap.
      if (pendingRequest == REQUEST_PICK_GALLERY) {
        loadSourceImage(imgPath, newSize);
      }
      if (editorView != null) {
        editorView.resetTransform();
        editorView.invalidate();
      }
      pendingRequest = -1;
    }
  }

  private int selectedTool = -1;

  /**
   * Handlers are tried in order, and each one that reports it consumed the press ends the chain.
   * The order is: active crop, text cancel, text confirm, stickers, present text items, effect
   * panel, then return to page 4, and finally the exit dialog.
   */
  @Override public void onBackPressed() {

    if (stickerManager == null) {
      stickerManager = new StickerManager();
    }

    if (textManager == null) {
      textManager = new TextStickerManager();
    }

    if (this.cropFragment != null && cropFragment.isCropping()) {
      this.cropFragment.cancelCrop();
    } else if (textManager == null || !textManager.cancelEditing(activity)) {
      if (textManager == null || !textManager.confirmEditing(activity)) {
        if (stickerManager == null || !stickerManager.handleBackPress()) {
          if (textManager != null && textAndStickerViewContainer != null
              && TextStickerManager.hasTextItems(textAndStickerViewContainer)) {
            // the text items consumed the back press
          } else if (this.effectFragment != null && this.effectFragment.isVisible()) {
            // The fragment gets the first chance at the press; only when it declines is the panel
            // hidden.
            if (!this.effectFragment.handleBackPressed()) {
              toggleEffectPanel(false);
            }
          } else if (viewFlipper.getDisplayedChild() != 4) {
            showPage(4);
          } else {
            showExitDialog();
          }
        }
      }
    }
  }

  @Override public void onDestroy() {
    // Releases all four bitmaps and clears their references before the banner is destroyed.
    if (sourceBitmap != null) {
      sourceBitmap.recycle();
    }
    sourceBitmap = null;
    if (backgroundBitmap != null) {
      backgroundBitmap.recycle();
    }
    backgroundBitmap = null;
    if (frameOverlayBitmap != null) {
      frameOverlayBitmap.recycle();
    }
    frameOverlayBitmap = null;
    if (originalBitmap != null) {
      originalBitmap.recycle();
    }
    originalBitmap = null;
    // forward the activity lifecycle to the banner
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override protected void onPause() {
    // The banner is paused before super.onPause and resumed after super.onResume.
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // Only the text items are written to the bundle, before super saves the view state.
    if (textManager != null) {
      textManager.saveState(outState, textAndStickerViewContainer, null);
    }
    super.onSaveInstanceState(outState);
  }

  /**
   * Runs after onCreate, so the managers normally exist already; they and the container are looked
   * up again only if they are missing.
   */
  @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    if (textManager == null) {
      textManager = new TextStickerManager();
    }

    if (stickerManager == null) {
      stickerManager = new StickerManager();
    }

    if (textAndStickerViewContainer == null) {
      textAndStickerViewContainer = (FrameLayout) findViewById(R.id.sticker_view_container);
      textAndStickerViewContainer.bringToFront();
    }
    if (textManager != null) {
      textManager.restoreFromBundle(activity, savedInstanceState, textAndStickerViewContainer,
          textContainerId, null);
    }
  }


  /**
   * Exports the edited image on a background thread, then, on the main thread, shows feedback and
   * follows the chosen action.
   */
  private class SaveImageTask extends BaseAsyncTask<Object, Object, Object> {
    ProgressDialog progressDialog;
    String outputPath = null;
    int action = 0;

    /**
     * The first parameter is the action code from saveImage, unboxed from the Integer; without
     * parameters action stays 0, and no branch in onPostExecute matches it.
     */
    @Override protected Object doInBackground(Object... params) {
      if (params != null) {
        action = (int) params[0];
      }
      outputPath = editorView.exportEditedImage();
      return null;
    }


    /**
     * The progress dialog is shown on the main thread before the export starts and is dismissed in
     * onPostExecute.
     */
    @Override protected void onPreExecute() {
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage("Saving image ...");
      progressDialog.show();
    }

    @Override protected void onPostExecute(Object img) {
      try {
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.cancel();
        }
      } catch (Exception e) {
      }
      // A null path means writing the file failed: an error toast is shown and no action or media
      // scan follows.
      if (outputPath == null) {
        Toast.makeText(context, getString(R.string.save_image_lib_save_error_message), Toast.LENGTH_LONG).show();
        return;
      }
      // Save-and-share shows where the image went, adds it to the media store and closes the
      // editor.
      if (action == ACTION_SAVE_SHARE) {
        super.onPostExecute(img);
        Toast successToast = Toast.makeText(context
            , String.format(getString(R.string.save_image_lib_image_saved_message),
                getString(R.string.directory)), Toast.LENGTH_LONG);
        successToast.setGravity(Gravity.CENTER,
            successToast.getXOffset() / 2, successToast.getYOffset() / 2);
        successToast.show();  new MediaScanClient(getApplicationContext(), new File(outputPath), null);
        activity.finish();
      } else if (action == ACTION_SHARE_INSTAGRAM) {
        // Sends the image to one specific app package. If no activity can take the intent,
        // startActivity throws, and the catch below handles it.
        try {
          Intent share = new Intent(Intent.ACTION_SEND);
          share.setType("image/*");
          share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(outputPath)));
          share.putExtra(Intent.EXTRA_TEXT, getString(R.string.hashtag_twitter) + " ");
          share.setPackage("com.instagram.android");
          startActivity(share);
        } catch (Exception e) {
          Toast toastError = Toast.makeText(context
              , getString(R.string.no_instagram_app), Toast.LENGTH_LONG);
          toastError.setGravity(Gravity.CENTER,
              toastError.getXOffset() / 2, toastError.getYOffset() / 2);
          toastError.show();
          // fall back to the save screen when sharing failed
          saveAndOpen(outputPath);
        }
      } else if (action == ACTION_SAVE_ONLY) {
        saveAndOpen(outputPath);
      }

      // Every successful export is added to the media store, whichever action ran.
      new MediaScanClient(getApplicationContext(), new File(outputPath), null);
    }
  }

  class FinishClickListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) {
      activity.finish();
    }
  }

  class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) {
    }
  }

  /**
   * Both choices open the system image chooser; they differ only in the request code, which
   * decides whether the pick replaces the photo or the backdrop.
   */
  class PickSourceListener implements DialogInterface.OnClickListener {
    @Override public void onClick(DialogInterface dialog, int which) {
      if (which == 0) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        initImagePicker();
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
            REQUEST_PICK_CAMERA);
      }
      if (which == 1) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        initImagePicker();
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
            REQUEST_PICK_GALLERY);
      }
    }
  }

  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // Changes are applied only when the finger lifts, so a drag does not redraw on every step. The
    // background bar sets the alpha of framePaint, which draws the mask, and the foreground bar
    // sets the alpha of overlayPaint, which draws the frame overlay.
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
      int id = seekBar.getId();
      int progress = seekBar.getProgress();
      if (id == R.id.skb_pip_background) {
        editorView.framePaint.setAlpha(progress);
        editorView.postInvalidate();
      } else if (id == R.id.skb_pip_foreground) {
        editorView.overlayPaint.setAlpha(progress);
        editorView.postInvalidate();
      } else if (id == R.id.pip_blur_seek_bar) {

        // Progress is divided by 4 and clamped to 0 to 25: 60 gives 15, and 120 gives 30, which is
        // clamped to 25.
        float radius = progress / 4f;
        if (radius > 25) radius = 25;
        if (radius < 0) radius = 0;

        blurText.setText((int) radius + "");
        editorView.setBlurRadius((int)radius);
      }
    }
  };

  boolean isFirstLaunch = true;
  //region Editor View

  /*
  * this view displays the framed image and handles the transform touch gestures
  */
  class EditorView extends View {

    /**
     * imageBounds is the photo's rectangle on screen, refreshed by syncMatrix; originalBounds is
     * the photo's own size.
     */
    RectF imageBounds = new RectF();
    RectF originalBounds = new RectF();
    /**
     * viewWidth and viewHeight are the screen width and the screen height less bottomPadding;
     * imageWidth and imageHeight follow the photo through replacement and cropping.
     */
    float viewWidth, viewHeight, imageWidth, imageHeight;
    /**
     * Requested long side of the saved image, passed through ImageUtils.getMaxSize.
     */
    int exportSize = 1280;
    private ScaleGestureDetector scaleDetector;
    /**
     * overlayPaint draws the frame overlay, or the photo when no frame is chosen. maskPaint keeps
     * the photo only where the mask is drawn. framePaint draws the mask, and its alpha fades the
     * photo with it.
     */
    Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * The radius applied last; setBlurRadius skips the work when the value has not changed.
     */
    public int blurRadius = 0;
    float[] centerPoint = new float[2];
    RectF clipRect = new RectF();

    float touchStartX, touchStartY;
    /**
     * Top-left corner of the frame on screen, set by resetTransform; exportEditedImage also uses
     * it as the crop origin.
     */
    float originX, originY;

    private int rotationDegrees = 0;
    /**
     * fitWidth is the width the frame is fitted to. availableHeight is the vertical space left
     * between the bars. frameScale is the frame overlay's scale on screen.
     */
    float fitWidth;
    private float availableHeight;
    private float frameScale;


    public EditorView(Context context) {
      super(context);
      maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      // Field initializers such as guidePaint have already run. resetTransform comes before
      // imageWidth is set, because it reads only the bitmaps; resetPaths is called again at the
      // end, once the image size is known.
      fitWidth = screenWidth;
      updateLayoutSize();
      resetTransform();
      scaleDetector = new ScaleGestureDetector(context, new ScaleGestureHandler());
      imageWidth = originalBitmap.getWidth();
      imageHeight = originalBitmap.getHeight();

      rotationGesture = new RotationGesture(rotateListener);

      editorBounds.set(0, 0, imageWidth, imageHeight);
      // Dash length is a 40th of the screen width, for example 27 px on a 1080 px screen with a
      // 4.5 px stroke; 5 is the fallback when the width is 0.
      float dashLength = screenWidth / 40f;
      if (dashLength <= 0) {
        dashLength = 5;
      }
      float strokeWidth = dashLength / 6f;
      if (strokeWidth <= 0) {
        strokeWidth = 5;
      }
      guidePaint.setStrokeWidth(strokeWidth);
      guidePaint.setPathEffect(new DashPathEffect(new float[] { dashLength, dashLength }, 0));
      guidePaint.setStyle(Paint.Style.STROKE);
      resetPaths();
    }

    private void drawContent(Canvas canvas) {
      if (selectedFrame != 0) {
        //draw background
        clipRect.set(0, 0, screenWidth, screenHeight);
        // The backdrop is drawn only after one has been picked, since until then sourceBitmap is
        // the photo itself.
        if (sourceBitmap != originalBitmap && sourceBitmap != null && !sourceBitmap.isRecycled()) {
          canvas.drawBitmap(sourceBitmap, frameMatrix, null);
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
          // The offscreen layer lets SRC_IN keep photo pixels only where the mask drawn into this
          // same layer is opaque. Restoring the layer then composites the clipped photo onto the
          // canvas.
          int tempLayer = canvas.saveLayer(clipRect, null, Canvas.MATRIX_SAVE_FLAG
              | Canvas.CLIP_SAVE_FLAG
              | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
              | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
              | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
          canvas.drawBitmap(backgroundBitmap, stickerMatrix, framePaint);
          if (originalBitmap != null && !originalBitmap.isRecycled()) {
            // the effect bitmap is only shown in display modes 0 and 2
            canvas.drawBitmap((effectBitmap == null || effectBitmap.isRecycled()) ?
                    originalBitmap : ((displayMode == 0)
                    || (displayMode == 2)) ? effectBitmap : originalBitmap,
                transformMatrix, maskPaint);
          }

          canvas.restoreToCount(tempLayer);
        }
        // The overlay is drawn last, above the photo and backdrop.
        if (frameOverlayBitmap != null && !frameOverlayBitmap.isRecycled()) {
          canvas.drawBitmap(frameOverlayBitmap, backgroundMatrix, overlayPaint);
        }
      } else {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
          canvas.drawBitmap((effectBitmap == null || effectBitmap.isRecycled()) ?
                  originalBitmap : ((displayMode == 0)
                  || (displayMode == 2)) ? effectBitmap : originalBitmap,
              transformMatrix, overlayPaint);
        }
      }
      // While a rotation snap is active, the guides are mapped through transformMatrix so they
      // cross at the photo's center.
      if (snapped) {
        guideVertical.transform(transformMatrix, guideVerticalPath);
        guideHorizontal.transform(transformMatrix, guideHorizontalPath);
        canvas.drawPath(guideVerticalPath, guidePaint);
        canvas.drawPath(guideHorizontalPath, guidePaint);
      }
    }

    Paint guidePaint = new Paint();
    Path guideVertical = new Path();
    Path guideHorizontal = new Path();
    Path guideVerticalPath = new Path();
    Path guideHorizontalPath = new Path();

    /**
     * The guides run through the image center and reach a fifth past each edge. For a 1000x800
     * image the vertical guide goes from (500, -160) to (500, 960).
     */
    private void resetPaths() {
      guideVertical.reset();
      guideHorizontal.reset();
      guideVertical.moveTo(imageWidth / 2, -imageHeight / 5);
      guideVertical.lineTo(imageWidth / 2, imageHeight * 6 / 5);
      guideHorizontal.moveTo(-imageWidth / 5, imageHeight / 2);
      guideHorizontal.lineTo(imageWidth * 6 / 5, imageHeight / 2);
    }

    @Override public void onDraw(Canvas canvas) {
      drawContent(canvas);
    }

    /**
     * Update imageBounds based on transformMatrix and apply the editor matrix to the stickers
     */
    private void syncMatrix() {
      imageBounds.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
      transformMatrix.mapRect(imageBounds);
      originalBounds.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
      applyMatrixToStickers(buildEditorMatrix());
    }

    /**
     * Export data to a final bitmap
     *
     * @return path to the file that store the final result, or null when writing it fails
     */
    private String exportEditedImage() {
      // The no-frame branch recomputes the fitted photo rectangle the same way resetTransform
      // does, and its top-left corner becomes the crop origin. Scale makes the long side equal
      // newSize. For example, a 1080x1640 view and a 2000x1500 photo give a fit scale of 0.54, so
      // w = 1080 and h = 810; with newSize 1280 the result is 1280x960.
      int newSize = ImageUtils.getMaxSize(context, exportSize);
      Canvas canvas;
      Bitmap result;
      Matrix editingMatrix = new Matrix();
      float boxX = originX, boxY = originY;
      float scale;
      int w;
      int h;
      if (selectedFrame == 0) {
        float viewW = originalBitmap.getWidth();
        float viewH = originalBitmap.getHeight();
        float frameScale = Math.min(viewWidth / viewW, viewHeight / viewH);
        boxX = (viewWidth - viewW * frameScale) / 2;
        boxY = topPadding + (viewHeight - viewH * frameScale) / 2;
        w = (int) (frameScale * viewW);
        h = (int) (frameScale * viewH);
        scale = newSize / (float) (Math.max(h, w));
        // If truncation makes a scaled side 0, the unscaled side is used instead, so createBitmap
        // always gets a positive size.
        result = Bitmap.createBitmap(
            (int) (w * scale) > 0 ? (int) (w * scale) : w,
            (int) (h * scale) > 0 ? (int) (h * scale) : h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(result);
        editingMatrix.reset();
        // Moves the crop origin to (0,0) and then scales, so drawContent's screen-space drawing
        // lands inside the result.
        editingMatrix.postTranslate(-boxX, -boxY);
        editingMatrix.postScale(scale, scale);
        canvas.setMatrix(editingMatrix);
        drawContent(canvas);
      } else {
        float viewW = frameOverlayBitmap.getWidth();
        float viewH = frameOverlayBitmap.getHeight();
        // The framed export crops at the frame origin and sizes the result from the overlay scaled
        // by fitScale.
        float fitScale = isFitWidth() ? Math.min(viewWidth / viewW, viewHeight / viewH) : frameScale;
        w = (int) (fitScale * viewW);
        h = (int) (fitScale * viewH);
        scale = newSize / (float) (Math.max(h, w));
        result = Bitmap.createBitmap(
            (int) (w * scale) > 0 ? (int) (w * scale) : w,
            (int) (h * scale) > 0 ? (int) (h * scale) : h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(result);
        editingMatrix.reset();
        editingMatrix.postTranslate(-boxX, -boxY);
        editingMatrix.postScale(scale, scale);
        canvas.setMatrix(editingMatrix);
        drawContent(canvas);
      }

      //draw stickers
      Matrix m = new Matrix();
      // Each sticker or text view is drawn with its own matrix followed by the same shift and
      // scale as the image; other child types are skipped. Text without a transform uses the
      // identity matrix.
      for (int i = 0; i < textAndStickerViewContainer.getChildCount(); i++) {
        m.reset();
        View view = textAndStickerViewContainer.getChildAt(i);

        if (view instanceof StickerItemView) {
          StickerItemView stickerView = (StickerItemView) view;
          StickerData sticker = stickerView.getStickerData();
          m.set(sticker.getMatrix());
          m.postTranslate(-boxX, -boxY);
          m.postScale(scale, scale);
          canvas.setMatrix(m);
          final Bitmap stickerBitmap = stickerView.stickerBitmap;
          if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
            canvas.drawBitmap(stickerBitmap, sticker.left, sticker.top, stickerView.stickerPaint);
          }
        } else if (view instanceof TextItemView) {
          TextData text = ((TextItemView) view).getTextData();
          if (text.hasTransform()) {
            m.set(text.getTransform());
          }
          m.postTranslate(-boxX, -boxY);
          m.postScale(scale, scale);
          canvas.setMatrix(m);
          TextStickerManager.drawText(canvas, text, screenWidth);
        }
      }

      // PNG is used when either paint is translucent, so the transparency survives; otherwise JPEG
      // at quality 90.
      boolean savePng = editorView.overlayPaint.getAlpha() < 255 || editorView.framePaint.getAlpha() < 255;
      String outputPath = Environment.getExternalStorageDirectory().toString()
          + getString(R.string.directory) + String.valueOf(System.currentTimeMillis())
          + (savePng ? ".png" : ".jpg");

      // The target folder is created first; try-with-resources closes the stream whether the write
      // succeeds or fails.
      new File(outputPath).getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(outputPath)) {
        if (savePng) {
          result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
          result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        out.flush();
      } catch (FileNotFoundException e) {
        // A failed write returns null in place of the path.
        e.printStackTrace();
        outputPath = null;
      } catch (IOException e) {
        e.printStackTrace();
        outputPath = null;
      }
      // The result bitmap is recycled whatever the outcome; only the path is returned.
      result.recycle();
      result = null;

      return outputPath;
    }

    float getRotationDegrees(Matrix matrix) {
      float[] values = new float[9];
      matrix.getValues(values);
      // Computes atan2 of MSKEW_X over MSCALE_X, rounded to whole degrees; a uniform scale cancels
      // out. For a matrix made only by postRotate(30), MSKEW_X is -sin 30°, so this returns -30.
      return Math.round(Math.atan2(values[1], values[0]) * (180 / Math.PI));
    }

    /**
     * Touch handling
     */
    private class ScaleGestureHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
      /**
       * Each event's factor is clamped to 0.1 to 5 and applied around the mask's center on screen.
       * Returning true makes the detector measure the next factor from this event.
       */
      @Override public boolean onScale(ScaleGestureDetector detector) {
        //calculate appropriate scale value to not scale image too small
        float c;
        float scale;
        float[] center;
        if (detector.isInProgress()) {
          center = getImageCenter();
          c = detector.getScaleFactor();
          scale = Math.max(0.1f, Math.min(c, 5.0f));
          transformMatrix.postScale(scale, scale, center[0], center[1]);
        } else {
          center = getImageCenter();
          c = detector.getScaleFactor();
          scale = Math.max(0.1f, Math.min(c, 5.0f));
          transformMatrix.postScale(scale, scale, center[0], center[1]);
        }
        syncMatrix();
        invalidate();

        return true;
      }
    }

    public void cropEditorBitmap(int x, int y, int width, int height) {

      Bitmap uncroppedBitmap = originalBitmap;
      // The width and height arguments are treated as right and bottom edges and clamped to the
      // image. For x 100, y 50, 900 and 700 on an 800x600 image, the crop is 700x550 starting at
      // (100, 50); an empty crop returns unchanged.
      int right = width;
      int bottom = height;

      if (right > imageWidth) right = (int) imageWidth;
      if (bottom > imageHeight) bottom = (int) imageHeight;
      width = right - x;
      height = bottom - y;
      if (width <= 0 || height <= 0) return;

      // Below API 12 the copy goes through translateBitmap instead of createBitmap.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
        originalBitmap = FrameActivity.translateBitmap(uncroppedBitmap, x, y, width, height, false);
      } else {
        originalBitmap = Bitmap.createBitmap(uncroppedBitmap, x, y, width, height);
      }

      // createBitmap may hand back the source itself when the region covers all of it, so
      // recycling is skipped then.
      if (uncroppedBitmap != originalBitmap) {
        uncroppedBitmap.recycle();
      }
      // The effect has the photo's size and takes the same crop.
      if (effectBitmap != null && !effectBitmap.isRecycled()) {
        effectBitmap = Bitmap.createBitmap(effectBitmap, x, y, width, height);
      }

      // After cropping, the size, bounds and guides are refreshed, and applyTransform(0) refits
      // the photo and the stickers.
      imageHeight = originalBitmap.getHeight();
      imageWidth = originalBitmap.getWidth();

      editorBounds.set(0, 0, imageWidth, imageHeight);

      updateLayoutSize();
      resetPaths();
      applyTransform(0);
    }

    /**
     * Id of the pointer that drives dragging; it is cleared on up or cancel.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * Keeps a copy of the settings in the activity so applyEffectAdjust can pass them back to the
     * fragment.
     */
    void setSquareArtData(SquareArtData data) {
      squareArtData = new SquareArtData(data);
    }

    private RotationGesture rotationGesture;

    @Override public boolean onTouchEvent(MotionEvent ev) {

      // Both detectors see every event before the frame check. When no frame is chosen, returning
      // false for ACTION_DOWN means the rest of that gesture is not delivered to this view.
      scaleDetector.onTouchEvent(ev);
      rotationGesture.onTouchEvent(ev);

      if (selectedFrame == 0) return false;
      final int action = ev.getAction();
      switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          final float downX = ev.getX();
          final float downY = ev.getY();
          touchStartX = downX;
          touchStartY = downY;
          mActivePointerId = ev.getPointerId(0);
          // A touch that starts outside the mask's screen bounds sets isOutsideTouch, so moves in
          // that gesture are ignored.
          if (downX < backgroundBounds.left || downX > backgroundBounds.right
              || downY < backgroundBounds.top || downY > backgroundBounds.bottom) {
            isOutsideTouch = true;
          } else {
            isOutsideTouch = false;
          }
          break;
        case MotionEvent.ACTION_MOVE:

          if (isOutsideTouch) return false;
          int pointerIndex = ev.findPointerIndex(mActivePointerId);
          final float moveX = ev.getX(pointerIndex);
          final float moveY = ev.getY(pointerIndex);
          // Moves by the distance since the last event and then stores the new point, so steps add
          // up. For example, going from (100,200) to (110,195) translates by (10,-5).
          transformMatrix.postTranslate(moveX - touchStartX, moveY - touchStartY);
          syncMatrix();
          touchStartX = moveX;
          touchStartY = moveY;
          invalidate();
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          mActivePointerId = MotionEvent.INVALID_POINTER_ID;
          snapped = false;
          break;
        case MotionEvent.ACTION_POINTER_UP:
          // Clearing lastAngle makes the next rotation start from a zero angle. If the lifted
          // finger was the drag pointer, dragging carries on with the other finger from its
          // current position.
          lastAngle = 0f;
          snapped = false;
          final int upPointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
              >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
          final int pointerId = ev.getPointerId(upPointerIndex);
          if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = (upPointerIndex == 0 ? 1 : 0);
            touchStartX = ev.getX(newPointerIndex);
            touchStartY = ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
          }
          break;
      }
      // Every handled event refreshes the stickers, including rotation done through the listener.
      applyMatrixToStickers(buildEditorMatrix());
      this.postInvalidate();
      return true;
    }

    /**
     * Negative values are clamped to 0. A new radius rebuilds effectBitmap from the photo,
     * replacing any square-art result; the same radius does nothing.
     */
    public void setBlurRadius(int progress) {
      if (progress < 0) progress = 0;
      if (blurRadius != progress) {
        BlurFactor parameters = new BlurFactor();
        parameters.width = originalBitmap.getWidth();
        parameters.height = originalBitmap.getHeight();
        parameters.radius = progress;

        effectBitmap = Blur.of(FrameActivity.this.context, originalBitmap, parameters);
        blurRadius = progress;
        this.postInvalidate();
      }
    }

    /**
     * Scales the overlay to fitWidth and checks whether its height still fits. For a 1000x1500
     * overlay on a 1080 px width, the scale is 1.08 and the height 1620; with 1400 px available
     * this returns false, so the frame is fitted by height. frameOverlayBitmap must be set.
     */
    public boolean isFitWidth() {
      float frameScale = fitWidth / frameOverlayBitmap.getWidth();
      float fitHeight = frameScale * frameOverlayBitmap.getHeight();
      return availableHeight >= fitHeight;
    }

    /**
     * lastAngle is the gesture angle at the last applied step; snapThreshold is the snap distance
     * in degrees.
     */
    float lastAngle = 0;
    float snapThreshold = 4f;
    boolean snapped = false;

    RotationGesture.RotationListener rotateListener =
      new RotationGesture.RotationListener() {
        @Override public void onRotate(RotationGesture gesture) {
          float angle = gesture.getAngle();
          float currentRotation = getRotationDegrees(transformMatrix);
          // While the photo sits exactly on a right angle, gesture changes under 4° from lastAngle
          // are held back. lastAngle is not updated then, so small moves add up until they pass
          // the threshold.
          if ((currentRotation == 0f
            || currentRotation == 90f
            || currentRotation == 180f
            || currentRotation == -180f
            || currentRotation == -90f)
            && Math.abs(lastAngle - angle) < snapThreshold) {
            // hold the image on a right angle while the gesture stays close to it
            snapped = true;
            return;
          }
          // Predicts the rotation after this step, and snapped is then set only to show the
          // guides. Starting at 0 with lastAngle 0, an angle of 5 predicts 5, so nothing snaps and
          // the photo turns by -5, which getRotationDegrees reports as 5.
          if (Math.abs(currentRotation - lastAngle + angle) < snapThreshold
            || Math.abs((90 - (currentRotation - lastAngle + angle))) < snapThreshold
            || Math.abs((180 - (currentRotation - lastAngle + angle))) < snapThreshold
            || Math.abs((-180 - (currentRotation - lastAngle + angle))) < snapThreshold
            || Math.abs((-90 - (currentRotation - lastAngle + angle))) < snapThreshold) {
            snapped = true;
          } else {
            snapped = false;
          }
          PointF center = getCenterPoint();
          transformMatrix.postRotate(lastAngle - angle, center.x, center.y);
          lastAngle = angle;
          invalidate();
        }
      };
    PointF centerPointF = new PointF();
    float[] centerBuffer = new float[2];

    /**
     * Maps the photo's center through transformMatrix and returns one shared PointF that each call
     * overwrites.
     */
    PointF getCenterPoint() {
      if (centerPointF == null) {
        centerPointF = new PointF();
      }
      if (centerBuffer == null) {
        centerBuffer = new float[2];
      }
      float centerY = imageHeight / 2;
      float centerX = imageWidth / 2;
      centerBuffer[0] = centerX;
      centerBuffer[1] = centerY;
      transformMatrix.mapPoints(centerBuffer);
      centerPointF.set(centerBuffer[0], centerBuffer[1]);
      return centerPointF;
    }

    boolean isOutsideTouch = true;

    /**
     * 0 resets the transform, 1 fills the background, 2 and 3 rotate right and left,
     * 4 and 5 flip horizontally and vertically
     */
    public void applyTransform(int orientation) {
      // The center is taken before any change, so rotations and flips pivot on the photo's current
      // screen center. Codes not listed change nothing but still refresh the stickers and the
      // view.
      PointF center = getCenterPoint();
      if (orientation == 0) {
        resetTransform();
      } else if (orientation == 1) {
        setTransform(transformMatrix, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
      }
      else {
        if (orientation == 3) {
          rotationDegrees -= 90;
          transformMatrix.postRotate(-90, center.x, center.y);
        } else if (orientation == 2) {
          rotationDegrees += 90;
          transformMatrix.postRotate(90, center.x, center.y);
        } else if (orientation == 4) {
          transformMatrix.postScale(-1, 1, center.x, center.y);
        }
        else if (orientation == 5) {
          transformMatrix.postScale(1, -1, center.x, center.y);
        }
      }
      applyMatrixToStickers(buildEditorMatrix());
      this.postInvalidate();
    }

    float[] matrixValues = new float[9];

    public void resetTransform() {
      // Does nothing until the photo, mask and backdrop all exist; onCreate ensures this by
      // decoding the frame before EditorView is built.
      if (backgroundBitmap == null || originalBitmap == null || sourceBitmap == null) return;
      updateLayoutSize();

      rotationDegrees = 0;
      fitWidth = screenWidth;

      // The scale at which the photo covers the mask. A 1200x900 photo on a 600x800 mask gives
      // max(0.5, 0.889) = 0.889, about 1067x800.
      float fillScale = Math.max(
          backgroundBitmap.getWidth() / (float) originalBitmap.getWidth(),
          backgroundBitmap.getHeight() / (float) originalBitmap.getHeight());

      float toolHeight = footerHeight == 0 ?
          getResources().getDimension(R.dimen.header_height) : footerHeight;
      // The space left for the frame: screen height less padding, the banner, the header and the
      // footer, or the header height again while the footer is unmeasured.
      availableHeight = screenHeight -
          getResources().getDimension(R.dimen.frame_editor_padding_bitmap)
          - navBarHeight
          - getResources().getDimension(R.dimen.header_height) - toolHeight;

      if (isFitWidth()) {
        frameScale = fitWidth / frameOverlayBitmap.getWidth();
        originX = (int) ((screenWidth - viewWidth) / 2.0f);
      } else {
        frameScale = availableHeight / frameOverlayBitmap.getHeight();
        originX = screenWidth / 2f - frameOverlayBitmap.getWidth() * frameScale / 2;
      }

      // Centers the overlay vertically in the screen height plus half the banner height.
      originY = ((screenHeight + navBarHeight) / 2f) - frameOverlayBitmap.getHeight() * frameScale / 2;

      // Without a frame, the photo is fitted inside the view and placed below topPadding. With a
      // frame it is scaled to cover the mask, then scaled by frameScale and moved to the mask's
      // corner.
      if (selectedFrame == 0) {
        float viewW = originalBitmap.getWidth();
        float viewH = originalBitmap.getHeight();
        float bitmapScale = Math.min(viewWidth / viewW, viewHeight / viewH);
        if(transformMatrix==null)
          transformMatrix = new Matrix();
        transformMatrix.reset();
        transformMatrix.postScale(bitmapScale, bitmapScale);
        transformMatrix.postTranslate((viewWidth - viewW * bitmapScale) / 2,
                topPadding + (viewHeight - viewH * bitmapScale) / 2);
      } else {
        if(transformMatrix==null)
          transformMatrix = new Matrix();
        transformMatrix.reset();
        transformMatrix.postScale(fillScale, fillScale);
      }

      // Half the photo's overhang past the mask, in mask pixels. In the 1067-wide example over a
      // 600-wide mask this is about -233.
      float transY = -(fillScale * originalBitmap.getHeight() - backgroundBitmap.getHeight()) / 2;
      float transX = -(fillScale * originalBitmap.getWidth() - backgroundBitmap.getWidth()) / 2;

      backgroundMatrix = new Matrix();
      backgroundMatrix.reset();
      backgroundMatrix.postScale(frameScale, frameScale);
      backgroundMatrix.postTranslate(originX, originY);

      float sourceScale = fitWidth / sourceBitmap.getWidth();
      frameMatrix = new Matrix();
      frameMatrix.reset();
      frameMatrix.postScale(sourceScale, sourceScale);
      frameMatrix.postTranslate(originX, originY);

      stickerMatrix = new Matrix();
      stickerMatrix.reset();
      stickerMatrix.postScale(frameScale, frameScale);
      if(selectedFrame != 0){
        transformMatrix.postScale(frameScale,frameScale);
      }

      // The frame item's offsets are in overlay pixels, so they are scaled before being added to
      // the origin.
      float frameLeft = originX + frameItems.get(selectedFrame).offsetX * frameScale;
      float frameTop = originY + frameItems.get(selectedFrame).offsetY * frameScale;
      stickerMatrix.postTranslate(frameLeft, frameTop);
      if(selectedFrame != 0) {
        transformMatrix.postTranslate(frameLeft + transX, frameTop + transY);
      }

      // The mask's rectangle on screen, used for touch hit tests and as the pinch center.
      backgroundBounds.set(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
      stickerMatrix.mapRect(backgroundBounds);

      applyMatrixToStickers(buildEditorMatrix());

      transformMatrix.getValues(matrixValues);
    }

    /**
     * Resets the guides because callers may have changed the image size.
     */
    void updateLayoutSize() {
      viewWidth = screenWidth;
      viewHeight = screenHeight - bottomPadding;
      resetPaths();
    }

    private RectF editorBounds = new RectF();

    /**
     * bounds of the background bitmap on screen, touches outside it are ignored
     **/
    RectF backgroundBounds = new RectF();
    float snapStep = 0.05f;

    /**
     * Scales the content to fill the view and centers it relative to the frame origin
     */
    void setTransform(Matrix matrix, float contentWidth, float contentHeight) {
      matrix.reset();
      //scale content image to fill the layout size
      float frameScale = Math.max(viewWidth / contentWidth, viewHeight / contentHeight);
      //center the scaled content, offset by the frame origin
      float transX = originX + (viewWidth - contentWidth * frameScale) / 2;
      float transY = originY + (viewHeight - contentHeight * frameScale) / 2;
      matrix.postScale(frameScale, frameScale);
      matrix.postTranslate(transX, transY);
    }

    /**
     * Maps the mask's center to the screen and returns one shared array that each call overwrites.
     */
    float[] getImageCenter() {
      centerPoint[0] = backgroundBitmap.getWidth() / 2f;
      centerPoint[1] = backgroundBitmap.getHeight() / 2f;
      stickerMatrix.mapPoints(centerPoint);
      return centerPoint;
    }
  }


  //endregion

  private Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;


  private float navBarHeight;
  private int footerHeight;


  private InterstitialAd interstitialAd;


  class FrameSelectListener implements FrameAdapter.SelectListener {
    /**
     * A programmatic selection of the current frame is ignored, while a user click always
     * reselects and so resets the transform.
     */
    @Override public void onSelect(int pos, boolean fromUserClick) {
      if (selectedFrame != pos || fromUserClick) {
        selectFrame(pos);
      }
    }
  }

  class ChildChangeListener implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Every child added to the container gets a touch-up callback, so a sticker records the editor
     * matrix each time the user lets go of it.
     */
    @Override public void onChildViewAdded(View parent, View child) {
      ((StickerView) child).setOnDecorateViewTouchUp(new TouchUpListener());
    }

    @Override public void onChildViewRemoved(View parent, View child) {
    }

    class TouchUpListener implements StickerView.TouchUpCallback {
      @Override public void onTouchUp(CanvasState data) {
        // Saves the current editor matrix into the sticker's state; applyMatrixToStickers combines
        // that saved transform with later editor moves.
        data.setTransform(buildEditorMatrix());
      }
    }
  }
}
