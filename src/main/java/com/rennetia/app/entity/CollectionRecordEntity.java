/*
 * Wraps a list of collection records, each a LotteryPeriod extended with goods, winner and
 * participation details. The outer class only stores the list reference it is given, so a caller
 * that changes the returned list changes the entity's contents. RecordItemEntity is a flat set of
 * values with no checks: numeric fields read 0 and text fields read null until set.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.BaseEntity;
import com.rennetia.app.base.LotteryPeriod;

import java.util.List;

/**
 * 描述:我的---我的收藏实体类
 */
public class CollectionRecordEntity extends BaseEntity
{
    private static final long serialVersionUID = 1L;
    /**记录对象列表*/
    private List<RecordItemEntity> items;

    public List<RecordItemEntity> getItems()
    {
        return items;
    }

    /**
     * Stores the given list reference without copying it; passing null makes getItems return null.
     */
    public void setItems(List<RecordItemEntity> items)
    {
        this.items = items;
    }

    /**
     * 描述:我的---我的收藏实体类
     */
    public static class RecordItemEntity extends LotteryPeriod {

        private static final long serialVersionUID = 1L;
        /**
         * Held as a long that reads 0 when no value was set, so a 0 cannot be told apart from a
         * missing date.
         */
        private long announceDate;
        private String goodsId;

        private String image;
        /**
         * The lucky number and participation are kept as text here, so any arithmetic or
         * comparison needs parsing first; winParticipation below is already an int.
         */
        private String luckyNumber;
        private String name;

        private String nickName;
        private String participation;
        private String status;

        private String userId;
        /**
         * Primitive int, so a missing value reads as 0 rather than null.
         */
        private int winParticipation;

        public long getAnnounceDate() {
            return announceDate;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getImage() {
            return image;
        }

        public String getLuckyNumber() {
            return luckyNumber;
        }

        public String getName() {
            return name;
        }

        public String getNickName() {
            return nickName;
        }

        public String getParticipation() {
            return participation;
        }

        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public int getWinParticipation() {
            return winParticipation;
        }

        public void setAnnounceDate(long announceDate) {
            this.announceDate = announceDate;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLuckyNumber(String luckyNumber) {
            this.luckyNumber = luckyNumber;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setParticipation(String participation) {
            this.participation = participation;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWinParticipation(int winParticipation) {
            this.winParticipation = winParticipation;
        }

    }
}
