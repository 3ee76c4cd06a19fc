/*
 * Home screen data: banners, modules and the latest winners. Unlike AnnounceEntity it does not
 * extend BaseEntity, so it carries no result or total. Each nested type exposes only getters, and
 * every list field is null until filled.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.CartGoodsEntity;
import com.rennetia.app.base.LotteryPeriod;

import java.util.List;

/**
 * 描述:首页数据实体类
 */
public class HomeEntity
{
    /**广告列表*/
    private List<BannerEntity> banner;
    /**模块列表*/
    private List<ModuleEntity> module;
    /**最新中奖列表*/
    private List<WinnerEntity> winners;

    public List<BannerEntity> getBanner()
    {
        return banner;
    }

    public List<ModuleEntity> getModule()
    {
        return module;
    }

    public List<WinnerEntity> getWinners()
    {
        return winners;
    }

    /**
     * 描述:首页广告实体类
     */
    public static class BannerEntity
    {
        /**图片*/
        private String image;
        /**名称(类型3为搜索关键字)*/
        private String name;
        /**本地编码(类型0为分类编码,类型1为商品id)*/
        private String nativeCode;
        /**期号*/
        private String periodsNumber;
        /**链接地址*/
        private String targetUrl;
        /**类型(0商品列表,1商品详情,2网页,3搜索)*/
        private int type;

        public String getImage()
        {
            return image;
        }

        public String getName()
        {
            return name;
        }

        public String getNativeCode()
        {
            return nativeCode;
        }

        /**
         * The period number is a String here, whereas GoodsDetailItemEntity.nextPeriodsNumber is a
         * long.
         */
        public String getPeriodsNumber()
        {
            return periodsNumber;
        }

        public String getTargetUrl()
        {
            return targetUrl;
        }

        public int getType()
        {
            // Returned unchecked; the caller decides which of the other fields applies and must
            // handle values outside the listed ones.
            return type;
        }
    }

    /**
     * 描述:首页模块实体类
     */
    public static class ModuleEntity
    {
        /**图片*/
        private String image;
        /**名称*/
        private String name;
        /**本地编码*/
        private String nativeCode;
        /**模块类型(1分类,2商品列表,3晒单,4通知)*/
        private int serversType;

        public String getImage()
        {
            return image;
        }

        public String getName()
        {
            return name;
        }

        public String getNativeCode()
        {
            return nativeCode;
        }

        public int getServersType()
        {
            // Raw module type code, returned unchecked.
            return serversType;
        }
    }

    /**
     * 描述:首页中奖信息实体类
     */
    public static class WinnerEntity extends LotteryPeriod
    {
        /**
         * Has the same announce date, user and goods fields as AnnounceEntity.AnnounceItemEntity
         * but does not extend it, so it has no lucky number or status.
         */
        private static final long serialVersionUID = 1L;
        /**揭晓时间*/
        private long announceDate;
        /**中奖用户*/
        private AnnounceEntity.UserEntity appUser;
        /**商品信息*/
        private CartGoodsEntity item;

        public long getAnnounceDate()
        {
            return announceDate;
        }

        public AnnounceEntity.UserEntity getAppUser()
        {
            // Uses AnnounceEntity's user type, so winners here and on the announce list share one
            // shape.
            return appUser;
        }

        public CartGoodsEntity getItem()
        {
            return item;
        }
    }
}
