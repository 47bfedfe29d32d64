package com.valbevan.rebate.model;

/**
 * 分享内容：标题、描述、图片和链接
 */
public class ShareModel {
    private String Id;
    private String Contents;
    private String Img;
    private String Url;
    private String Title;
    private String TitleDes;

    public ShareModel(String id, String contents, String img, String url, String title, String titleDes) {
        Id = id;
        Contents = contents;
        Img = img;
        Url = url;
        Title = title;
        TitleDes = titleDes;
    }

    public String getContents() {
        return Contents;
    }

    public String getImg() {
        return Img;
    }

    public String getUrl() {
        return Url;
    }

    public String getTitle() {
        return Title;
    }
}
