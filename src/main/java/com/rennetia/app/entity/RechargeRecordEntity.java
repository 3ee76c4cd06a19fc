/*
 * Wraps a list of recharge records, each a LotteryPeriod extended with payment details: amount,
 * order number, pay type, payment date, status and an account string. The wrapper stores the list
 * reference as given and each item simply holds values; no field is checked.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.BaseEntity;
import com.rennetia.app.base.LotteryPeriod;

import java.util.List;

/**
 * 描述:充值纪录实体类
 */
public class RechargeRecordEntity extends BaseEntity
{
    private static final long serialVersionUID = 1L;
    /**记录对象列表*/
    private List<RechargeRecordItemEntity> items;

    public List<RechargeRecordItemEntity> getItems()
    {
        return items;
    }

    public void setItems(List<RechargeRecordItemEntity> items)
    {
        this.items = items;
    }

    /**
     * 描述:充值记录详情实体类
     */
    public static class RechargeRecordItemEntity extends LotteryPeriod
    {
        private static final long serialVersionUID = 1L;
        /*微信/支付费用*/
        private String money;
        /*订单号*/
        private String orderNumber;

        /**充值类型*/
        private int payType;
        /**交易时间*/
        private long paymentDate;
        /**充值状态*/
        private int status;

        /*微信*/
        private String weChatNumber;

        /**
         * Money is kept as a string, so any sum or comparison must parse it first; no number
         * format is enforced here.
         */
        public String getMoney()
        {
            return money;
        }

        public String getOrderNumber()
        {
            return orderNumber;
        }

        /**
         * Pay type and status are bare int codes with no named constants or range check here;
         * unset they read 0, so an unset value and a real code of 0 look the same.
         */
        public int getPayType()
        {
            return payType;
        }

        public long getPaymentDate()
        {
            return paymentDate;
        }

        public int getStatus()
        {
            return status;
        }

        public String getWeChatNumber()
        {
            return weChatNumber;
        }

        public void setMoney(String money)
        {
            this.money = money;
        }

        public void setOrderNumber(String orderNumber)
        {
            this.orderNumber = orderNumber;
        }

        public void setPayType(int payType)
        {
            this.payType = payType;
        }

        public void setPaymentDate(long paymentDate)
        {
            this.paymentDate = paymentDate;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setWeChatNumber(String weChatNumber)
        {
            this.weChatNumber = weChatNumber;
        }
    }
}
