package color.book.bmp.BarbieColorBook;

import android.app.Application;

import unnamed.FontReplacer;

public class MyApp extends Application {

	/**
	 * Runs before any activity, so every screen sees the replaced font.
	 */
	@Override
	public void onCreate() {
		// Replace the SERIF typeface with the bundled font.
		FontReplacer.setDefaultFont(getApplicationContext(), "SERIF", "fonts/7.ttf");
	}
}
