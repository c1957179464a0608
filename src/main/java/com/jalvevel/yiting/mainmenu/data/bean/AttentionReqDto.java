/*
 * Request body sent by getAttentionList and getAttentionItem in MainMenuRepository.
 */
package com.jalvevel.yiting.mainmenu.data.bean;

public class AttentionReqDto {
    public Long lastTime;
    public String feedId;
}
