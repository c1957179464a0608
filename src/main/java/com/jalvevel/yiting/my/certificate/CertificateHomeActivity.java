/*
 * Shows the certification center, reading a stored status number each time the screen resumes and
 * setting the enabled state, text and background of its two buttons from it. The binding gets this
 * activity as its handler, and the two public navigation methods open the identity-verification
 * and practice-certification pages. Because the status is read in onResume rather than onCreate,
 * coming back from either page refreshes the buttons.
 */
package com.jalvevel.yiting.my.certificate;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.CertificateHomeBinding;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.utils.PreferenceUtils;

/**
 * 认证中心
 */

public class CertificateHomeActivity extends BaseActivity {

    private CertificateHomeBinding binding;
    private int verifyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_certificate_home);
        setBackBtn();
        setBarTitle(getString(R.string.certificate_page_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume with 0 as the default, so a missing key takes the first branch.
        // Values other than 0, 1, 6 and 7 match no branch and leave the buttons as the layout or
        // the previous resume set them.
        verifyStatus = (int) PreferenceUtils.get(this, "UER_FLAG", 0);
        binding.setHandler(this);

        // Status 0 disables only the submit button; status 1 marks the verified button done and
        // enables submit; 6 and 7 both lock both buttons and differ only in the submit text.
        if (verifyStatus == 0) {
            binding.submitButton.setEnabled(false);
            binding.submitButton.setTextColor(getResources().getColor(R.color.hint_txt_color_gray));
            binding.submitButton.setBackground(getResources().getDrawable(R.drawable.certificate_shape_unenabled));
        } else if (verifyStatus == 1) {
            binding.verifiedButton.setEnabled(false);
            binding.verifiedButton.setText(getString(R.string.verified));
            binding.verifiedButton.setBackground(getResources().getDrawable(R.drawable.certificate_shape_complete));
            binding.submitButton.setEnabled(true);
            binding.submitButton.setTextColor(getResources().getColor(R.color.theme_color_blue));
            binding.submitButton.setBackground(getResources().getDrawable(R.drawable.certificate_shape_normal));
        } else if (verifyStatus == 6) {
            binding.verifiedButton.setEnabled(false);
            binding.verifiedButton.setText(getString(R.string.verified));
            binding.verifiedButton.setBackground(getResources().getDrawable(R.drawable.certificate_shape_complete));
            binding.submitButton.setEnabled(false);
            binding.submitButton.setText(getString(R.string.verified));
            binding.submitButton.setBackground(getResources().getDrawable(R.drawable.certificate_shape_complete));
        } else if (verifyStatus == 7) {
            binding.verifiedButton.setEnabled(false);
            binding.verifiedButton.setText(getString(R.string.verified));
            binding.verifiedButton.setBackground(getResources().getDrawable(R.drawable.certificate_shape_complete));
            binding.submitButton.setBackground(getResources().getDrawable(R.drawable.certificate_shape_complete));
            binding.submitButton.setEnabled(false);
            binding.submitButton.setText(getString(R.string.under_review));
        }
    }

    public void goToUserVerify() {
        startActivity(new Intent(this, UserVerifyActivity.class));
    }

    public void goToPracticeCertification() {
        startActivity(new Intent(this, UserPracticeCertificationActivity.class));
    }

}
