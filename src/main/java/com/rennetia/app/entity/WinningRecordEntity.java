/*
 * Wraps a list of winning records, each a LotteryPeriod extended with the won goods entry, the
 * lucky number, participation count, announce time, delivery status and a share flag. The wrapper
 * keeps only the list reference; each item is a flat set of values with no checks.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.BaseEntity;
import com.rennetia.app.base.CartGoodsEntity;
import com.rennetia.app.base.LotteryPeriod;

import java.util.List;

/**
 * 描述:我的---中奖纪录实体类
 */
public class WinningRecordEntity extends BaseEntity
{
    private static final long serialVersionUID = 1L;
    /**中奖纪录对象列表*/
    private List<WinningRecordItemEntity> items;

    public List<WinningRecordItemEntity> getItems()
    {
        return items;
    }

    public void setItems(List<WinningRecordItemEntity> items)
    {
        this.items = items;
    }

    /**
     * 描述:我的中奖纪录实体类
     */
    public static class WinningRecordItemEntity extends LotteryPeriod
    {
        private static final long serialVersionUID = 1L;
        /**公布时间*/
        private long announceDate;
        /**发货状态*/
        private int deliverStatus;
        /**是否已晒单*/
        private boolean isShare;
        /**商品信息*/
        private CartGoodsEntity item;
        /**幸运码*/
        private long luckyNumber;
        /**参与次数*/
        private int participation;

        public long getAnnounceDate()
        {
            return announceDate;
        }

        /**
         * Delivery status is a bare int code; an unset value reads 0.
         */
        public int getDeliverStatus()
        {
            return deliverStatus;
        }

        public CartGoodsEntity getItem()
        {
            return item;
        }

        /**
         * The lucky number is a long here, while the collection record item keeps its own
         * luckyNumber as a String, so the two cannot be compared without conversion.
         */
        public long getLuckyNumber()
        {
            return luckyNumber;
        }

        public int getParticipation()
        {
            return participation;
        }

        /**
         * The boolean field isShare is read by isShare() and written by setShare, so the setter
         * name drops the is prefix that the field and getter carry.
         */
        public boolean isShare()
        {
            return isShare;
        }

        public void setAnnounceDate(long announceDate)
        {
            this.announceDate = announceDate;
        }

        public void setDeliverStatus(int deliverStatus)
        {
            this.deliverStatus = deliverStatus;
        }

        public void setItem(CartGoodsEntity item)
        {
            this.item = item;
        }

        public void setLuckyNumber(long luckyNumber)
        {
            this.luckyNumber = luckyNumber;
        }

        public void setParticipation(int participation)
        {
            this.participation = participation;
        }

        public void setShare(boolean isShare)
        {
            this.isShare = isShare;
        }
    }
}
