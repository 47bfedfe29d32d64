/*
 * Share payload whose six values are fixed by the constructor; there are no setters.
 */
package com.valbevan.rebate.model;

/**
 * 分享内容：标题、描述、图片和链接
 */
public class ShareModel {
    private String id;
    private String contents;
    private String img;
    private String url;
    private String title;
    private String titleDes;

    /**
     * Every argument is a String, so swapping two of them still compiles but shows the wrong text;
     * keep the order contents, img, url, title.
     */
    public ShareModel(String id, String contents, String img, String url, String title, String titleDes) {
        this.id = id;
        this.contents = contents;
        this.img = img;
        this.url = url;
        this.title = title;
        this.titleDes = titleDes;
    }

    public String getContents() {
        return contents;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
