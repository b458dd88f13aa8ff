/*
 * Holds one cursor-paged batch of spending records: a maxId, a length and a list of DataBean
 * entries. Each entry has a time, an integer amount, several int codes, ids, a remark and receipt
 * data. RecordAdapter renders the entries and shows consumptionAmount divided by 100.
 */
package com.jalnedor.online.bean;

import java.util.List;

public class RecordBean {

    /**
     * The cursor value is kept as a String; the shape matches BaseListBean, but the fields here
     * are private behind getters and setters.
     */
    private String maxId;
    private int length;
    private List<DataBean> data;

    /**
     * Returns null until data is set, so callers must check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    /**
     * A single record; it is static so it can be created without an outer RecordBean, and its
     * fields default to 0 or null.
     */
    public static class DataBean {

        private String consumptionTime;
        /**
         * An integer amount; RecordAdapter divides it by 100, so 1250 displays as +12.5.
         */
        private int consumptionAmount;
        /**
         * type, systemType, source and behaviour are kept as raw int codes.
         */
        private int type;
        private int systemType;
        private int source;
        private String memberId;
        private int behaviour;
        private String relationId;
        private String remark;
        private String id;
        private String receiptData;

        public int getBehaviour() {
            return behaviour;
        }

        public int getConsumptionAmount() {
            return consumptionAmount;
        }

        public String getConsumptionTime() {
            return consumptionTime;
        }

        public String getId() {
            return id;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getReceiptData() {
            return receiptData;
        }

        public String getRelationId() {
            return relationId;
        }

        public String getRemark() {
            return remark;
        }

        public int getSource() {
            return source;
        }

        public int getSystemType() {
            return systemType;
        }

        public int getType() {
            return type;
        }

        public void setBehaviour(int behaviour) {
            this.behaviour = behaviour;
        }

        public void setConsumptionAmount(int consumptionAmount) {
            this.consumptionAmount = consumptionAmount;
        }

        public void setConsumptionTime(String consumptionTime) {
            this.consumptionTime = consumptionTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setReceiptData(String receiptData) {
            this.receiptData = receiptData;
        }

        public void setRelationId(String relationId) {
            this.relationId = relationId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setSystemType(int systemType) {
            this.systemType = systemType;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
