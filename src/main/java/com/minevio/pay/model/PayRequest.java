/*
 * Holds the fields of one payment request as a serializable bean: the amount as a double, order
 * number, merchant and app identifiers, notify URL, timing strings, device and product data, and
 * free-form attach text. It has no logic. Values enter through setters, but only money, attach,
 * deviceInfo, timeStart, tradeType and outTradeNo can be read back through getters here.
 */
package com.minevio.pay.model;

import java.io.Serializable;

/**
 * 支付请求对象
 */
public class PayRequest implements Serializable {
    /**
     * This is a double, and no unit is fixed by this class; ResponseMsg carries its total as an
     * Integer.
     */
    private double money;
    private String body;
    private String notifyUrl;
    private String outTradeNo;
    private String partner;
    private String signKey;
    private String mchId;
    private String appId;
    private String sign;
    private String appKey;
    private String tradeType;
    /**
     * Both times are kept as plain strings. Nothing here parses them or checks their format.
     */
    private String timeExpire;
    private String timeStart;
    private String deviceInfo;
    private String productName;
    private String attach;
    private String tokenId;

    public String getAttach() {
        return attach;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public double getMoney() {
        return money;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * The output is labelled RequestMsg rather than PayRequest. It covers ten fields and leaves
     * out tradeType, the time strings, deviceInfo, productName, attach and tokenId.
     */
    @Override
    public String toString() {
        return "RequestMsg [mchId=" + mchId + ", money=" + money + ", body=" + body + ", notifyUrl=" + notifyUrl
                + ", outTradeNo=" + outTradeNo + ", signKey=" + signKey + ", sign=" + sign + ", partner=" + partner
                + ", appKey=" + appKey + ", appId=" + appId + "]";
    }
}
