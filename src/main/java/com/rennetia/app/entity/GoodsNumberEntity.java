/*
 * Carries a list of participation-number items together with an integer result code. Unlike most
 * sibling entities it does not extend BaseEntity, so the result code is declared here directly.
 */
package com.rennetia.app.entity;

import java.util.List;

/**
 * 描述:商品所有参与码实体类
 */
public class GoodsNumberEntity
{
    /**参与码列表*/
    private List<GoodsNumberItemEntity> items;
    /**返回码*/
    private int result;

    public List<GoodsNumberItemEntity> getItems()
    {
        return items;
    }

    /**
     * Reads 0 if setResult was never called.
     */
    public int getResult()
    {
        return result;
    }

    public void setItems(List<GoodsNumberItemEntity> items)
    {
        this.items = items;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    /**
     * 描述:商品全部参与码
     */
    public static class GoodsNumberItemEntity {

        private long createDate;
        private String id;
        /**
         * The item's number is an int and its createDate a long; both read 0 when not set.
         */
        private int number;

        public long getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public int getNumber() {
            return number;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNumber(int number) {
            this.number = number;
        }

    }
}
