/*
 * Invite-friend share data read by field name from the response. The two image fields serve
 * different screens, the dialog top and the poster background, and the remaining four fill the
 * share card that other apps receive.
 */
package com.valbevan.rebate.javabean.index;

/**
 * 邀请好友的分享内容：弹窗顶图、海报底图、邀请链接、分享图标、标题和描述。
 */
public class UserShareAppBean {
    private String upImg;
    private String shareImg;
    /**
     * The invite target; a change here changes where every share made from this bean leads.
     */
    private String link;
    private String logo;
    private String title;
    /**
     * Text shown under the title on the share card.
     */
    private String desc;

    public String getUpImg() {
        return upImg;
    }

    public void setUpImg(String upImg) {
        this.upImg = upImg;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
