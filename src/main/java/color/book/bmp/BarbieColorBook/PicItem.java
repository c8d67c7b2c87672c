/*
 * Shows the images in the "Barbie" assets folder as a list of photos and opens the chosen one for
 * coloring in FloodFillActivity. onCreate loads a banner and an interstitial when a network is up
 * and hides the banner when none is. It then builds the adapter from the folder listing and adds a
 * layout listener that sets the adapter's column count and item size once the list has a width. A
 * click passes the asset path "category/file" to the coloring screen.
 */
package color.book.bmp.BarbieColorBook;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.io.IOException;

import unnamed.AdLoadRequest;
import unnamed.BaseActivity;
import unnamed.FullScreenAd;
import unnamed.FullScreenAdListener;
import unnamed.PhotoListAdapter;

public class PicItem extends BaseActivity {
	FullScreenAd interstitialAd;
	AdView adView;
	
	private ListView listView;
	private String[] fileNames;
	private PhotoListAdapter adapter;
	private int photoSize;
	private int photoSpacing;
	String category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_select);
	    
	    // Show the Up button in the action bar.
	    getActionBar().setDisplayHomeAsUpEnabled(true);

	    adView = findViewById(R.id.adView);

	    // With no network the interstitial is never created; its later uses are inside try blocks.
	    if(isNetworkAvailable())
	        try {
	        	AdLoadRequest adRequest = new AdLoadRequest.Builder().build();

	            // Start loading the ad.
	        	adView.loadAd(adRequest);

	            // Begin loading your interstitial.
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
	    
	    else{
	    	adView.setVisibility(View.GONE);
	    }

		photoSize = getResources().getDimensionPixelSize(R.dimen.photo_size);
		photoSpacing = getResources().getDimensionPixelSize(R. dimen.photo_spacing);

		// Set the list view adapter.
		listView= findViewById(R.id.list_album);
		// Both the asset folder listed and the prefix of the path passed to FloodFillActivity.
		category = "Barbie";
		
		fileNames = listAssetFiles(category);
		adapter = new PhotoListAdapter(getApplicationContext(),
				R.layout.picphoto_item, fileNames, category);
		listView.setAdapter(adapter);
		listView.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener());
		listView.setOnItemClickListener(new ItemClickListener());
	}

	class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		@Override
		public void onGlobalLayout() {

			if (adapter.getColumnCount() == 0) {
				// The listener sets sizes only while the adapter reports zero columns. The integer
				// division already rounds down: a 1080 px list with 300 px photos and 20 px
				// spacing gives 3 columns.
				final int numOfColsToShow = (int) Math.floor(listView.getWidth()/ (photoSize+ photoSpacing));
				if (numOfColsToShow > 0) {
					// Remaining width is split evenly: 1080 / 3 - 20 gives 340 px per photo.
					final int photoSizToSet = (listView.getWidth() / numOfColsToShow)- photoSpacing;
					// Set the column numbers and size of the photo into the
					// adapter.
					adapter.setColumnCount(numOfColsToShow);
					adapter.setItemSize(photoSizToSet);
				}
			}

		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The interstitial is offered only when the item at position 7 is clicked; the
			// coloring screen opens for every item.
			if(isNetworkAvailable() && position == 7)
				try {
	    			if(interstitialAd.isReady()){
	    				interstitialAd.show();
	    			}
		        } catch (Exception e) {
		        	try {
						e.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
		        }
			Intent i = new Intent(PicItem.this, FloodFillActivity.class);
			// The key must match the one FloodFillActivity reads, and the path is relative to the
			// assets root.
			i.putExtra(FloodFillActivity.EXTRA_IMAGE_PATH, category+"/"+fileNames[position]);
			startActivity(i);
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
    private String[] listAssetFiles(String path) {

    	try {

    		// Lists the entries of the assets folder; an empty folder or an IOException makes the
    		// method return null.
    		String [] list = getAssets().list(path);
    		
    		if (list.length > 0) {
    		    // This is a folder
    			System.out.println(list.length);
    			return list;
    		}


    	} catch (IOException e) {
    		e.printStackTrace();
    	}

    	return null;

    }
    @Override
    public void onBackPressed() {
    	// Back shows a ready interstitial first; errors are caught so the activity still closes.
    	try {
            if(isNetworkAvailable())
    			if(interstitialAd.isReady())
    				interstitialAd.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	super.onBackPressed();
    }
    
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	
}
