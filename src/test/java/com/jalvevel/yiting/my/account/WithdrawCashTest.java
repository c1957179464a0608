/*
 * Withdraws money on the withdrawal page against the stub server, starting from a balance of 100.
 * A sum within the balance succeeds and lowers both the stored and the shown balance. A larger sum
 * is refused and changes nothing.
 */
package com.jalvevel.yiting.my.account;

import android.widget.EditText;
import android.widget.TextView;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.TestSupport;
import com.jalvevel.yiting.server.StubServer;
import com.jalvevel.yiting.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WithdrawCashTest {
    @Test
    public void withdrawWithinBalancePaysOutAndMoreIsRefused() {
        StubServer server = TestSupport.server();
        TestSupport.login(1);
        // Sets user 1's balance on the server, which the page reads.
        server.user(1).addProperty("money", 100);
        WithdrawCashActivity activity = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        EditText amount = activity.findViewById(R.id.withdraw_amount_et);
        TextView balance = activity.findViewById(R.id.withdraw_balance_tv);

        amount.setText("30.5");
        activity.findViewById(R.id.withdraw_submit_btn).performClick();
        TestSupport.waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // 100 − 30.5 = 69.5 is kept locally under USER_MONEY and shown with two decimals.
        assertEquals(69.5, (Double) PreferenceUtils.get(activity, "USER_MONEY", 0.0), 0);
        assertEquals("可提现余额：69.50元", balance.getText().toString());

        amount.setText("70");
        activity.findViewById(R.id.withdraw_submit_btn).performClick();
        TestSupport.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // 70 exceeds 69.5, so both the server balance and the label stay at 69.5.
        assertEquals(69.5, server.user(1).get("money").getAsDouble(), 0);
        assertEquals("可提现余额：69.50元", balance.getText().toString());
    }
}
