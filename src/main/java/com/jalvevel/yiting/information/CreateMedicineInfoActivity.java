package com.jalvevel.yiting.information;

import com.jalvevel.yiting.mainmenu.PlainPageActivity;

/** Med-info from a link. */
public class CreateMedicineInfoActivity extends PlainPageActivity {
}
