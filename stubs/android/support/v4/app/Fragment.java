// Stand-in for the support library's Fragment: hands on to android.app.Fragment, whose lifecycle
// members it keeps; requireActivity() gives the host as the support library's FragmentActivity.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
    public FragmentActivity requireActivity() {
        return (FragmentActivity) getActivity();
    }
}
