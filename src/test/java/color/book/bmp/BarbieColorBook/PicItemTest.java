/*
 * Tests for the PicItem list screen. They check how the pictures of the Barbie asset folder are
 * split into rows and columns, that a tap opens the matching picture, that a very narrow list has
 * no rows, and how CustomSquareLayout measures. start and photo are also used by AppTest to reach
 * the picture screen.
 */
package color.book.bmp.BarbieColorBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PicItemTest {

    static PicItem start() {
        PicItem activity = Robolectric.buildActivity(PicItem.class).setup().get();
        // Idling runs posted work, so rows exist before a test reads the list's children.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View photo(PicItem activity, int row, int column) {
        ListView list = activity.findViewById(R.id.list_album);
        // Each child of the list is one row, and each child of a row is one photo item.
        return ((ViewGroup) list.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void picturesShowInRowsOfAsManyColumnsAsTheListHasRoomFor() throws Exception {
        PicItem activity = start();
        ListView list = activity.findViewById(R.id.list_album);
        Resources resources = activity.getResources();
        int spacing = resources.getDimensionPixelSize(R.dimen.photo_spacing);
        // The expected column count is list width / (photo size + spacing). For example, 1080 /
        // (300 + 20) gives 3 columns.
        int columns = list.getWidth() / (resources.getDimensionPixelSize(R.dimen.photo_size) + spacing);
        int pictures = activity.getAssets().list("Barbie").length;
        assertEquals((pictures + columns - 1) / columns, list.getChildCount());
        assertEquals(columns, ((ViewGroup) list.getChildAt(0)).getChildCount());
        View photo = photo(activity, 0, 0);
        // The photo grows to fill its column minus the spacing, so with 1080 and 3 columns it is
        // 360 - 20 = 340 wide, not photo_size.
        assertEquals(list.getWidth() / columns - spacing, photo.getWidth());
        assertEquals(photo.getWidth(), photo.getHeight());
        assertNotNull(((ImageView) ((ViewGroup) photo).getChildAt(0)).getDrawable());
    }

    @Test
    public void tappingAPhotoOpensThatPicture() throws Exception {
        PicItem activity = start();
        String[] names = activity.getAssets().list("Barbie");
        int columns = ((ViewGroup) ((ListView) activity.findViewById(R.id.list_album)).getChildAt(0)).getChildCount();
        // A photo's name index is row * columns + column, so row 0, column 1 opens names[1] and
        // row 1, column 0 opens names[columns].
        photo(activity, 0, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloodFillActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Barbie/" + names[1], intent.getStringExtra(FloodFillActivity.EXTRA_IMAGE_PATH));
        photo(activity, 1, 0).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Barbie/" + names[columns], intent.getStringExtra(FloodFillActivity.EXTRA_IMAGE_PATH));
    }

    @Test
    @Config(qualifiers = "w80dp")
    public void aListNarrowerThanOnePhotoAndItsSpacingHasNoRows() {
        // The w80dp qualifier makes the list narrower than one photo plus its spacing, so no
        // column fits and getCount gives 0.
        ListView list = start().findViewById(R.id.list_album);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void squareLayoutIsAsHighAsWideUnlessCapped() {
        CustomSquareLayout layout = (CustomSquareLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.picphoto_item, null);
        // With an exact width and an unspecified height, the layout takes its height from the
        // width: 300 by 300.
        int width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        layout.measure(width, MeasureSpec.UNSPECIFIED);
        assertEquals(300, layout.getMeasuredHeight());
        layout.layout(0, 0, 300, 300);
        assertEquals(300, layout.getChildAt(0).getHeight());
        // After a cap of 120, the width stays 300 and the height stops at 120. The child is laid
        // out at that full capped height.
        layout.setMaxHeight(120);
        layout.measure(width, MeasureSpec.UNSPECIFIED);
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(120, layout.getMeasuredHeight());
        layout.layout(0, 0, 300, 120);
        assertEquals(120, layout.getChildAt(0).getHeight());
    }
}
