/*
 * Robolectric tests that cross both screens. openPicture, also used by FloodFillActivityTest,
 * opens the list, taps its first photo and builds the picture screen from the intent the list
 * started. The tests check the replaced serif typeface on the picture screen, that Up and Back
 * finish either screen, and that the banner and interstitial depend on network connectivity.
 */
package color.book.bmp.BarbieColorBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static FloodFillActivity openPicture() {
        PicItem list = PicItemTest.start();
        PicItemTest.photo(list, 0, 0).performClick();
        // Building from the captured intent gives the picture screen the same extras that the
        // list's tap supplied.
        return Robolectric.buildActivity(FloodFillActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void serifTextsShowTheBundledFont() {
        FloodFillActivity activity = openPicture();
        // The static SERIF no longer equals what the serif family name creates, so it has been
        // swapped for another typeface.
        assertNotSame(Typeface.create("serif", Typeface.NORMAL), Typeface.SERIF);
        TextView save = (TextView) ((ViewGroup) activity.findViewById(R.id.ll_save)).getChildAt(0);
        assertSame(Typeface.SERIF, save.getTypeface());
    }

    @Test
    public void upAndBackLeaveBothScreens() {
        // There are four separate instances because finishing one cannot be undone: each screen
        // gets one Up test and one Back test.
        Activity[] screens = {PicItemTest.start(), openPicture(), PicItemTest.start(), openPicture()};
        screens[0].onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        screens[1].onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        screens[2].onBackPressed();
        screens[3].onBackPressed();
        for (Activity screen : screens)
            assertTrue(screen.isFinishing());
    }

    @Test
    public void onlineTheBannerStaysAndTheInterstitialIsMade() {
        PicItem activity = PicItemTest.start();
        // adView and interstitialAd are read straight from the activity's fields.
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void offlineTheBannerIsHiddenAndNoInterstitialIsMade() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity sees the device as offline before it is started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PicItem activity = PicItemTest.start();
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertNull(activity.interstitialAd);
    }
}
