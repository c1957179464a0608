/*
 * Shows the certification result page and lets CertificationSuccessActivity decide every
 * visibility and every wording, keyed by a verify origin string. setHandler must run before
 * setVerifyOrigin, because setVerifyOrigin reads the stored handler.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.certificate.CertificationSuccessActivity;

public class CertificationSuccessBinding extends ViewDataBinding {
    public final View completeLayout;
    public final View reviewLayout;
    public final TextView statusText;
    public final View hintLayout;
    /**
     * Set by setHandler; setVerifyOrigin calls methods on it, so a null handler there throws.
     */
    private CertificationSuccessActivity handler;

    public CertificationSuccessBinding(View root) {
        super(root);
        completeLayout = root.findViewById(R.id.complete_layout);
        reviewLayout = root.findViewById(R.id.review_layout);
        statusText = root.findViewById(R.id.status_text);
        hintLayout = root.findViewById(R.id.hint_layout);
    }

    public void setHandler(CertificationSuccessActivity handler) {
        this.handler = handler;
        getRoot().findViewById(R.id.close_tv).setOnClickListener(v -> handler.finishPage());
    }

    public void setVerifyOrigin(String verifyOrigin) {
        TextView title = getRoot().findViewById(R.id.title_hint_tv);
        TextView action = getRoot().findViewById(R.id.action_hint_tv);
        title.setVisibility(handler.getGuideVisibility(verifyOrigin));
        // The action hint copies the title's visibility, so the two always show or hide together.
        action.setVisibility(title.getVisibility());
        title.setText(handler.getTitleHint(verifyOrigin));
        title.setOnClickListener(v -> handler.openCreatePage(verifyOrigin));
        action.setText(handler.getActionHint(verifyOrigin));
        action.setOnClickListener(v -> handler.navigateAfterVerify(verifyOrigin));
        // The "or" separator gets its own visibility rule through getTxtVisibility rather than
        // following the title.
        getRoot().findViewById(R.id.or_tv).setVisibility(handler.getTxtVisibility(verifyOrigin));
    }
}
