// Replaces the colour-picker library's listener: told of each colour the wheel or slider gives.
package unnamed;

public interface ColorChangeListener {
    void onColorChanged(int selectedColor);
}
