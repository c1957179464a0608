package com.jalvevel.yiting.mainmenu;

/** Reporting a feed item (extra ATTENTION_SIMILAR_TO_WEIBO_DTO). */
public class AttentionSimilarToWeiboReportActivity extends PlainPageActivity {
}
