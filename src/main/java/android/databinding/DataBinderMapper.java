package android.databinding;

import android.view.View;

/**
 * What the data-binding generator would write: the binding class of each bound layout.
 */
class DataBinderMapper {
    static ViewDataBinding getDataBinder(View root, int layoutId) {
        switch (layoutId) {
            default:
                throw new IllegalArgumentException("No binding for layout " + layoutId);
        }
    }
}
