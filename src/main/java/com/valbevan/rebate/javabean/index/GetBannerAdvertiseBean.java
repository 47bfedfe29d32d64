/*
 * A data holder for one banner advertisement: a picture, a type name, an activation flag and a
 * nested JsonDataBean of extra string values. The outer bean and the nested one are plain
 * accessors with no logic. The nested object may be null when it was never set, so callers should
 * check getJsonData before reading its fields.
 */
package com.valbevan.rebate.javabean.index;

public class GetBannerAdvertiseBean {

    /**
     * The activation value is kept as text rather than a boolean, so callers compare strings.
     */
    private String isActivation;
    /**
     * This reference starts as null and stays so until setJsonData runs.
     */
    private JsonDataBean jsonData;
    private String pic;
    private String typename;

    public String getIsActivation() {
        return isActivation;
    }

    public void setIsActivation(String isActivation) {
        this.isActivation = isActivation;
    }

    public JsonDataBean getJsonData() {
        return jsonData;
    }

    public void setJsonData(JsonDataBean jsonData) {
        this.jsonData = jsonData;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    /**
     * A static nested class, so it can be created without an outer instance. All eight of its
     * fields are Strings.
     */
    public static class JsonDataBean {

        private String _isOpen;
        private String hpp;
        private String _isJoinPlan1;
        private String _isJoinPlan0;
        private String _uidl;
        /**
         * This field is the only one whose name starts with a capital letter, and its setter
         * relies on that.
         */
        private String PolicyInsAmount;
        private String pbe;
        private String zxcreditcount;

        public String getZxcreditcount() {
            return zxcreditcount;
        }

        public void setZxcreditcount(String zxcreditcount) {
            this.zxcreditcount = zxcreditcount;
        }

        public String getPbe() {
            return pbe;
        }

        public void setPbe(String pbe) {
            this.pbe = pbe;
        }

        public String getPolicyInsAmount() {
            return PolicyInsAmount;
        }

        /**
         * The parameter is spelled in lower camel case and the field in upper case, so the names
         * differ and the assignment needs no this qualifier. Renaming the parameter to match the
         * field would turn it into a self-assignment that leaves the field unchanged.
         */
        public void setPolicyInsAmount(String policyInsAmount) {
            PolicyInsAmount = policyInsAmount;
        }

        /**
         * The getters and setters for underscore-prefixed fields keep the underscore after get or
         * set, so they do not follow the usual bean naming pattern.
         */
        public String get_isOpen() {
            return _isOpen;
        }

        public void set_isOpen(String _isOpen) {
            this._isOpen = _isOpen;
        }

        public String getHpp() {
            return hpp;
        }

        public void setHpp(String hpp) {
            this.hpp = hpp;
        }

        public String get_isJoinPlan1() {
            return _isJoinPlan1;
        }

        public void set_isJoinPlan1(String _isJoinPlan1) {
            this._isJoinPlan1 = _isJoinPlan1;
        }

        public String get_isJoinPlan0() {
            return _isJoinPlan0;
        }

        public void set_isJoinPlan0(String _isJoinPlan0) {
            this._isJoinPlan0 = _isJoinPlan0;
        }

        public String get_uidl() { return _uidl; }

        public void set_uidl(String _uidl) { this._uidl = _uidl; }
    }
}
