/*
 * Latest-announcement list. It inherits result and total from BaseEntity and holds announcement
 * records, each a LotteryPeriod plus announce time, winner, goods, lucky number and status.
 * UserEntity describes the winner with nickname, picture, region and entry count.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.BaseEntity;
import com.rennetia.app.base.CartGoodsEntity;
import com.rennetia.app.base.LotteryPeriod;

import java.util.List;

/**
 * 描述:最新揭晓列表实体类
 */
public class AnnounceEntity extends BaseEntity
{
    private static final long serialVersionUID = 1L;
    /**揭晓记录列表*/
    private List<AnnounceItemEntity> items;

    public List<AnnounceItemEntity> getItems()
    {
        // null until filled, since the field has no initial value.
        return items;
    }

    /**
     * 描述:揭晓记录实体类
     */
    public static class AnnounceItemEntity extends LotteryPeriod
    {
        /**
         * AnnounceItemEntity is also the parent of GoodsDetailEntity.GoodsDetailItemEntity, so its
         * fields appear there too.
         */
        private static final long serialVersionUID = 1L;
        /**揭晓时间*/
        private long announceDate;
        /**获奖用户*/
        private UserEntity appUser;
        /**商品信息*/
        private CartGoodsEntity item;
        /**幸运码*/
        private String luckyNumber;
        /**状态(1进行中,2/3揭晓中,4已揭晓)*/
        private int status;

        public long getAnnounceDate()
        {
            return announceDate;
        }

        public UserEntity getAppUser()
        {
            return appUser;
        }

        public CartGoodsEntity getItem()
        {
            return item;
        }

        public String getLuckyNumber()
        {
            return luckyNumber;
        }

        public int getStatus()
        {
            return status;
        }
    }

    /**
     * 描述:用户信息实体类
     */
    public static class UserEntity
    {
        /**
         * UserEntity is reused by HomeEntity.WinnerEntity and
         * ShareOrderEntity.ShareOrderItemEntity.
         */
        private String id;
        /**地区*/
        private String address;
        /**头像*/
        private String image;
        /**昵称*/
        private String nickName;
        /**本期参与次数*/
        private int participation;

        public String getAddress()
        {
            return address;
        }

        public String getId()
        {
            return id;
        }

        public String getImage()
        {
            return image;
        }

        public String getNickName()
        {
            return nickName;
        }

        public int getParticipation()
        {
            return participation;
        }
    }
}
