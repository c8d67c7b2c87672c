// Replaces the colour-picker library's listener: told of the colour when a touch or slide ends.
package unnamed;

public interface ColorSelectListener {
    void onColorSelected(int selectedColor);
}
