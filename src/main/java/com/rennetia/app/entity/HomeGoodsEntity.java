/*
 * Wraps a list of goods rows, each a LotteryPeriod extended with a goods entry, a selection flag
 * that starts false, a signature string and a current number. The wrapper only stores the list
 * reference; each row holds values with no checks.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.BaseEntity;
import com.rennetia.app.base.CartGoodsEntity;
import com.rennetia.app.base.LotteryPeriod;

import java.util.List;

/**
 * 描述:一元赢列表实体类
 */
public class HomeGoodsEntity extends BaseEntity
{
    private static final long serialVersionUID = 1L;
    /**记录对象*/
    private List<HomeGoodsItemEntity> items;

    public List<HomeGoodsItemEntity> getItems()
    {
        return items;
    }

    public void setItems(List<HomeGoodsItemEntity> items)
    {
        this.items = items;
    }

    /**
     * 描述:一元赢列表实体类
     */
    public static class HomeGoodsItemEntity extends LotteryPeriod {
        private static final long serialVersionUID = 1L;
        /*商品对象信息实体类*/
        private CartGoodsEntity item;

        /*判断是否选中*/
        private boolean isSelect = false;
        /**签名*/
        private String sign;

        /**
         * The currentNumber field is declared below this getter but is still initialised to 10
         * when the object is built, so a fresh row reports 10 until setCurrentNumber changes it.
         */
        public int getCurrentNumber() {
            return currentNumber;
        }

        private int currentNumber = 10;

        /**
         * Accessor names say goods while the backing field is item, so code that matches by field
         * name and code that matches by accessor name see different property names.
         */
        public CartGoodsEntity getGoods() {
            return item;
        }

        public String getSign() {
            return sign;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setCurrentNumber(int currentNumber) {
            this.currentNumber = currentNumber;
        }

        public void setGoods(CartGoodsEntity item) {
            this.item = item;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

    }
}
