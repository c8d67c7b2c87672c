// Replaces the colour-picker library's wheel view: a flower of coloured dots, hue going round
// the centre and saturation outwards in `density` rings; a touch picks the dot under it.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheel extends View {
    public enum Type { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 0f, 1f};
    private int density = 10;
    ColorChangeListener changeListener;
    ColorSelectListener selectListener;

    public ColorWheel(Context context) {
        super(context);
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    float getLightness() {
        return hsv[2];
    }

    void setLightness(float lightness) {
        hsv[2] = lightness;
        invalidate();
        changed(true);
    }

    /** The outer rings hold more dots, about one a ring's width apart. */
    private int dots(int ring) {
        return ring == 0 ? 1 : 6 * ring;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f;
        float step = radius / density;
        for (int ring = 0; ring < density; ring++) {
            for (int dot = 0; dot < dots(ring); dot++) {
                double angle = 2 * Math.PI * dot / dots(ring);
                paint.setColor(Color.HSVToColor(new float[] {
                        (float) Math.toDegrees(angle), ring / (density - 1f), hsv[2]}));
                canvas.drawCircle(radius + (float) (ring * step * Math.cos(angle)),
                        radius + (float) (ring * step * Math.sin(angle)),
                        step * (0.25f + 0.25f * ring / density), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = getWidth() / 2f;
        float dx = event.getX() - radius;
        float dy = event.getY() - radius;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) * density / radius));
        float hueStep = 360f / dots(ring);
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        hsv[0] = Math.round(angle / hueStep) * hueStep % 360;
        hsv[1] = ring / (density - 1f);
        invalidate();
        changed(event.getAction() == MotionEvent.ACTION_UP);
        return true;
    }

    private void changed(boolean selected) {
        if (changeListener != null)
            changeListener.onColorChanged(getColor());
        if (selected && selectListener != null)
            selectListener.onColorSelected(getColor());
    }
}
