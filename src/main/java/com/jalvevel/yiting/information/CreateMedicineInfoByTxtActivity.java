package com.jalvevel.yiting.information;

import com.jalvevel.yiting.mainmenu.PlainPageActivity;

/** Med-info as rich text. */
public class CreateMedicineInfoByTxtActivity extends PlainPageActivity {
}
