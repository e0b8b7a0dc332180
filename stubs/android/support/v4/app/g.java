// Stand-in for the support library's FragmentActivity under its shipped short name: f() gives the
// framework's fragment manager behind k.
package android.support.v4.app;

import android.app.Activity;

public class g extends Activity {
    public k f() {
        return new k(getFragmentManager());
    }
}
