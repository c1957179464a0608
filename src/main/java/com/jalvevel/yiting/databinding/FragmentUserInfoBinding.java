/*
 * Shows the user's profile as an edit form. Each setter stores its value in a field and updates
 * the matching view. setPresenter wires the views to edit actions and to save. Save passes the
 * stored avatar, nickname, sex, company and position, plus the remark as currently typed.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.userinfo.UserInfoContract;
import com.jalvevel.yiting.utils.ImageLoader;

public class FragmentUserInfoBinding extends ViewDataBinding {
    public final EditText remarkEt;
    public final TextView remarkCountTv;
    private final ImageView avatarIv;
    private final TextView nickNameTv;
    private final TextView sexTv;
    private final TextView enterpriseNameTv;
    private final TextView dutyTv;
    /**
     * These fields mirror the last values passed to the setters. Save sends these fields, not text
     * read from the views, so a view changed without its setter is not saved.
     */
    private String avatar;
    private String nickName;
    private String sex;
    private String enterpriseName;
    private String duty;

    public FragmentUserInfoBinding(View root) {
        super(root);
        remarkEt = root.findViewById(R.id.remark_et);
        remarkCountTv = root.findViewById(R.id.remark_count_tv);
        avatarIv = root.findViewById(R.id.avatar_iv);
        nickNameTv = root.findViewById(R.id.nick_name_tv);
        sexTv = root.findViewById(R.id.sex_tv);
        enterpriseNameTv = root.findViewById(R.id.enterprise_name_tv);
        dutyTv = root.findViewById(R.id.duty_tv);
    }

    public void setPresenter(UserInfoContract.UserInfoPresenter presenter) {
        avatarIv.setOnClickListener(v -> presenter.openPhotoOptions());
        // The method reference passes the clicked view to editNickName.
        nickNameTv.setOnClickListener(presenter::editNickName);
        sexTv.setOnClickListener(v -> presenter.editGender());
        enterpriseNameTv.setOnClickListener(v -> presenter.editCompany());
        dutyTv.setOnClickListener(v -> presenter.editPosition());
        getRoot().findViewById(R.id.back_tv).setOnClickListener(v -> presenter.openPreviousPage());
        // The remark is read from the edit text at the moment of the tap; the other values come
        // from fields.
        getRoot().findViewById(R.id.save_tv).setOnClickListener(v -> presenter.saveUserInfo(v, avatar, nickName, sex,
                enterpriseName, duty, remarkEt.getText().toString()));
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        ImageLoader.getInstance().load(avatarIv.getContext(), avatar, avatarIv);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        nickNameTv.setText(nickName);
    }

    public void setSex(String sex) {
        this.sex = sex;
        sexTv.setText(sex);
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
        enterpriseNameTv.setText(enterpriseName);
    }

    public void setDuty(String duty) {
        this.duty = duty;
        dutyTv.setText(duty);
    }

    public void setRemark(String remark) {
        // Unlike the other setters, the remark is not kept in a field, because save reads it
        // straight from the view.
        remarkEt.setText(remark);
    }
}
