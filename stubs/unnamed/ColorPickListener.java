// Replaces the colour-picker library's listener: told of the picked colour when OK is pressed.
package unnamed;

import android.content.DialogInterface;

public interface ColorPickListener {
    void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
