/*
 * Fills one row of the invite-guest list with the guest's nickname and an invite or cancel-invite
 * label chosen from the invite status. The action button is public so the adapter can attach the
 * click.
 */
package com.jalvevel.yiting.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.live.InviteGuestContract;
import com.jalvevel.yiting.live.data.bean.InviteListResDto;

public class InviteGuestItemBinding extends ViewDataBinding {
    public final TextView actionBtn;
    private final TextView nameTv;

    public InviteGuestItemBinding(View root) {
        super(root);
        nameTv = root.findViewById(R.id.invite_guest_name_tv);
        actionBtn = root.findViewById(R.id.invite_guest_action_btn);
    }

    public void setItem(InviteListResDto item) {
        nameTv.setText(item.getNickname());
        // A status of exactly 1 shows the cancel-invite label; any other value, including null,
        // shows the invite label, because Integer.valueOf(1).equals(null) is false.
        actionBtn.setText(Integer.valueOf(1).equals(item.getStatus()) ? R.string.cancel_invite_txt : R.string.invite_txt);
    }

    /** The adapter wires actionBtn's click to the listener itself. */
    public void setListener(InviteGuestContract.InviteGuestClickListener listener) {
    }
}
