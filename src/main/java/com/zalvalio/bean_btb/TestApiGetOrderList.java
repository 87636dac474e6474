/*
 * Read-only page of orders: data holds rows, and each row describes one order with its id, number,
 * state codes, date, amounts and an OrderProduct list. Amounts are doubles and states are ints,
 * and nothing here parses or validates them. Only OrderProductBean is Serializable, so single
 * product entries can pass through Java serialization while whole rows cannot.
 */
package com.zalvalio.bean_btb;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of BtBApi/User/GetUserOrderList: one page of orders with their products.
 */
public class TestApiGetOrderList {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int Orderid;
            private String Number;
            /**
             * OrderState, PayState and PayWayChildID are raw ints with no constants defined here;
             * each reads 0 when never filled.
             */
            private int OrderState;
            private int PayState;
            private int PayWayChildID;
            /**
             * The date is kept as the server's string and is not parsed.
             */
            private String OrderDate;
            /**
             * OrderMoney and Freight are separate doubles, and nothing here adds them; a caller
             * wanting both adds them itself, e.g. 99.5 plus 10.0 gives 109.5.
             */
            private double OrderMoney;
            private double Freight;
            private List<OrderProductBean> OrderProduct;

            public int getOrderid() {
                return Orderid;
            }

            public String getNumber() {
                return Number;
            }

            public int getOrderState() {
                return OrderState;
            }

            public int getPayState() {
                return PayState;
            }

            public int getPayWayChildID() {
                return PayWayChildID;
            }

            public String getOrderDate() {
                return OrderDate;
            }

            public double getOrderMoney() {
                return OrderMoney;
            }

            public double getFreight() {
                return Freight;
            }

            public List<OrderProductBean> getOrderProduct() {
                return OrderProduct;
            }

            public static class OrderProductBean implements Serializable {

                private int ProductId;
                private String ProductName;
                private String ProductImg;
                private int Quantity;
                /**
                 * Quantity and UserPrice are kept apart, and this class stores no line total.
                 */
                private double UserPrice;
                /**
                 * An int, like the productComment field of ShoppingCarInfoBean.
                 */
                private int ProductComment;

                public int getProductId() {
                    return ProductId;
                }

                public String getProductName() {
                    return ProductName;
                }

                public String getProductImg() {
                    return ProductImg;
                }

                public int getQuantity() {
                    return Quantity;
                }

                public double getUserPrice() {
                    return UserPrice;
                }

                public int getProductComment() {
                    return ProductComment;
                }
            }
        }
    }
}
