// Stand-in for ButterKnife: binds a target by constructing its <Class>_ViewBinding.
package butterknife;

import android.app.Activity;
import android.view.View;

public class ButterKnife {
    public static Unbinder bind(Object target, View source) {
        try {
            Class<?> type = target.getClass();
            Class<?> binding = Class.forName(type.getName() + "_ViewBinding", true, type.getClassLoader());
            return (Unbinder) binding.getConstructor(type, View.class).newInstance(target, source);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
        }
    }

    /** Binds an activity from its window's decor view. */
    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }
}
