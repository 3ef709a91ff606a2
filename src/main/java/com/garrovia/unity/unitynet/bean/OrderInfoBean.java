/*
 * Holds an order detail as one OrderBean header plus an OrderGoodsBean list of goods. Both are
 * only set on the outer class and have no getters there. OrderGoodsBean extends Root unchanged, so
 * each goods entry has Root's fields.
 */
package com.garrovia.unity.unitynet.bean;

import com.garrovia.unity.unitynet.activity.ld.bean.Root;

import java.util.List;

//订单详情 (orderdetalapp 的 Order 与 OrderGoods)
public class OrderInfoBean {
    /**
     * Null until setOrder is called.
     */
    private OrderBean order;
    /**
     * Null until setOrderGoods is called; an order without goods keeps null, not an empty list.
     */
    private List<OrderGoodsBean> orderGoods;

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setOrderGoods(List<OrderGoodsBean> orderGoods) {
        this.orderGoods = orderGoods;
    }

    /**
     * Static nested class, so an OrderBean can be created without an enclosing OrderInfoBean,
     * unlike the inner OrderGoodsBean.
     */
    public static class OrderBean {
        private int id;
        private int shopId;
        /**
         * shopName is an int here, whereas AllOrderBean keeps it as a String.
         */
        private int shopName;
        private int userId;
        private String userName;
        private String sellerUserId;
        private String sellerUserName;
        private String status;
        private String payType;
        private int amount;
        /**
         * expressFee, useIntegral and sentIntegral are ints here, but strings in AllOrderBean.
         */
        private int expressFee;
        private int useIntegral;
        private int sentIntegral;
        private String remark;
        private String createTime;
        private String payTime;
        /**
         * cost is the only header field with a getter.
         */
        private int cost;

        public void setId(int id) {
            this.id = id;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setShopName(int shopName) {
            this.shopName = shopName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setSellerUserId(String sellerUserId) {
            this.sellerUserId = sellerUserId;
        }

        public void setSellerUserName(String sellerUserName) {
            this.sellerUserName = sellerUserName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setExpressFee(int expressFee) {
            this.expressFee = expressFee;
        }

        public void setUseIntegral(int useIntegral) {
            this.useIntegral = useIntegral;
        }

        public void setSentIntegral(int sentIntegral) {
            this.sentIntegral = sentIntegral;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        /**
         * Returns 0 when setCost was never called.
         */
        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }
    }

    //订单商品, 与 Root 相同
    public class OrderGoodsBean extends Root {
    }
}
