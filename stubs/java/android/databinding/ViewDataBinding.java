/*
 * Stand-in for the data-binding runtime (android.databinding.ViewDataBinding), which no
 * registry serves. The app's hand-written binding classes apply each setter at once, so there is
 * nothing pending to execute.
 */
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public void executePendingBindings() {
    }
}
