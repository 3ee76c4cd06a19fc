package com.rennetia.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:收货地址列表实体类
 */
public class AddressEntity
{
    /**地址列表*/
    private List<AddressItemEntity> items;

    /**
     * The field has no initial value, so this returns null until something fills it.
     */
    public List<AddressItemEntity> getItems()
    {
        return items;
    }

    /**
     * 描述:收货地址实体类
     */
    public static class AddressItemEntity implements Serializable
    {
        /**
         * Only the entry class is Serializable, so a single address can be put into an Intent.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        /**收货人*/
        private String name;
        /**手机号码*/
        private String phone;
        /**详细地址*/
        private String address;
        /**默认地址标记(1为默认)*/
        private int mark;

        public String getAddress()
        {
            return address;
        }

        public String getId()
        {
            return id;
        }

        public int getMark()
        {
            // Returns the raw flag; compare it with 1 to tell the default address.
            return mark;
        }

        public String getName()
        {
            return name;
        }

        public String getPhone()
        {
            return phone;
        }
    }
}
