/*
 * Seeds the form from the LIVE_PRICE and LIVE_SCALE extras; the confirm text in the title bar
 * checks the input and returns it as the result.
 */
package com.jalvevel.yiting.mainmenu.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.jalvevel.yiting.R;
import com.jalvevel.yiting.base.BaseActivity;
import com.jalvevel.yiting.utils.ToastUtils;

/**
 * Free, or paid with a price (yuan) and the scale (percent, 0-100) paid to whoever sells it.
 * Returns LIVE_SET_PRICE and LIVE_SET_SCALE; both 0 for a free course.
 */
public class CreateLiveSetTypeActivity extends BaseActivity {
    private RadioGroup typeGroup;
    private EditText priceEt;
    private EditText scaleEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live_set_type);
        setBackBtn();
        setBarTitle(getString(R.string.live_set_type_title));
        setRightTxt(getString(R.string.yz_title_bar_right_txt_confirm));
        typeGroup = findViewById(R.id.live_type_group);
        priceEt = findViewById(R.id.live_price_et);
        scaleEt = findViewById(R.id.live_scale_et);
        int price = getIntent().getIntExtra("LIVE_PRICE", 0);
        // A price above 0 reopens the paid option with both numbers filled in; 0 or no extra
        // starts on free with empty fields.
        typeGroup.check(price > 0 ? R.id.live_type_charge_rb : R.id.live_type_free_rb);
        if (price > 0) {
            priceEt.setText(String.valueOf(price));
            scaleEt.setText(String.valueOf(getIntent().getIntExtra("LIVE_SCALE", 0)));
        }
    }

    @Override
    public void onRightTxtClicked() {
        boolean charge = typeGroup.getCheckedRadioButtonId() == R.id.live_type_charge_rb;
        // For free both fields are ignored and 0 is returned for each.
        int price = charge ? number(priceEt) : 0;
        int scale = charge ? number(scaleEt) : 0;
        // Paid needs a price of at least 1 and a scale of at most 100: price 0 or empty, or scale
        // 120, shows the hint, while an empty scale counts as 0 and passes.
        if (charge && (price <= 0 || scale > 100)) {
            ToastUtils.show(this, getString(R.string.live_set_type_error_hint));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("LIVE_SET_PRICE", price).putExtra("LIVE_SET_SCALE", scale));
        finish();
    }

    private static int number(EditText editText) {
        String text = editText.getText().toString();
        // Empty text gives 0; any text parseInt rejects throws NumberFormatException.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
