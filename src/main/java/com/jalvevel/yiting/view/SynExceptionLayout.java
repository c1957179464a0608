package com.jalvevel.yiting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvevel.yiting.R;

/**
 * An overlay for a screen's loading, empty and error states; hidden until one of the show
 * methods is called and again after {@link #reset()}. The empty and error states offer a retry
 * button (type 1 to the listener) and, unless {@code hideBack} is true, a back button (type 0),
 * for screens with no navigation of their own around the overlay.
 */
public class SynExceptionLayout extends FrameLayout {
    public static final int TYPE_BACK = 0;
    public static final int TYPE_RETRY = 1;

    private final View loadingView;
    private final View stateView;
    private final TextView messageView;
    private final View backView;
    private SynExceptionListener listener;

    public SynExceptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.syn_exception_layout, this, true);
        loadingView = findViewById(R.id.syn_exception_loading);
        stateView = findViewById(R.id.syn_exception_state);
        messageView = findViewById(R.id.syn_exception_message);
        backView = findViewById(R.id.syn_exception_back);
        findViewById(R.id.syn_exception_retry).setOnClickListener(v -> notifyListener(TYPE_RETRY));
        backView.setOnClickListener(v -> notifyListener(TYPE_BACK));
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        setClickable(true);
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        stateView.setVisibility(GONE);
    }

    public void showEmpty(boolean hideBack) {
        showState(R.string.syn_exception_empty, hideBack);
    }

    public void showError(boolean hideBack) {
        showState(R.string.syn_exception_error, hideBack);
    }

    public void reset() {
        setVisibility(GONE);
    }

    public void setOnSynExceptionListaner(SynExceptionListener listener) {
        this.listener = listener;
    }

    private void showState(int messageResId, boolean hideBack) {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        stateView.setVisibility(VISIBLE);
        messageView.setText(messageResId);
        backView.setVisibility(hideBack ? GONE : VISIBLE);
    }

    private void notifyListener(int type) {
        if (listener != null) listener.onSynExceptionListener(type);
    }

    public interface SynExceptionListener {
        void onSynExceptionListener(int type);
    }
}
