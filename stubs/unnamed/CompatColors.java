// Replaces the colour-picker library's colour helper: reads a colour resource.
package unnamed;

import android.content.Context;

public class CompatColors {
    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
