// Stand-in for the support library's FragmentActivity: getSupportFragmentManager() gives the
// framework's fragment manager behind FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
