/*
 * Fills one blacklist row with the user's nickname and avatar. The remove button is public so the
 * adapter can attach the removal click.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.my.data.bean.MyBlacklistBean;
import com.jalvevel.yiting.utils.ImageLoader;

public class UserBlacklistItemBinding extends ViewDataBinding {
    public final View removeBtn;
    private final ImageView avatarIv;
    private final TextView nicknameTv;

    public UserBlacklistItemBinding(View root) {
        super(root);
        removeBtn = root.findViewById(R.id.remove_btn);
        avatarIv = root.findViewById(R.id.avatar_iv);
        nicknameTv = root.findViewById(R.id.nickname_tv);
    }

    public void setItem(MyBlacklistBean item) {
        nicknameTv.setText(item.getNickname());
        // The avatar is loaded asynchronously through the shared ImageLoader, using the image
        // view's own context as the load context.
        ImageLoader.getInstance().load(avatarIv.getContext(), item.getAvatar(), avatarIv);
    }
}
