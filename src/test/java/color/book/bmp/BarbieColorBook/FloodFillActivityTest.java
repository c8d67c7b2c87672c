/*
 * Drives FloodFillActivity through touches and button clicks on the picture that
 * AppTest.openPicture opens. Before each test, AsyncTasks are set to run on the calling thread and
 * the centre of the image view is recorded. The tests rely on that picture having a shape at its
 * centre whose colour differs from a ground that reaches x = 5 on both sides. Red is the starting
 * colour, as the dialog test confirms. The last test runs FloodFillTask directly on a small
 * bitmap.
 */
package color.book.bmp.BarbieColorBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.ColorWheel;
import unnamed.FloodFillTask;

@RunWith(RobolectricTestRunner.class)
public class FloodFillActivityTest {
    FloodFillActivity activity;
    int centreX, centreY;

    @Before
    public void openTheCircle() {
        // Fills run at once, so a test sees them after the main looper runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = AppTest.openPicture();
        idle();
        // The centre is read after idle, once layout has given the image view its size.
        centreX = activity.imageView.getWidth() / 2;
        centreY = activity.imageView.getHeight() / 2;
    }

    static void idle() {
        // Runs every message queued on the main looper, including onPostExecute redraws and posted
        // click work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are 0. The idle after each event lets the activity
        // finish handling one touch before the next arrives.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    void tap(float x, float y) {
        touch(activity.imageView, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.imageView, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void aTapFillsTheTouchedRegionOnly() {
        int shape = activity.bitmap.getPixel(centreX, centreY);
        // x = 5 lies on the ground. 2 * centreX - 5 is the mirrored point near the right edge (395
        // for a view 400 wide), so the fill must have spread around the shape while leaving the
        // shape itself alone.
        tap(5, centreY);
        assertEquals(Color.RED, activity.bitmap.getPixel(5, centreY));
        assertEquals(Color.RED, activity.bitmap.getPixel(2 * centreX - 5, centreY));
        assertEquals(shape, activity.bitmap.getPixel(centreX, centreY));
        tap(centreX, centreY);
        assertEquals(Color.RED, activity.bitmap.getPixel(centreX, centreY));
    }

    @Test
    public void afterADragATapFillsTheRegionUnderTheFinger() {
        // A move of 30 pixels between down and up is a drag, not a tap. Afterwards a tap at
        // centreX + 30 lands on the shape that was at the bitmap's centre, so taps are mapped back
        // through the drag offset.
        touch(activity.imageView, MotionEvent.ACTION_DOWN, 100, centreY);
        touch(activity.imageView, MotionEvent.ACTION_MOVE, 130, centreY);
        touch(activity.imageView, MotionEvent.ACTION_UP, 130, centreY);
        int ground = activity.bitmap.getPixel(5, centreY);
        tap(centreX + 30, centreY);
        assertEquals(Color.RED, activity.bitmap.getPixel(centreX, centreY));
        // Left of the moved picture is outside it: nothing is filled.
        tap(10, centreY);
        assertEquals(ground, activity.bitmap.getPixel(5, centreY));
    }

    AlertDialog colourDialog() {
        activity.findViewById(R.id.ll_color_pallete).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Touches the dialog's wheel below its centre and gives the wheel back. */
    static ColorWheel touchWheel(AlertDialog dialog) {
        // android.R.id.custom is the frame holding the dialog's own layout, and the colour wheel
        // is the first child of that layout.
        ViewGroup custom = dialog.findViewById(android.R.id.custom);
        ColorWheel wheel = (ColorWheel) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() * 0.9f);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, wheel.getHeight() * 0.9f);
        return wheel;
    }

    @Test
    public void theColourPickedInTheDialogFillsAndCancelKeepsTheOldOne() {
        AlertDialog dialog = colourDialog();
        touchWheel(dialog);
        // Cancelling after the wheel has changed must leave the selected colour as it was.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.RED, activity.selectedColor);

        dialog = colourDialog();
        int picked = touchWheel(dialog).getColor();
        assertNotEquals(Color.RED, picked);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(picked, activity.selectedColor);
        // The colour preview shows the picked colour as a ColorDrawable background.
        assertEquals(picked, ((ColorDrawable) activity.colorShowView.getBackground()).getColor());
        tap(5, centreY);
        assertEquals(picked, activity.bitmap.getPixel(5, centreY));
    }

    @Test
    public void saveAddsThePictureAsItIsNowToTheGallery() {
        // savedBitmap is compared after each save: it holds red after a fill, and the ground
        // colour again after a reset.
        int ground = activity.bitmap.getPixel(5, centreY);
        activity.findViewById(R.id.ll_save).performClick();
        // The first insert made by a save goes into the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("Save to Gallery", ShadowToast.getTextOfLatestToast());
        tap(5, centreY);
        activity.findViewById(R.id.ll_save).performClick();
        assertEquals(Color.RED, activity.savedBitmap.getPixel(5, centreY));
        activity.findViewById(R.id.ll_repeat).performClick();
        idle();
        activity.findViewById(R.id.ll_save).performClick();
        assertEquals(ground, activity.savedBitmap.getPixel(5, centreY));
    }

    @Test
    public void whenTheGalleryRefusesThePictureSaveAndShareSaySo() {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Ids start at 1, so the save and then the share get content URIs ending in 1 and 2.
        // Opening an output stream on either one throws, so both writes fail.
        resolver.setNextDatabaseIdForInserts(1);
        for (int id = 1; id <= 2; id++)
            resolver.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                    () -> { throw new IllegalStateException("no room"); });
        activity.findViewById(R.id.ll_save).performClick();
        assertEquals("Could not save to Gallery", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.findViewById(R.id.ll_share).performClick();
        // When storing fails, no chooser is started and the same failure toast is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not save to Gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheStoredPicture() {
        activity.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stored = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stored.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void resetBringsTheOriginalPictureBack() {
        int ground = activity.bitmap.getPixel(5, centreY);
        tap(5, centreY);
        // ll_repeat reloads the original picture. Idle lets that reload, and any redraw it posts,
        // finish.
        activity.findViewById(R.id.ll_repeat).performClick();
        idle();
        assertEquals(ground, activity.bitmap.getPixel(5, centreY));
    }

    @Test
    public void aFillStopsAtOtherColoursAndTheSameColourChangesNothing() {
        // A 4 by 3 white bitmap split by a black column at x = 1: column 0 is cut off from columns
        // 2 and 3.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 3; y++)
            bitmap.setPixel(1, y, Color.BLACK);
        ImageView view = new ImageView(activity);
        // The first task returns at once because the two colours are equal. The second fills only
        // column 0 from (0, 1), since the black column stops it before x = 3.
        new FloodFillTask(bitmap, new Point(0, 1), Color.WHITE, Color.WHITE, view).execute();
        new FloodFillTask(bitmap, new Point(0, 1), Color.WHITE, Color.RED, view).execute();
        idle();
        for (int y = 0; y < 3; y++) {
            assertEquals(Color.RED, bitmap.getPixel(0, y));
            assertEquals(Color.BLACK, bitmap.getPixel(1, y));
            assertEquals(Color.WHITE, bitmap.getPixel(3, y));
        }
    }
}
