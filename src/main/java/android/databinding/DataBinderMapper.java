package android.databinding;

import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.EDARecommendFragmentBinding;
import com.jalvevel.yiting.databinding.EDARecommendItemBinding;

/**
 * What the data-binding generator would write: the binding class of each bound layout.
 */
class DataBinderMapper {
    static ViewDataBinding getDataBinder(View root, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_eda_recommend:
                return new EDARecommendFragmentBinding(root);
            case R.layout.eda_recommend_list_item:
                return new EDARecommendItemBinding(root);
            default:
                throw new IllegalArgumentException("No binding for layout " + layoutId);
        }
    }
}
