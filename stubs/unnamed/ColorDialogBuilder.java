// Replaces the colour-picker library's dialog builder: a dialog holding the colour wheel and,
// if asked for, a lightness slider, with OK and cancel buttons.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorWheel wheel;
    private boolean showSlider;

    private ColorDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        wheel = new ColorWheel(context);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder title(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    /** The flower wheel is the only one drawn. */
    public ColorDialogBuilder wheelType(ColorWheel.Type type) {
        return this;
    }

    public ColorDialogBuilder density(int density) {
        wheel.setDensity(density);
        return this;
    }

    public ColorDialogBuilder changeListener(ColorChangeListener listener) {
        wheel.changeListener = listener;
        return this;
    }

    public ColorDialogBuilder selectListener(ColorSelectListener listener) {
        wheel.selectListener = listener;
        return this;
    }

    public ColorDialogBuilder positiveButton(String text, final ColorPickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorPicked(dialog, wheel.getColor(), new Integer[] {wheel.getColor()});
            }
        });
        return this;
    }

    public ColorDialogBuilder negativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorDialogBuilder showSlider(boolean showSlider) {
        this.showSlider = showSlider;
        return this;
    }

    public ColorDialogBuilder color(int color) {
        wheel.setColor(color);
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(builder.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(wheel);
        if (showSlider) {
            SeekBar slider = new SeekBar(builder.getContext());
            slider.setProgress(Math.round(wheel.getLightness() * slider.getMax()));
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    wheel.setLightness(progress / (float) seekBar.getMax());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(slider);
        }
        return builder.setView(layout).create();
    }
}
