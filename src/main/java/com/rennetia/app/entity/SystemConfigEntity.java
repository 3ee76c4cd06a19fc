/*
 * Carries system configuration in one nested SysConEntity: version strings, an intro text, a
 * launch image, an upgrade path and a residence value. The outer class only holds that one
 * reference, so getSettings returns null until setSettings is called.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.BaseEntity;

/**
 * 描述:系统配置实体类
 */
public class SystemConfigEntity extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    private SysConEntity settings;

    public SysConEntity getSettings()
    {
        return settings;
    }

    public void setSettings(SysConEntity settings)
    {
        this.settings = settings;
    }

    /**
     * 描述:系统配置参数
     */
    public static class SysConEntity
    {
        /**当前版本*/
        private String currentVersion;
        /**描述*/
        private String intro;
        /**启动页图片*/
        private String launchImage;
        /**版本最低限制*/
        private String minVersion;
        /**
         * Residence is the only numeric setting; it is a long and reads 0 if never set.
         */
        private long residence;
        /**路径*/
        private String upgradeUrl;

        public String getCurrentVersion()
        {
            return currentVersion;
        }

        public String getIntro()
        {
            return intro;
        }

        public String getLaunchImage()
        {
            return launchImage;
        }

        /**
         * Versions are plain strings with no parsing here, so comparing current against minimum is
         * left to callers; string order differs from numeric order, for example "10" sorts before
         * "9".
         */
        public String getMinVersion()
        {
            return minVersion;
        }

        public long getResidence()
        {
            return residence;
        }

        public String getUpgradeUrl()
        {
            return upgradeUrl;
        }

        public void setCurrentVersion(String currentVersion)
        {
            this.currentVersion = currentVersion;
        }

        public void setIntro(String intro)
        {
            this.intro = intro;
        }

        public void setLaunchImage(String launchImage)
        {
            this.launchImage = launchImage;
        }

        public void setMinVersion(String minVersion)
        {
            this.minVersion = minVersion;
        }

        public void setResidence(long residence)
        {
            this.residence = residence;
        }

        public void setUpgradeUrl(String upgradeUrl)
        {
            this.upgradeUrl = upgradeUrl;
        }
    }
}
