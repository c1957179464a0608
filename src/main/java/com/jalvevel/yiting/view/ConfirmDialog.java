/*
 * Builds a two-button message dialog whose texts travel in the fragment arguments, so onCreateView
 * can rebuild them whenever the view is recreated. The listeners are plain fields set by the
 * caller, so a fragment the framework recreates on its own starts without them, and its taps then
 * just dismiss. Each click handler reads its listener field at tap time, so a listener set after
 * show still takes effect. onStart stretches the dialog window over the whole screen with a
 * transparent background, so the layout root's bare area is what receives taps around the content.
 */
package com.jalvevel.yiting.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalvevel.yiting.R;

/**
 * A message with a confirm and a cancel button in a full-screen dialog window. A tap beside them goes
 * to the outside-click listener, or dismisses the dialog when there is none; a button with no
 * confirm listener also dismisses it.
 */
public class ConfirmDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CONFIRM = "confirm";
    private static final String ARG_CANCEL = "cancel";
    private static final String ARG_TITLE = "title";

    private ConfirmListener confirmListener;
    private View.OnClickListener outsideClickListener;

    /** A null or empty title shows no title line. */
    public static ConfirmDialog newInstance(String message, String confirmText, String cancelText, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_CONFIRM, confirmText);
        args.putString(ARG_CANCEL, cancelText);
        args.putString(ARG_TITLE, title);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOutsideClickListener(View.OnClickListener listener) {
        outsideClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar; theme 0 keeps the default dialog theme. It is set in
        // onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.confirm_dialog, container, false);
        Bundle args = getArguments();
        TextView title = root.findViewById(R.id.confirm_dialog_title);
        String titleText = args.getString(ARG_TITLE);
        // TextUtils.isEmpty covers both null and "", so either value hides the title.
        title.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        title.setText(titleText);
        ((TextView) root.findViewById(R.id.confirm_dialog_message)).setText(args.getString(ARG_MESSAGE));
        TextView confirm = root.findViewById(R.id.confirm_dialog_confirm);
        confirm.setText(args.getString(ARG_CONFIRM));
        // When a confirm listener is set, neither button dismisses by itself, so the listener has
        // to call dismiss when it wants the dialog closed.
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm(v);
            else dismiss();
        });
        TextView cancel = root.findViewById(R.id.confirm_dialog_cancel);
        cancel.setText(args.getString(ARG_CANCEL));
        cancel.setOnClickListener(v -> {
            // Cancel reports to the same listener object as confirm, through onCancel.
            if (confirmListener != null) confirmListener.onCancel(v);
            else dismiss();
        });
        // Taps on the buttons are consumed by the buttons themselves. Only taps on the root's own
        // area land here, which is the whole screen around the content because onStart makes the
        // window full screen.
        root.setOnClickListener(v -> {
            if (outsideClickListener != null) outsideClickListener.onClick(v);
            else dismiss();
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null when the fragment is shown embedded rather than as a dialog, and
        // then there is no window to size.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The callbacks receive the tapped button view.
     */
    public interface ConfirmListener {
        void onConfirm(View v);

        void onCancel(View v);
    }
}
