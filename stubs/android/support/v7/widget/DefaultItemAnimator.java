// Stand-in for the support library's default item animator: items here change without animation.
package android.support.v7.widget;

public class DefaultItemAnimator {
}
