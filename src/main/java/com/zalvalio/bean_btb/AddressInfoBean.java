/*
 * Carries a delivery address as private fields, each behind a plain getter and setter with no
 * checks. Strings start null and ints start at 0 until set. Every field is a primitive or a
 * String, so default Java serialization can copy a whole instance into an Intent or Bundle.
 */
package com.zalvalio.bean_btb;

import java.io.Serializable;

/**
 * One delivery address as the address lists show it and pass it between screens.
 */
public class AddressInfoBean implements Serializable {

    private int addressId;
    private String name;
    private String phoneNum;
    private String addressAreaContent;
    private String addressDetailContent;
    private int countyID;
    /**
     * Stored as an int flag; this class attaches no meaning to particular values.
     */
    private int defaultAddress;
    /**
     * Selection state kept on the bean itself. Because the field is not transient, it is
     * serialized with the rest, so a copy passed to another screen keeps the mark.
     */
    private boolean checked;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddressAreaContent() {
        return addressAreaContent;
    }

    public void setAddressAreaContent(String addressAreaContent) {
        this.addressAreaContent = addressAreaContent;
    }

    public String getAddressDetailContent() {
        return addressDetailContent;
    }

    public void setAddressDetailContent(String addressDetailContent) {
        this.addressDetailContent = addressDetailContent;
    }

    public int getCountyID() {
        return countyID;
    }

    public void setCountyID(int countyID) {
        this.countyID = countyID;
    }

    public int getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(int defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
