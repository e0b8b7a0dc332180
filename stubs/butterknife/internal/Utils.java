// Stand-in for ButterKnife's view lookup helpers.
package butterknife.internal;

import android.view.View;

public class Utils {
    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            // Unlike ButterKnife, this message gives only the bare numeric id, not its resource
            // entry name.
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> type) {
        View view = findRequiredView(source, id, who);
        if (!type.isInstance(view)) {
            throw new IllegalStateException("View " + who + " with ID " + id + " was of the wrong type.");
        }
        return type.cast(view);
    }
}
