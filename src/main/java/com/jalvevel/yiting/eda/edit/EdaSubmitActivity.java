package com.jalvevel.yiting.eda.edit;

import com.jalvevel.yiting.mainmenu.PlainPageActivity;

/** The EDA editor; EDA_SELECTED_URLS: the picked image paths. */
public class EdaSubmitActivity extends PlainPageActivity {
}
