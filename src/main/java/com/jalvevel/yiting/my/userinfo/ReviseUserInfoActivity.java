/*
 * Edits one profile field that the caller picks and sends the new value back. The caller passes a
 * title under FROM_USER_INFO_PAGE. onResume compares that title with localized string resources to
 * show either the gender choices or a text field, and for text fields it sets a hint and a length
 * cap. Both finishWithResult and onSexSelected return the value under FROM_EDIT_USER_INFO_PAGE
 * with RESULT_OK and close the page, so the caller reads one extra whichever field was edited.
 */
package com.jalvevel.yiting.my.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.databinding.ActivityReviseUserInfoBinding;

public class ReviseUserInfoActivity extends BaseActivity {

    private ActivityReviseUserInfoBinding binding;
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_revise_user_info);
        // Null when the extra is absent, in which case onResume skips all field configuration.
        fromPage = getIntent().getStringExtra("FROM_USER_INFO_PAGE");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matching is by localized text, so the caller must send the very same string resource
        // values. A title that matches nothing shows the text field with no hint and no length
        // filter.
        if (!TextUtils.isEmpty(fromPage)) {
            binding.setTitle(fromPage);
            if (fromPage.equals(getString(R.string.gender))) {
                binding.genderLayout.setVisibility(View.VISIBLE);
                binding.reviseContentEt.setVisibility(View.GONE);
                binding.inputDivider.setVisibility(View.GONE);
            } else {
                binding.genderLayout.setVisibility(View.GONE);
                binding.reviseContentEt.setVisibility(View.VISIBLE);
                binding.inputDivider.setVisibility(View.VISIBLE);
            }
            if(fromPage.equals(getString(R.string.company_and_institution))){
                binding.reviseContentEt.setHint(getString(R.string.company_and_institution_name_length_check));
                // setFilters replaces any existing filters. With a cap of 20, a 21st typed
                // character is dropped.
                binding.reviseContentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

            }else if(fromPage.equals(getString(R.string.position))){
                binding.reviseContentEt.setHint(getString(R.string.position_name_length_check));
                binding.reviseContentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

            }else if(fromPage.equals(getString(R.string.nick_name))){
                binding.reviseContentEt.setHint(getString(R.string.nick_name_length_check));
                binding.reviseContentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

            }
        }
        binding.setActivity(this);
        // Resets the bound content to empty on every resume, including returns from another
        // activity.
        binding.setContent("");

        // Re-set on each resume, which replaces the previous listener rather than adding another.
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the value under the same key as onSexSelected, so the caller needs no per-field key.
     */
    public void finishWithResult(String content) {
        Intent intent = new Intent();
        intent.putExtra("FROM_EDIT_USER_INFO_PAGE", content);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The tapped view must be a TextView or the cast throws. Its label text becomes the gender
     * string, which the presenter later compares with the male and female labels when saving.
     */
    public void onSexSelected(View sex) {
        TextView tv = (TextView) sex;
        String sexIdentity = tv.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("FROM_EDIT_USER_INFO_PAGE", sexIdentity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
