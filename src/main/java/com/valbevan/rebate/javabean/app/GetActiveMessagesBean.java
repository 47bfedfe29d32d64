/*
 * Holds one activity message as read from a list response, with every field kept as a plain
 * string, so the view decides how to format the time and whether to load an image.
 */
package com.valbevan.rebate.javabean.app;

/**
 * 活动消息（dataList 的每一项）：时间、标题、内容、图片地址（空串表示无图）和详情页地址。
 */
public class GetActiveMessagesBean {
    private String addtime;
    private String title;
    private String content;
    /**
     * A missing picture arrives as an empty string, so callers have to test for length, not only
     * for null, before loading it.
     */
    private String imgurl;
    private String detailurl;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
}
