/*
 * Holds one order's ids, states, date text, amounts and product list, and converts itself to and
 * from a Parcel. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the fields in the same order with matching read and write calls. CREATOR is how Android
 * rebuilds the object on the receiving side. The two amounts and the product list go through Java
 * serialization inside the parcel rather than field by field.
 */
package com.zalvalio.bean_btb;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvalio.bean_btb.TestApiGetOrderList.DataBean.RowsBean.OrderProductBean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One order row of the business order lists; handed to the order detail screen as a Parcelable
 * ("order_info").
 */
public class OrderListItemBean implements Parcelable {

    private int orderId;
    private String orderNum;
    private int orderState;
    private int payState;
    private int payWayChildID;
    private String orderData;
    private BigDecimal orderMoney;
    private BigDecimal orderFreight;
    private ArrayList<OrderProductBean> orderItemBeanArrayList;

    public OrderListItemBean() {
    }

    /**
     * The unchecked cast of the deserialized list cannot be checked at runtime, which is why the
     * warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    protected OrderListItemBean(Parcel in) {
        orderId = in.readInt();
        orderNum = in.readString();
        orderState = in.readInt();
        payState = in.readInt();
        payWayChildID = in.readInt();
        orderData = in.readString();
        // readSerializable returns Object, so each value is cast back; a null written by
        // writeSerializable comes back as null.
        orderMoney = (BigDecimal) in.readSerializable();
        orderFreight = (BigDecimal) in.readSerializable();
        orderItemBeanArrayList = (ArrayList<OrderProductBean>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the constructor: an int, a String, three ints, a String,
        // then three serializables. A new field must go in at the same position in both methods.
        dest.writeInt(orderId);
        dest.writeString(orderNum);
        dest.writeInt(orderState);
        dest.writeInt(payState);
        dest.writeInt(payWayChildID);
        dest.writeString(orderData);
        dest.writeSerializable(orderMoney);
        dest.writeSerializable(orderFreight);
        // writeSerializable needs the list and every element in it to be Serializable, or writing
        // the parcel throws.
        dest.writeSerializable(orderItemBeanArrayList);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<OrderListItemBean> CREATOR = new Creator<OrderListItemBean>() {
        @Override
        public OrderListItemBean createFromParcel(Parcel in) {
            return new OrderListItemBean(in);
        }

        @Override
        public OrderListItemBean[] newArray(int size) {
            // Parcel uses this to size arrays of this type; every slot starts null.
            return new OrderListItemBean[size];
        }
    };

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getPayWayChildID() {
        return payWayChildID;
    }

    public void setPayWayChildID(int payWayChildID) {
        this.payWayChildID = payWayChildID;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public BigDecimal getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(BigDecimal orderMoney) {
        this.orderMoney = orderMoney;
    }

    public BigDecimal getOrderFreight() {
        return orderFreight;
    }

    public void setOrderFreight(BigDecimal orderFreight) {
        this.orderFreight = orderFreight;
    }

    public ArrayList<OrderProductBean> getOrderItemBeanArrayList() {
        return orderItemBeanArrayList;
    }

    public void setOrderItemBeanArrayList(ArrayList<OrderProductBean> orderItemBeanArrayList) {
        this.orderItemBeanArrayList = orderItemBeanArrayList;
    }
}
