package unnamed;

import android.app.Activity;

/**
 * The Activity both screens extend; gives them the action bar through getActionBarCompat().
 */
public class BaseActivity extends Activity {

    public ActionBarCompat getActionBarCompat() {
        return new ActionBarCompat();
    }

    public class ActionBarCompat {
        /** Shows or hides the Up arrow on the action bar. */
        public void setHomeAsUpShown(boolean shown) {
            getActionBar().setDisplayHomeAsUpEnabled(shown);
        }
    }
}
