package color.book.bmp.BarbieColorBook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * This layout makes its height a constant multiple of its width, optionally capped
 * by a max height. Children whose height is MATCH_PARENT get the layout's height.
 */
public class CustomSquareLayout extends RelativeLayout {
    private float heightRatio = 1;
    private int maxHeight = -1;

    public CustomSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read without a namespace; if absent, the ratio stays 1 and the layout is square.
        heightRatio = attrs.getAttributeFloatValue(null, "heightRatio", 1f);
        maxHeight = -1;
    }

    /**
     * Force this layout to have a max height.
     */
    public void setMaxHeight(int height) {
        maxHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 300 with ratio 1.5 gives 450; ceil rounds fractional heights up.
        int height = (int)Math.ceil(heightRatio*width);
        // -1 means no cap.
        if (maxHeight != -1 && height > maxHeight) height = maxHeight;
        // Children are measured against this height, so MATCH_PARENT ones fill it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }
}
