/*
 * Goods detail response. It holds the goods images, typed with ShareOrderEntity's image entry, the
 * current period's record, and the user's own codes as one space-separated string.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.BaseEntity;
import com.rennetia.app.entity.ShareOrderEntity.ShareOrderItemEntity.ImageItemEntity;

import java.util.List;

/**
 * 描述:商品详情实体类
 */
public class GoodsDetailEntity extends BaseEntity
{
    private static final long serialVersionUID = 1L;
    /**商品图片列表*/
    private List<ImageItemEntity> images;
    /**本期商品信息*/
    private GoodsDetailItemEntity items;
    /**我的参与码,以空格分隔*/
    private String numbers;

    public List<ImageItemEntity> getImages()
    {
        return images;
    }

    public GoodsDetailItemEntity getItems()
    {
        return items;
    }

    public String getNumbers()
    {
        // Raw string; a caller that wants one code per entry must split it on spaces.
        return numbers;
    }

    /**
     * 描述:商品详情本期信息实体类
     */
    public static class GoodsDetailItemEntity extends AnnounceEntity.AnnounceItemEntity
    {
        /**
         * Same fields as an announce record, plus the next period number.
         */
        private static final long serialVersionUID = 1L;
        /**下一期期号(0为没有下一期)*/
        private long nextPeriodsNumber;

        public long getNextPeriodsNumber()
        {
            return nextPeriodsNumber;
        }
    }

    /**
     * 描述:参与码实体类
     */
    public static class NumberEntity
    {
        /**参与码*/
        private String number;

        /**
         * Unlike the other entities here, NumberEntity takes its value in a constructor, so one
         * can be built for each code split out of getNumbers.
         */
        public NumberEntity(String number)
        {
            this.number = number;
        }

        public String getNumber()
        {
            return number;
        }
    }
}
