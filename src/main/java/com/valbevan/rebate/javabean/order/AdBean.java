/*
 * Parses the promotion poster response. BaseBean carries the status, data holds two caption lines,
 * the link to promote and the poster images, and each image is wrapped in its own ImgBean object.
 */
package com.valbevan.rebate.javabean.order;

import com.valbevan.rebate.base.BaseBean;

import java.util.List;

/**
 * 推广海报（/user/ad）：data 中有两行说明文字、推广链接和海报图片列表。
 */
public class AdBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * describe1 and describe2 match the two text lines ZXingUtils.drawTextAtBitmap draws; the
         * first is drawn bold and larger.
         */
        private String describe1;
        private String describe2;
        private String url;
        /**
         * Each image arrives as an object with an img key rather than as a bare string, which is
         * why ImgBean exists; the list is null if the key is absent.
         */
        private List<ImgBean> img;

        public String getDescribe1() {
            return describe1;
        }

        public void setDescribe1(String describe1) {
            this.describe1 = describe1;
        }

        public String getDescribe2() {
            return describe2;
        }

        public void setDescribe2(String describe2) {
            this.describe2 = describe2;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        public static class ImgBean {
            private String img;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
