/*
 * Shows one coloring image from the app's assets and lets the user flood-fill its regions with a
 * chosen color. onCreate loads the image, then posts runnables that copy the view into an editable
 * bitmap and fit it with a matrix. The touch listener and those runnables share three matrices:
 * startMatrix holds the transform at gesture start, currentMatrix is rebuilt from it on each move,
 * and displayMatrix mirrors the screen so a tap can be mapped back to bitmap pixels. Save and
 * share write the view's drawing cache to the media store, and repeat reloads the asset and resets
 * the matrices.
 */
package color.book.bmp.BarbieColorBook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AdLoadRequest;
import unnamed.BaseActivity;
import unnamed.ColorChangeListener;
import unnamed.ColorDialogBuilder;
import unnamed.ColorPickListener;
import unnamed.ColorSelectListener;
import unnamed.ColorWheel;
import unnamed.FloodFillTask;
import unnamed.FullScreenAd;
import unnamed.FullScreenAdListener;

public class FloodFillActivity extends BaseActivity {

	/** Image Path Extra */
	public static final String EXTRA_IMAGE_PATH = null;
	
	/**
	 * Set to this activity in onCreate.
	 */
	Context context;
	/**
	 * Editable copy of the view's drawing; flood fills write into it, and it is replaced each time
	 * the image is cached again.
	 */
	Bitmap bitmap;
	ImageView imageView;
	public ImageView colorShowView;

	// Scale Elements
	private float baseScale = 1f;
	private Matrix scaleMatrix = new Matrix();
	
	// Tap candidate tracking
	private boolean isTapCandidate = true;
	
	/**
	 * All three start out equal to the fitted matrix. They are set again together on each gesture
	 * start and after each fit or re-cache.
	 */
	Matrix currentMatrix = new Matrix();
	Matrix displayMatrix = new Matrix();
	Matrix startMatrix = new Matrix();
	int tapCount = 0;
	/**
	 * 0 means idle, 1 means a one-finger drag, and 2 means a two-finger pinch, as set in
	 * ImageTouchListener.
	 */
	int touchMode = 0;
	/**
	 * Multiplied on every pinch move but not read in the code shown.
	 */
	float totalScale = 1f;
	PointF downPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance when the pinch began; each move scales by the new distance divided by this
	 * one.
	 */
	float startDistance = 1f;
	/**
	 * Fill color for the next tap; colorShowView is kept in step through setColor.
	 */
	public int selectedColor = Color.RED;
	/**
	 * Relative asset path, read from the launching intent and used again by ReloadImageRunnable.
	 */
	private String assetPath = null;
	public Bitmap savedBitmap = null;
	/**
	 * Built once per activity from the current time, so every save and share from this screen uses
	 * the same title.
	 */
	String imageName;
	FullScreenAd interstitialAd;
	LinearLayout colorPaletteLayout, saveLayout, shareLayout, repeatLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flood_fill);
		context = this;
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The interstitial is only created when a network is up at this point; later uses wrap it
		// in try blocks so a missing ad does not stop the flow.
		if(isNetworkAvailable())
	        try {
	        	AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

	            // Begin loading the interstitial.
	            interstitialAd = new FullScreenAd(this);
	            interstitialAd.setUnitId(getResources().getString(R.string.interstitial_ad_id));
	            interstitialAd.load(adRequest);

	            interstitialAd.setListener(new FullScreenAdListener() {
	                @Override
	                public void onClosed() {
	                }

	                @Override
	                public void onFailed(int errorCode) {
	                }
	            });

	        } catch (Exception e) {

	        }
		
		// For example, a time of 1700000000000 ms gives "Image_1700000000000".
		imageName = "Image_" + String.valueOf(System.currentTimeMillis());
		colorPaletteLayout = findViewById(R.id.ll_color_pallete);
		saveLayout = findViewById(R.id.ll_save);
		shareLayout = findViewById(R.id.ll_share);
		repeatLayout = findViewById(R.id.ll_repeat);
		
		assetPath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		imageView = findViewById(R.id.floodfill);
		colorShowView = findViewById(R.id.showcolor);
		colorShowView.setBackgroundColor(selectedColor);
		// If the asset cannot be opened, the exception is caught below and the palette click
		// listener is not attached.
		try (InputStream in = getAssets().open(assetPath)) {
			imageView.setImageDrawable(Drawable.createFromStream(in, null));
			
			colorPaletteLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ColorDialogBuilder.with(FloodFillActivity.this)
					.title(R.string.color_dialog_title)
					.wheelType(ColorWheel.Type.FLOWER)
					.density(12)
					.changeListener(new ColorChangeListener() {
						@Override
						public void onColorChanged(int selectedColor) {
							Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
						}
					})
					.selectListener(new ColorSelectListener() {
						@Override
						public void onColorSelected(int i) {}
					})
					
					.positiveButton("ok", new ColorPickListener() {
						@Override
						public void onColorPicked(android.content.DialogInterface dialog, int selectedColor, Integer[] allColors) {
							// Only the picked color is kept; the list built from allColors is not
							// used after the loop.
							setColor(selectedColor);
							if (allColors != null) {
								StringBuilder sb = null;
								for (Integer color : allColors) {
									if (color == null)
										continue;
									if(sb == null)
										sb = new StringBuilder("Color List:");
									sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
								}
							}
						};
					}).negativeButton("cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
						};
					}).showSlider(true)
					.color(ContextCompat.getColor(FloodFillActivity.this, android.R.color.holo_blue_bright))
					.build().show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Posted so they run after layout, when the view has a size; the cache step runs first, so
		// the fit applies to the cached bitmap and not to the asset drawable.
		imageView.post(new CacheIfEmptyRunnable());
		imageView.post(new InitialFitRunnable());
		
		
		// Handles pan, pinch and tap-to-fill.
		imageView.setOnTouchListener(new ImageTouchListener());
		
		saveLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(isNetworkAvailable())
		    			if(interstitialAd.isReady())
		    				interstitialAd.show();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
				
				// Captured on every save or share, so it holds the fills made since the last one.
				imageView.buildDrawingCache();
				savedBitmap = imageView.getDrawingCache();
				
				// insertImage returns the new content URI string, or null when the insert fails.
				if(MediaStore.Images.Media.insertImage(getContentResolver(), savedBitmap, imageName, null) != null)
					Toast.makeText(getApplicationContext(), "Save to Gallery", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getApplicationContext(), "Could not save to Gallery", Toast.LENGTH_SHORT).show();
				
			}
		});
		
		shareLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageView.buildDrawingCache();
				savedBitmap = imageView.getDrawingCache();
				String subject = "Here are some files";
				// The image must be in the media store first, because the share intent passes its
				// URI.
				String path = MediaStore.Images.Media.insertImage(getContentResolver(), savedBitmap, imageName, null);
				if(path == null){
					Toast.makeText(getApplicationContext(), "Could not save to Gallery", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent shareIntent = new Intent();
				// A single image is shared, so EXTRA_STREAM holds one Uri
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
				shareIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name) +"\n\n For More apps : http://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName());
				shareIntent.setType("image/*");
				startActivity(Intent.createChooser(shareIntent, "Choose an app to share with"));
			}
		});
		
		repeatLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets the scale type so the reloaded drawable is laid out fresh; the three
				// posted steps then run in order: reload the asset, cache it as a new bitmap
				// (dropping earlier fills), and refit the matrix.
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.post(new ReloadImageRunnable());
				imageView.post(new CacheBitmapRunnable());
				imageView.post(new FitMatrixRunnable());
			}
		});
	}
	
	/**
	 * Updates the fill color and its preview swatch together.
	 */
	private void setColor(int color) {
		selectedColor = color;
		colorShowView.setBackgroundColor(selectedColor);
    }
	
	/**
	 * Fits the image into the view and stores the resulting matrix.
	 */
	class InitialFitRunnable implements Runnable{
		@Override
		public void run() {
			int bmpW, bmpH;
			bmpW = imageView.getDrawable().getIntrinsicWidth();
			bmpH = imageView.getDrawable().getIntrinsicHeight();
			Matrix inMatrix = imageView.getImageMatrix();
			RectF inR = new RectF(0,0,bmpW,bmpH);
			RectF outR = new RectF(0,0, imageView.getWidth(), imageView.getHeight());
			// CENTER keeps the aspect ratio: a 200x100 image in a 400x400 view scales by 2 to
			// 400x200 and moves down 100 to be centered.
			inMatrix.setRectToRect(inR, outR, Matrix.ScaleToFit.CENTER);
			imageView.setImageMatrix(inMatrix);
			displayMatrix.set(inMatrix);
			currentMatrix.set(inMatrix);
			startMatrix.set(inMatrix);
		}
	}
	
	/**
	 * Caches the view's drawing into an editable bitmap if none exists yet.
	 */
	class CacheIfEmptyRunnable implements Runnable{
		@Override
		public void run() {
			// Runs only once per load; a later re-cache goes through CacheBitmapRunnable.
			if(bitmap == null){ // no bitmap cached yet
				currentMatrix.set(imageView.getImageMatrix());
				startMatrix.set(imageView.getImageMatrix());
				displayMatrix.set(imageView.getImageMatrix());
				imageView.setDrawingCacheEnabled(true);
				//update the drawing cache
				imageView.buildDrawingCache(true);
				// The drawing cache is copied into a new bitmap so it stays valid after the cache
				// is disabled on the next line.
				bitmap = Bitmap.createBitmap(imageView.getDrawingCache(true));
				imageView.setDrawingCacheEnabled(false);
				imageView.setImageBitmap(bitmap);
				// MATRIX scale type is needed for setImageMatrix calls from the touch listener to
				// take effect.
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
			}
		}
	}
	
	class ImageTouchListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()&MotionEvent.ACTION_MASK) {
	        // A new gesture starts as a possible tap; moving or adding a finger clears that.
	        case MotionEvent.ACTION_DOWN:
	        	isTapCandidate = true;
	        	//first cache current matrix
        		startMatrix.set(currentMatrix);
        		displayMatrix.set(currentMatrix);
	        	//record starting point(s)
	        	downPoint.set(event.getX(), event.getY());
	        	touchMode = 1;
	        	break;
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	// A second finger means this gesture can no longer fill.
	        	isTapCandidate = false;
	        	//record first starting distance between fingers
	        	startDistance = spacing(event);
	            //conditions to zoom
	            if (startDistance > 10f) {
	            	//cache the current matrix
	            	startMatrix.set(currentMatrix);
	            	displayMatrix.set(currentMatrix);
	            	//get midpoint between fingers
	            	computeMidpoint(midPoint,event);
	            	// The pinch starts only when the fingers are more than 10 px apart, which
	            	// keeps the later division by startDistance away from tiny values.
	            	touchMode = 2;
	            }
	            break;
	        case MotionEvent.ACTION_UP:
	        	touchMode = 0;
	        	break;
	        case MotionEvent.ACTION_POINTER_UP:
	        	touchMode = 0;
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	// Moving more than 2 px from the down point on either axis stops the gesture from
	        	// counting as a tap.
	        	if((Math.abs(event.getX()-downPoint.x) > 2f) || (Math.abs(event.getY()-downPoint.y) > 2f)){
	        		isTapCandidate = false;
	        	}
	        	if (touchMode==1){
	        		// Each move starts again from startMatrix and applies the full offset since
	        		// down, so the offsets do not add up from move to move.
	        		currentMatrix.set(startMatrix);
	        		displayMatrix.set(currentMatrix);
					currentMatrix.postTranslate(event.getX()-downPoint.x, event.getY()-downPoint.y);
					imageView.setImageMatrix(currentMatrix);
					displayMatrix.set(currentMatrix);
	                return true;
	        	} else if(touchMode==2){
	        		float newDist = spacing(event);
	        		if(newDist > 10f){
	        			currentMatrix.set(startMatrix);
	        			// For example, fingers that started 100 px apart and are now 150 px apart
	        			// give a scale of 1.5 around the midpoint.
	        			float scale = (newDist / startDistance);
	        			totalScale *= scale;
	        			currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						imageView.setImageMatrix(currentMatrix);
						displayMatrix.set(currentMatrix);
		                return true;
	        		}
	        	}
	        	break;
	        }
			// Fill is checked after the switch, so a tap both ends the drag mode and triggers the
			// fill.
			if(event.getAction()==MotionEvent.ACTION_UP){
				if(isTapCandidate){
					Point touchPoint = new Point();
					float[] coords = new float[2];
					coords[0] = event.getX();
					coords[1] = event.getY();
					Matrix invertMatrix = new Matrix();
					// The inverse maps view coordinates back to bitmap pixels: with scale 2 and
					// offset (10, 20), a tap at (110, 220) becomes pixel (50, 100). If the matrix
					// cannot be inverted, the raw view coordinates are used.
					if(displayMatrix.invert(invertMatrix))
						invertMatrix.mapPoints(coords);
					touchPoint.x = (int)coords[0];
					touchPoint.y = (int)coords[1];
					// A tap outside the bitmap makes getPixel throw; the catch keeps the touch
					// handler working.
					try {
						FloodFillTask bitmapFilling = new FloodFillTask(bitmap, touchPoint,
								bitmap.getPixel(touchPoint.x, touchPoint.y), selectedColor, imageView);
						bitmapFilling.execute();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			// Returning true keeps the view receiving the rest of the gesture's events.
			return true;
		}
		
	}
	
	
	/** Determine the space between the first two fingers */
    private float spacing(MotionEvent event) {
        // For example, fingers at (0, 0) and (30, 40) are 50 px apart.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
    
    /** Calculate the mid point of the first two fingers */
    private void computeMidpoint(PointF point, MotionEvent event) {
    		// For the same fingers the midpoint is (15, 20), the fixed point of the pinch scale.
    		float x = event.getX(0) + event.getX(1);
    		float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
    }
    /**
	 * Reload the original image from the assets.
	 */
	class ReloadImageRunnable implements Runnable{
		@Override
		public void run() {
			// Replaces the filled bitmap with a fresh drawable, which clears all fills.
			try (InputStream in = getAssets().open(assetPath)) {
				imageView.setImageDrawable(Drawable.createFromStream(in, null));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Cache the current matrix and replace the image with a bitmap of the drawing cache.
	 */
	class CacheBitmapRunnable implements Runnable{
		@Override
		public void run() {
			currentMatrix.set(imageView.getImageMatrix());
			startMatrix.set(imageView.getImageMatrix());
			displayMatrix.set(imageView.getImageMatrix());
			imageView.setDrawingCacheEnabled(true);
			//update the drawing cache
			imageView.buildDrawingCache(true);
			// Same snapshot as CacheIfEmptyRunnable, but it always runs, so the fresh asset
			// becomes the new editable bitmap.
			bitmap = Bitmap.createBitmap(imageView.getDrawingCache(true));
			imageView.setDrawingCacheEnabled(false);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
	}
	/**
	 * Fit the image into the view again and store the matrix.
	 */
	class FitMatrixRunnable implements Runnable{
		@Override
		public void run() {
			//reset for image dimensions
			int bmpW, bmpH;
			bmpW = imageView.getDrawable().getIntrinsicWidth();
			bmpH = imageView.getDrawable().getIntrinsicHeight();
			
			//set Matrix to fit view
			Matrix inMatrix = imageView.getImageMatrix();
			RectF inR = new RectF(0,0,bmpW,bmpH);
			RectF outR = new RectF(0,0, imageView.getWidth(), imageView.getHeight());
			// Same CENTER fit as InitialFitRunnable, so a reset image appears as it did on first
			// load.
			inMatrix.setRectToRect(inR, outR, Matrix.ScaleToFit.CENTER);
			imageView.setImageMatrix(inMatrix);
			displayMatrix.set(inMatrix);
			currentMatrix.set(inMatrix);
			startMatrix.set(inMatrix);
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
    	// The ad is shown before leaving when one is ready; any exception is caught so back
    	// navigation always proceeds.
    	try {
            if(isNetworkAvailable())
    			if(interstitialAd.isReady())
    				interstitialAd.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	super.onBackPressed();
    }
    
    /**
     * True only when there is an active network and it reports connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
