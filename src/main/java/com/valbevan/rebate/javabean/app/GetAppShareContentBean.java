/*
 * Maps the app-share response: the common status fields come from BaseBean, and the payload sits
 * in the nested ResultBean, which a share action reads for its link, image, title and text.
 */
package com.valbevan.rebate.javabean.app;

import com.valbevan.rebate.base.BaseBean;

/**
 * 应用分享内容：result 中是分享链接、分享图片、标题和描述。
 */
public class GetAppShareContentBean extends BaseBean {
    /**
     * Stays null when the JSON has no result object, so check it before reading any share field.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Fields are matched to JSON keys by name, so renaming one stops it from being filled.
     */
    public static class ResultBean {
        private String url;
        private String img;
        private String title;
        private String contents;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }
    }
}
