/*
 * Recolours, in place, the connected region of one colour that contains a given point.
 * doInBackground copies the bitmap into an int array and floods it breadth first: fill recolours a
 * pixel and queues its index at the same moment, so the recoloured pixel no longer matches
 * targetColor and no index is queued twice. The finished array is written back into the same
 * bitmap. onPostExecute then asks the ImageView to redraw. setPixels needs a mutable bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.ArrayDeque;

/**
 * In the background, gives the region of targetColor pixels joined to the point (through its
 * four neighbours) the replacement colour in the bitmap itself; the ImageView then shows it.
 */
public class FloodFillTask extends AsyncTask<Void, Void, Void> {
    private final Bitmap bitmap;
    private final Point point;
    private final int targetColor;
    private final int replacementColor;
    private final ImageView imageView;

    public FloodFillTask(Bitmap bitmap, Point point, int targetColor, int replacementColor, ImageView imageView) {
        this.bitmap = bitmap;
        this.point = point;
        this.targetColor = targetColor;
        this.replacementColor = replacementColor;
        this.imageView = imageView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Filling with the colour already there would find no end.
        if (targetColor == replacementColor)
            return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        // Pixels are stored row by row, so the point (3, 2) in a bitmap 10 wide starts at index 2
        // * 10 + 3 = 23.
        fill(pixels, point.y * width + point.x, queue);
        while (!queue.isEmpty()) {
            int i = queue.poll();
            // The column is derived from the index. For 23 it is 3. The edge checks use it so that
            // i - 1 or i + 1 cannot wrap onto the end of the neighbouring row.
            int x = i % width;
            if (x > 0) fill(pixels, i - 1, queue);
            if (x < width - 1) fill(pixels, i + 1, queue);
            // Indices below width lie in the top row, which has no pixel above it.
            if (i >= width) fill(pixels, i - width, queue);
            if (i + width < pixels.length) fill(pixels, i + width, queue);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return null;
    }

    private void fill(int[] pixels, int i, ArrayDeque<Integer> queue) {
        // Matching is exact on the whole ARGB value, so an anti-aliased edge pixel that differs
        // only slightly stops the fill.
        if (pixels[i] == targetColor) {
            pixels[i] = replacementColor;
            queue.add(i);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // This also runs when the fill returned early with equal colours, so the view redraws even
        // when nothing changed.
        imageView.invalidate();
    }
}
