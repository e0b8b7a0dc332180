// Stand-in: the support library's FragmentActivity under its full name, the same type as g.
package android.support.v4.app;

public class FragmentActivity extends g {
}
