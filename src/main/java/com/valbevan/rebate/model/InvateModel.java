/*
 * Read-only invite share content: title, summary, picture and link, filled by parsing and left
 * null for any missing key.
 */
package com.valbevan.rebate.model;

/**
 * 邀请好友的分享内容（SHARE_INVITE）
 */
public class InvateModel {
    private String title;
    private String summary;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
