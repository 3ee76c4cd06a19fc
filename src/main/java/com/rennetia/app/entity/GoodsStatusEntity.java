/*
 * Holds the delivery status of a single goods entry: recipient details, express data, a status
 * string and several timestamps. It is a standalone value class with no base type and no list, and
 * every accessor just reads or writes one field.
 */
package com.rennetia.app.entity;

/**
 * 描述:商品详情实体类
 */
public class GoodsStatusEntity
{
      /**发货地址*/
    private String address;
    /**
     * Three long timestamps declared together; each reads 0 until set, so a 0 cannot be told apart
     * from a date that was never filled in.
     */
    private long affirmDate, createDate, deliverDate;
    /**
     * Express name, express number and the entry id are all plain strings that stay null until
     * set.
     */
    private String expressName, expressNumber, id;
    /**
     * Recipient name and phone are stored as given, with no format check on the phone.
     */
    private String name, phone;
    /**唯一码*/
    private String soleNumber;
    /**商品状态*/
    private String status;
    /**中奖时间*/
    private long successDate;

    public String getAddress()
    {
        return address;
    }

    public long getAffirmDate()
    {
        return affirmDate;
    }

    public long getCreateDate()
    {
        return createDate;
    }

    public long getDeliverDate()
    {
        return deliverDate;
    }

    public String getExpressName()
    {
        return expressName;
    }

    public String getExpressNumber()
    {
        return expressNumber;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getSoleNumber()
    {
        return soleNumber;
    }

    /**
     * Status is free text; no set of allowed values is enforced here, so any string, including
     * null, can come back.
     */
    public String getStatus()
    {
        return status;
    }

    public long getSuccessDate()
    {
        return successDate;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setAffirmDate(long affirmDate)
    {
        this.affirmDate = affirmDate;
    }

    public void setCreateDate(long createDate)
    {
        this.createDate = createDate;
    }

    public void setDeliverDate(long deliverDate)
    {
        this.deliverDate = deliverDate;
    }

    public void setExpressName(String expressName)
    {
        this.expressName = expressName;
    }

    public void setExpressNumber(String expressNumber)
    {
        this.expressNumber = expressNumber;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setSoleNumber(String soleNumber)
    {
        this.soleNumber = soleNumber;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setSuccessDate(long successDate)
    {
        this.successDate = successDate;
    }
}
