/*
 * Wraps a PopupWindow configured by PopupWindowBuilder. create inflates the layout and builds the
 * popup, then lets the caller wire up child views through PopupChildViewListener. showAtLocation
 * shows the popup and dims the owning activity's window to the builder's alpha. The dismiss
 * listener restores alpha 1 however the popup closes: through dismiss, an outside touch or back.
 * Dimming only happens when the builder's context is an Activity and its alpha is below 1.
 */
package com.jalvevel.yiting.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow that closes on an outside touch and, while shown, dims the activity it
 * was built for to the builder's background alpha.
 */
public class CustomPopupWindow {
    private final PopupWindow popupWindow;
    private final Activity activity;
    private final float backgroundAlpha;

    private CustomPopupWindow(PopupWindowBuilder builder) {
        // Inflating with a null parent ignores the layout root's own size params; the size comes
        // from the builder's width and height instead. setView must be called first, because
        // layoutResId is 0 otherwise.
        View view = LayoutInflater.from(builder.context).inflate(builder.layoutResId, null);
        // The last argument makes the popup focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(view, builder.width, builder.height, true);
        // A non-null background lets outside touches and back dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // 0 is the builder's default and keeps the platform's popup animation.
        if (builder.animationStyle != 0) popupWindow.setAnimationStyle(builder.animationStyle);
        // Any other context, such as the application, leaves activity null, and dimming is then
        // skipped.
        activity = builder.context instanceof Activity ? (Activity) builder.context : null;
        backgroundAlpha = builder.backgroundAlpha;
        popupWindow.setOnDismissListener(() -> setActivityAlpha(1f));
        // Called last, with the inflated root, so the caller can find children and set handlers.
        // The layout id lets one listener serve several layouts.
        if (builder.listener != null) builder.listener.getChildView(view, builder.layoutResId);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Dims after the popup is shown. With builder alpha 0.5, the activity window stays at 0.5
        // until the dismiss listener sets it back to 1.
        setActivityAlpha(backgroundAlpha);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setActivityAlpha(float alpha) {
        // This checks the configured backgroundAlpha, not the argument. With the default 1,
        // neither showing nor dismissing touches the window attributes.
        if (activity == null || backgroundAlpha >= 1f) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public interface PopupChildViewListener {
        void getChildView(View view, int layoutResId);
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * 1 means no dimming.
         */
        private float backgroundAlpha = 1f;
        private int animationStyle;
        private PopupChildViewListener listener;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public PopupWindowBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setBackgroundAlpha(float alpha) {
            this.backgroundAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int styleResId) {
            this.animationStyle = styleResId;
            return this;
        }

        public PopupWindowBuilder setChildViewListener(PopupChildViewListener listener) {
            this.listener = listener;
            return this;
        }

        /** Inflates the layout, then hands it to the child-view listener. */
        public CustomPopupWindow create() {
            return new CustomPopupWindow(this);
        }
    }
}
