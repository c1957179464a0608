/*
 * Picks the generated binding class for an inflated layout by its layout resource id and builds
 * that binding around the root view. The single static method does the whole lookup. Each bound
 * layout has one case, which calls that binding's constructor with the root. An id with no case
 * raises IllegalArgumentException instead of returning null. So a layout that gains binding markup
 * also needs a case here, or binding it fails at runtime with that exception.
 */
package android.databinding;

import android.view.View;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.databinding.ActivityReviseUserInfoBinding;
import com.jalvevel.yiting.databinding.EDARecommendFragmentBinding;
import com.jalvevel.yiting.databinding.EDARecommendItemBinding;
import com.jalvevel.yiting.databinding.InviteGuestItemBinding;
import com.jalvevel.yiting.databinding.InformationDetailBinding;
import com.jalvevel.yiting.databinding.FragmentUserInfoBinding;
import com.jalvevel.yiting.databinding.RevisePasswordBinding;
import com.jalvevel.yiting.databinding.SettingPwdBinding;
import com.jalvevel.yiting.databinding.FragmentCourseShareBinding;
import com.jalvevel.yiting.databinding.FragmentCreateCourseAddLabelBinding;
import com.jalvevel.yiting.databinding.FragmentCreateCourseAddSecondaryLabelBinding;
import com.jalvevel.yiting.databinding.FragmentCreateCourseBinding;
import com.jalvevel.yiting.databinding.PrivacyRevisePhoneNoFragmentBinding;
import com.jalvevel.yiting.databinding.UserBlacklistFragmentBinding;
import com.jalvevel.yiting.databinding.UserBlacklistItemBinding;
import com.jalvevel.yiting.databinding.UserPrivacyFragmentBinding;
import com.jalvevel.yiting.databinding.FragmentAttentionSimilarToWeiboBinding;
import com.jalvevel.yiting.databinding.MainMorePopAnchorItemBinding;
import com.jalvevel.yiting.databinding.MainSearchLiveItemBinding;
import com.jalvevel.yiting.databinding.ActivityMainMenuBinding;
import com.jalvevel.yiting.databinding.CertificateHomeBinding;
import com.jalvevel.yiting.databinding.UserVerifyBinding;
import com.jalvevel.yiting.databinding.PracticeCertificationBinding;
import com.jalvevel.yiting.databinding.UserEnterpriseCertificationBinding;
import com.jalvevel.yiting.databinding.InstitutionalCertificationBinding;
import com.jalvevel.yiting.databinding.CertificationSuccessBinding;

/**
 * What the data-binding generator would write: the binding class of each bound layout.
 */
class DataBinderMapper {
    /**
     * root is expected to be the top view inflated from layoutId, because each binding is built
     * from that view alone. The method is package-private, so only classes in android.databinding
     * can call it. Every call returns a new binding object, and nothing is cached between calls.
     */
    static ViewDataBinding getDataBinder(View root, int layoutId) {
        // Switching on R.layout ids works only because they are compile-time int constants in the
        // app's R class.
        switch (layoutId) {
            case R.layout.fragment_eda_recommend:
                return new EDARecommendFragmentBinding(root);
            case R.layout.eda_recommend_list_item:
                return new EDARecommendItemBinding(root);
            case R.layout.fragment_live_room_invite_guest_item:
                return new InviteGuestItemBinding(root);
            case R.layout.fragment_user_info:
                return new FragmentUserInfoBinding(root);
            case R.layout.activity_revise_user_info:
                return new ActivityReviseUserInfoBinding(root);
            case R.layout.fragment_setting_pwd:
                return new SettingPwdBinding(root);
            case R.layout.fragment_revise_password:
                return new RevisePasswordBinding(root);
            case R.layout.fragment_course_share:
                return new FragmentCourseShareBinding(root);
            case R.layout.fragment_create_course_add_label:
                return new FragmentCreateCourseAddLabelBinding(root);
            case R.layout.fragment_create_course_add_secondary_label:
                return new FragmentCreateCourseAddSecondaryLabelBinding(root);
            case R.layout.fragment_create_course:
                return new FragmentCreateCourseBinding(root);
            // From here on some binding names put the words in a different order from the layout
            // name; for example, fragment_user_privacy is bound by UserPrivacyFragmentBinding.
            case R.layout.fragment_user_privacy:
                return new UserPrivacyFragmentBinding(root);
            case R.layout.fragment_privacy_revise_phone_no:
                return new PrivacyRevisePhoneNoFragmentBinding(root);
            case R.layout.fragment_user_blacklist:
                return new UserBlacklistFragmentBinding(root);
            case R.layout.fragment_user_blacklist_item:
                return new UserBlacklistItemBinding(root);
            case R.layout.fragment_information_detail:
                return new InformationDetailBinding(root);
            case R.layout.fragment_attention_similar_to_weibo:
                return new FragmentAttentionSimilarToWeiboBinding(root);
            // Binding class names do not always follow the layout name: this list-item layout is
            // bound by MainSearchLiveItemBinding, so that is the class to change for it.
            case R.layout.fragment_main_menu_nav_others_list_item:
                return new MainSearchLiveItemBinding(root);
            case R.layout.fragment_main_more_pop_anchor_item:
                return new MainMorePopAnchorItemBinding(root);
            case R.layout.activity_main_menu:
                return new ActivityMainMenuBinding(root);
            case R.layout.activity_certificate_home:
                return new CertificateHomeBinding(root);
            case R.layout.fragment_user_verify:
                return new UserVerifyBinding(root);
            case R.layout.fragment_user_practice_certification:
                return new PracticeCertificationBinding(root);
            case R.layout.fragment_user_enterprise_certification:
                return new UserEnterpriseCertificationBinding(root);
            case R.layout.fragment_user_institutional_certification:
                return new InstitutionalCertificationBinding(root);
            case R.layout.activity_certification_success:
                return new CertificationSuccessBinding(root);
            // This branch is reached for any unlisted id, including 0 or an id of another resource
            // type such as a drawable. The message holds only the raw integer, which has to be
            // looked up in R to find the layout.
            default:
                throw new IllegalArgumentException("No binding for layout " + layoutId);
        }
    }
}
