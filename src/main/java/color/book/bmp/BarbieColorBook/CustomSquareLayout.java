package color.book.bmp.BarbieColorBook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            LayoutParams p = (LayoutParams) v.getLayoutParams();
            if (p.height == LayoutParams.MATCH_PARENT) {
                // Swaps MATCH_PARENT for the concrete height before super positions the child.
                p.height = height;
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 300 with ratio 1.5 gives 450; ceil rounds fractional heights up.
        int height = (int)Math.ceil(heightRatio*width);
        // -1 means no cap.
        if (maxHeight != -1 && height > maxHeight) height = maxHeight;
        setMeasuredDimension(width, height);
    }
}
