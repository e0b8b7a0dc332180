// Stand-in for the support library's fragment manager: hands on to android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class k {
    final FragmentManager manager;

    k(FragmentManager manager) {
        this.manager = manager;
    }

    /** Finds a fragment by tag. */
    public f a(String tag) {
        return (f) manager.findFragmentByTag(tag);
    }

    /** Begins a transaction. */
    public p a() {
        return new p(manager.beginTransaction());
    }
}
