/*
 * Serializable order answer with a status code, order number and product name, readable through
 * getters only.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

public class OrderBean implements Serializable {
    private int code;
    private String orderNo;
    private String productName;

    public int getCode() { return code; }
    public String getOrderNo() { return orderNo; }
    public String getProductName() { return productName; }
}
