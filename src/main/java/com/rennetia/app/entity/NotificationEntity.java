/*
 * Holds a list of notification items; only the inner item type implements Serializable, the outer
 * wrapper does not.
 */
package com.rennetia.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:系统通知列表实体类
 */
public class NotificationEntity
{
    /**
     * Null until setItems is called.
     */
    private List<NotificationItemEntity> items;

    public List<NotificationItemEntity> getItems()
    {
        return items;
    }

    public void setItems(List<NotificationItemEntity> items)
    {
        this.items = items;
    }

    /**
     * 描述:系统通知实体类
     */
    public static class NotificationItemEntity implements  Serializable
    {
        private static final long serialVersionUID = 1L;

        /**标题*/
        private String name;
        /**内容*/
        private String content;
        /**创建时间*/
        private long createDate;
        /**更新时间*/
        private long updateDate;

        public String getContent()
        {
            return content;
        }

        /**
         * Create and update dates are longs that read 0 when not set.
         */
        public long getCreateDate()
        {
            return createDate;
        }

        /**
         * getTitle and setTitle read and write the field called name, so title and name are one
         * value under two names; anything mapping by field name sees name, not title.
         */
        public String getTitle()
        {
            return name;
        }

        public long getUpdateDate()
        {
            return updateDate;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public void setCreateDate(long createDate)
        {
            this.createDate = createDate;
        }

        public void setTitle(String title)
        {
            this.name = title;
        }

        public void setUpdateDate(long updateDate)
        {
            this.updateDate = updateDate;
        }
    }
}
