/*
 * Shared-order list. Each entry is a LotteryPeriod with the poster, text, images, goods, the
 * viewer's own rating and the rating counts. Only the rating and its counts have setters, so a row
 * can be updated in place after a rating without reloading, while the rest stays as loaded.
 * ImageItemEntity also types GoodsDetailEntity's goods images.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.CartGoodsEntity;
import com.rennetia.app.base.LotteryPeriod;

import java.util.List;

/**
 * 描述:晒单列表实体类
 */
public class ShareOrderEntity
{
    /**晒单列表*/
    private List<ShareOrderItemEntity> items;

    public List<ShareOrderItemEntity> getItems()
    {
        // null until filled, since the field has no initial value.
        return items;
    }

    /**
     * 描述:晒单实体类
     */
    public static class ShareOrderItemEntity extends LotteryPeriod
    {
        private static final long serialVersionUID = 1L;
        /**晒单用户*/
        private AnnounceEntity.UserEntity appUser;
        /**晒单内容*/
        private String content;
        /**我的评价(0未评价,1赞,2路过,3踩)*/
        private int favoriteStatus;
        /**商品名称*/
        private String goodsName;
        /**晒单图片*/
        private List<ImageItemEntity> images;
        /**商品信息*/
        private CartGoodsEntity item;
        /**评价统计*/
        private CommentEntity listMap;

        public AnnounceEntity.UserEntity getAppUser()
        {
            return appUser;
        }

        public String getContent()
        {
            return content;
        }

        public int getFavoriteStatus()
        {
            return favoriteStatus;
        }

        public String getGoodsName()
        {
            return goodsName;
        }

        public List<ImageItemEntity> getImages()
        {
            return images;
        }

        public CartGoodsEntity getItem()
        {
            return item;
        }

        public CommentEntity getListMap()
        {
            return listMap;
        }

        /**
         * Changing the status does not touch listMap; the counts are set separately. For example,
         * going from 0 to 1 leaves zanNum as it was until setZanNum is called.
         */
        public void setFavoriteStatus(int favoriteStatus)
        {
            this.favoriteStatus = favoriteStatus;
        }

        public void setListMap(CommentEntity listMap)
        {
            // Replaces the whole count object rather than single counts.
            this.listMap = listMap;
        }

        /**
         * 描述:晒单图片实体类
         */
        public static class ImageItemEntity
        {
            /**图片地址*/
            private String path;

            public String getPath()
            {
                // Returns the address exactly as received.
                return path;
            }
        }

        /**
         * 描述:晒单评价统计实体类
         */
        public static class CommentEntity
        {
            /**路过数*/
            private int passbyNum;
            /**踩数*/
            private int steponNum;
            /**赞数*/
            private int zanNum;

            public int getPassbyNum()
            {
                return passbyNum;
            }

            public int getSteponNum()
            {
                return steponNum;
            }

            public int getZanNum()
            {
                return zanNum;
            }

            public void setPassbyNum(int passbyNum)
            {
                // Each count is set on its own; nothing here keeps the counts consistent with
                // favoriteStatus.
                this.passbyNum = passbyNum;
            }

            public void setSteponNum(int steponNum)
            {
                this.steponNum = steponNum;
            }

            public void setZanNum(int zanNum)
            {
                this.zanNum = zanNum;
            }
        }
    }
}
