/*
 * Describes a full participation record list: an outer createDate plus a list of items, each a
 * CartGoodsEntity extended with who took part, from which address and IP, and how many times. The
 * outer class and its items only store and return values; nothing is validated or copied.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.BaseEntity;
import com.rennetia.app.base.CartGoodsEntity;

import java.util.List;

/**
 * 描述:全部参与纪录
 */
public class GoodsPartsEntity extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * A single createDate sits on the outer list rather than on each item, and it reads 0 until
     * set.
     */
    private long createDate;

    private List<GoodsPartsItemEntity> items;

    public long getCreateDate()
    {
        return createDate;
    }

    public List<GoodsPartsItemEntity> getItems()
    {
        return items;
    }

    public void setCreateDate(long createDate)
    {
        this.createDate = createDate;
    }

    public void setItems(List<GoodsPartsItemEntity> items)
    {
        this.items = items;
    }

    /**
     * 描述:全部参与记录列表实体类
     */
    public static class GoodsPartsItemEntity extends CartGoodsEntity
    {
        private static final long serialVersionUID = 1L;
        /**地址*/
        private String address;
        /**Ip地址*/
        private String ip;
        /**昵称*/
        private String nickName;
        /**参与次数*/
        private int participation;
        /**参与时间*/
        private String timeStr;

        public String getAddress()
        {
            return address;
        }

        public String getIp()
        {
            return ip;
        }

        public String getNickName()
        {
            return nickName;
        }

        public int getParticipation()
        {
            return participation;
        }

        /**
         * The time is returned as a ready-made string, unlike the long dates used elsewhere, so
         * sorting or date math on it needs parsing first.
         */
        public String getTimeStr()
        {
            return timeStr;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        public void setIp(String ip)
        {
            this.ip = ip;
        }

        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }

        /**
         * No range check is made; a negative or zero count is stored exactly as given.
         */
        public void setParticipation(int participation)
        {
            this.participation = participation;
        }

        public void setTimeStr(String timeStr)
        {
            this.timeStr = timeStr;
        }
    }
}
