package com.valbevan.rebate.model;

/**
 * 邀请好友的分享内容：标题、摘要、图片和邀请链接
 */
public class InvateModel {
    private String Title;
    private String Summary;
    private String Pic;
    private String Url;

    public String getTitle() {
        return Title;
    }

    public String getSummary() {
        return Summary;
    }

    public String getPic() {
        return Pic;
    }

    public String getUrl() {
        return Url;
    }
}
