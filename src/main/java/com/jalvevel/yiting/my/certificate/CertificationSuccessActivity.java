/*
 * Result page shown after a certification submission, whose content and follow-up actions depend
 * on two intent extras: AUTH_ORIGIN picks which layout is visible, and VERIFY_ORIGIN picks the
 * guide texts and where the action buttons lead. The public get methods map the origin to
 * visibilities and texts, while openCreatePage and navigateAfterVerify route onward. For the EDA
 * origin an image picker opens and its result, matched by request code 1000, goes to the EDA
 * submit page; for the live origin a repository call chooses between course creation, the deposit
 * page or a toast.
 */
package com.jalvevel.yiting.my.certificate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.CertificationSuccessBinding;
import com.jalvevel.yiting.eda.edit.EdaSubmitActivity;
import com.jalvevel.yiting.information.CreateMedicineInfoActivity;
import com.jalvevel.yiting.information.CreateMedicineInfoByTxtActivity;
import com.jalvevel.yiting.login.LoginWithVerifyCodeActivity;
import com.jalvevel.yiting.mainmenu.BailActivity;
import com.jalvevel.yiting.mainmenu.MainMenuActivity;
import com.jalvevel.yiting.mainmenu.data.BailCallback;
import com.jalvevel.yiting.mainmenu.data.MainMenuRepository;
import com.jalvevel.yiting.mainmenu.data.bean.VerifyLivePwdResDto;
import com.jalvevel.yiting.mainmenu.live.CreateCourseActivity;
import com.jalvevel.yiting.utils.LogUtils;
import com.jalvevel.yiting.utils.PreferenceUtils;
import com.jalvevel.yiting.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class CertificationSuccessActivity extends Activity {

    /**
     * Defaults to -1 when the extra is absent, which falls into the else branch of onResume.
     */
    private int authOrigin;
    private rx.subscriptions.CompositeSubscription subscriptions;
    /**
     * May be null when the extra is missing; the getters below check for an empty value before
     * comparing.
     */
    private String verifyOrigin;
    private MainMenuRepository dataManager;

    CertificationSuccessBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_certification_success);
        authOrigin = getIntent().getIntExtra("AUTH_ORIGIN", -1);
        verifyOrigin = getIntent().getStringExtra("VERIFY_ORIGIN");
        // Created once here. onStop calls subscriptions.clear() on this same instance, which later
        // resumes keep using.
        subscriptions = new rx.subscriptions.CompositeSubscription();
        dataManager = MainMenuRepository.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.setHandler(this);
        binding.setVerifyOrigin(verifyOrigin);

        // Only 1 shows the review layout; any other value, including 2 sent by the enterprise
        // fragment and the -1 default, shows the complete layout with the under-review status text
        // and the hint.
        if (authOrigin == 1) {
            binding.completeLayout.setVisibility(View.GONE);
            binding.reviewLayout.setVisibility(View.VISIBLE);
        } else {
            binding.completeLayout.setVisibility(View.VISIBLE);
            binding.statusText.setText(getString(R.string.under_review));
            binding.hintLayout.setVisibility(View.VISIBLE);
        }
    }

    public void finishPage() {
        finish();
    }

    /**
     * Visible only for the three origins that openCreatePage handles; a null, empty or other
     * origin hides the guide.
     */
    public int getGuideVisibility(String verifyOrigin) {
        if (!TextUtils.isEmpty(verifyOrigin) &&
                (verifyOrigin.equals("VERIFY_FROM_EDA")
                        || verifyOrigin.equals("VERIFY_FROM_MED_INFO")
                        || verifyOrigin.equals("VERIFY_FROM_LIVE"))) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    /**
     * Empty string for a null or empty origin; the medicine-info origin gets the rich-text label,
     * and every other non-empty origin, including unknown ones, gets the back-to-home label.
     */
    public String getActionHint(String verifyOrigin) {
        String actionHint = "";
        if (!TextUtils.isEmpty(verifyOrigin)) {
            if (verifyOrigin.equals("VERIFY_FROM_MED_INFO")) {
                actionHint = getString(R.string.create_info_by_rich_txt);
            } else {
                actionHint = getString(R.string.back_to_home_hint);
            }
        }

        return actionHint;
    }

    /**
     * Unlike getActionHint, an unrecognized non-empty origin yields an empty title here.
     */
    public String getTitleHint(String verifyOrigin) {
        String titleHint = "";

        if (!TextUtils.isEmpty(verifyOrigin)) {
            if (verifyOrigin.equals("VERIFY_FROM_LIVE")) {
                titleHint = getString(R.string.course_create_hint_txt);
            } else if (verifyOrigin.equals("VERIFY_FROM_MED_INFO")) {
                titleHint = getString(R.string.create_info_by_link);
            } else if (verifyOrigin.equals("VERIFY_FROM_EDA")) {
                titleHint = getString(R.string.create_eda);
            }
        }

        return titleHint;
    }

    /**
     * Visible only for the medicine-info origin, the same origin for which navigateAfterVerify
     * opens the text-based creation page.
     */
    public int getTxtVisibility(String verifyOrigin) {
        int visibility = View.GONE;
        if (!TextUtils.isEmpty(verifyOrigin) && verifyOrigin.equals("VERIFY_FROM_MED_INFO")) {
            visibility = View.VISIBLE;
        }

        return visibility;
    }

    /**
     * Dispatches on the same three origins as getGuideVisibility; any other value does nothing.
     * The EDA branch does not finish the activity, because the picker's result has to come back to
     * onActivityResult here.
     */
    public void openCreatePage(final String verifyOrigin) {
        if (verifyOrigin.equals("VERIFY_FROM_EDA")) {
            openImagePicker();
        } else if (verifyOrigin.equals("VERIFY_FROM_MED_INFO")) {
            openMedicineInfoCreate();
        } else if (verifyOrigin.equals("VERIFY_FROM_LIVE")) {
            checkLiveAuthorization();
        }
    }

    private void openImagePicker() {
        // Allows up to nine JPEG or PNG images plus camera capture; request code 1000 is what
        // onActivityResult checks to recognize this picker's result.
        Matisse.from(CertificationSuccessActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)
                .maxSelectable(9)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,
                        getString(R.string.matisse_capture_strategy)))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.select_pic))
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .theme(R.style.Matisse_Zhihu)
                .forResult(1000);
    }


    private void openMedicineInfoCreate() {
        startActivity(new Intent(this, CreateMedicineInfoActivity.class));
        finish();
    }

    private void checkLiveAuthorization() {
        // Added to the composite so that onStop cancels the check if the page stops before the
        // response arrives.
        subscriptions.add(dataManager.verifyLivePassword(
                this, new BailCallback.Listener() {
                    @Override
                    public void onSuccess(VerifyLivePwdResDto resDto) {
                        if (null != resDto) {
                            // Stores the deposit amount as a string, writing 0.0 when the response
                            // has no money value, before branching on the flag. A flag other than
                            // 1, 2 or 3 only stores this value and stays on the page.
                            PreferenceUtils.put(CertificationSuccessActivity.this,
                                    "BAIL", String.valueOf(
                                            (null == resDto.getMoney() ? 0.0 : resDto.getMoney().doubleValue())));
                            if (resDto.getFlag() == 1) {
                                //已认证且交付保证金
                                startActivity(new Intent(
                                        CertificationSuccessActivity.this, CreateCourseActivity.class));
                                finish();
                            } else if (resDto.getFlag() == 2) {
                                //未认证
                                ToastUtils.show(CertificationSuccessActivity.this,
                                        CertificationSuccessActivity.this.getString(R.string.verify_guide));
                            } else if (resDto.getFlag() == 3) {
                                //已认证未交保证金
                                startActivity(new Intent(CertificationSuccessActivity.this, BailActivity.class));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.show(CertificationSuccessActivity.this, errMsg);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onLoginRequired() {
                        startActivity(new Intent(CertificationSuccessActivity.this, LoginWithVerifyCodeActivity.class));
                        finish();
                    }
                }));
    }

    /**
     * Does nothing for a null or empty origin; the medicine-info origin goes to text-based
     * creation and every other origin returns to the main menu, finishing this page either way.
     */
    public void navigateAfterVerify(String verifyOrigin) {
        if (!TextUtils.isEmpty(verifyOrigin)) {
            if (verifyOrigin.equals("VERIFY_FROM_MED_INFO")) {
                Intent intent = new Intent(this, CreateMedicineInfoByTxtActivity.class);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(this, MainMenuActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        subscriptions.clear();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled picker returns a non-OK result, and other request
        // codes do not come from the picker.
        if (Activity.RESULT_OK == resultCode && requestCode == 1000) {
            // get the photo list
            List mSelected = Matisse.obtainPathResult(data);
            LogUtils.d("Matisse", "mSelected: " + mSelected);

            Intent intent = new Intent(this, EdaSubmitActivity.class);
            // The selected file paths go to the EDA submit page under EDA_SELECTED_URLS, and this
            // page finishes so that back does not return to the result screen.
            intent.putStringArrayListExtra("EDA_SELECTED_URLS", (ArrayList<String>) mSelected);
            startActivity(intent);
            finish();
        }
    }
}
