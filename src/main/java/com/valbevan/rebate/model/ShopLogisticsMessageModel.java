/*
 * Holds one logistics query result. Of its six fields only Traces has an accessor, so the other
 * five cannot be read through this class's methods.
 */
package com.valbevan.rebate.model;

import java.util.ArrayList;

public class ShopLogisticsMessageModel {
    /**物流公司编号*/
    private String EBusinessID;
    /**物流的单号*/
    private String ShipperCode;
    /**快递单号*/
    private String LogisticCode;
    /**物流单是否成功获得*/
    private boolean Success;
    /**物流单状态：2-在途中,3-签收,4-问题件*/
    private String State;
    /**快递物流轨迹数据*/
    private ArrayList<TracesBean> Traces;


    public ArrayList<TracesBean> getTraces() {
        return Traces;
    }

    public static class TracesBean {
        private String AcceptStation;
        private String AcceptTime;
        private String Remark;

        public String getAcceptTime() {
            // AcceptTime must be non-null; each capital T is replaced by a space on every read,
            // and the stored text stays unchanged.
            return AcceptTime.replaceAll("T"," ");
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public String getRemark() {
            return Remark;
        }
    }
}
