// Stand-in for the support library's fragment transaction: hands on to
// android.app.FragmentTransaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class p {
    final FragmentTransaction transaction;

    p(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public p a(int containerId, f fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public p a(f fragment) {
        transaction.remove(fragment);
        return this;
    }

    public p b(f fragment) {
        transaction.hide(fragment);
        return this;
    }

    public p c(f fragment) {
        transaction.show(fragment);
        return this;
    }

    public int c() {
        return transaction.commit();
    }

    public int b() {
        return transaction.commitAllowingStateLoss();
    }
}
