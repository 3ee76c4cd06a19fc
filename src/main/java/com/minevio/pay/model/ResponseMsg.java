/*
 * Carries a payment server's reply as a serializable bean with no logic. It holds a success flag,
 * result and status codes, an Integer total, the prepay id, code and pay URLs, order and refund
 * numbers, and signing metadata such as nonce, charset, version and sign type. Callers fill it
 * through setters and read it through getters, though some fields are one-sided: payInfo, errorMsg
 * and nonceStr have only setters, and codeUrl and message have only getters.
 */
package com.minevio.pay.model;

import java.io.Serializable;

/**
 * 服务器响应信息
 */
public class ResponseMsg implements Serializable {
    /**
     * This is a boxed Integer, so getTotalFee returns null until a total has been set, and
     * unboxing it to int would then throw.
     */
    private Integer totalFee;// 总金额

    private String payInfo;

    private String errorMsg;

    private String resultCode;

    /**
     * The prepay id, code URL and pay URL are separate fields. Whichever ones the reply supplies
     * are set, and the rest stay null.
     */
    private String prepayId;// 预付Id

    private String codeUrl;

    /**
     * This is a primitive boolean, so isSuccess reports false until setSuccess(true) is called.
     */
    private boolean success;// 请球结果

    private String payUrl;

    private String orderNo;

    private String refundNo;

    private String tradeStatus;

    private String message;

    private String tokenId;

    /**
     * nonce and nonceStr are two independent fields. Setting one leaves the other untouched.
     */
    private String nonce;

    private String serviceType;

    private String charset;

    private String version;

    private String signType;// 签名类型

    /**
     * status, resultCode and tradeStatus are three independent strings. None is derived from
     * another or from success.
     */
    private String status;

    private String nonceStr;// 随机串

    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSignType() {
        return signType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

}
