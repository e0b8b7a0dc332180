// Stand-in for the support library's Fragment under its shipped short name: hands on to
// android.app.Fragment and runs the short-named lifecycle members at their framework moments.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends android.app.Fragment {
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return a(inflater, container, state);
    }

    /** Creates the view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    /** Attached to the activity. */
    public void a(Activity activity) {
    }

    @Override public void onCreate(Bundle state) {
        super.onCreate(state);
        j(state);
    }

    public void j(Bundle state) {
    }

    @Override public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        h(state);
    }

    /** The host activity has been created. */
    public void h(Bundle state) {
    }

    @Override public void onResume() {
        super.onResume();
        q();
    }

    public void q() {
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        u();
    }

    public void u() {
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        a(!hidden);
    }

    /** Visibility changed: false when hidden, true when shown. */
    public void a(boolean visible) {
    }

    public g h() {
        return (g) getActivity();
    }

    public Resources i() {
        return getResources();
    }

    public View p() {
        return getView();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void b(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public boolean n() {
        return isAdded();
    }
}
