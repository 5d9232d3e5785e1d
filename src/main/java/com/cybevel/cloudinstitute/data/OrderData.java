/*
 * Wraps a status code and one nested OrderEntity with an id, pay status and detail name. Only the
 * entity is Serializable, so only it can travel in an Intent.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** The answer of the order query. */
public class OrderData {
    private int code;
    private OrderEntity order;

    public int getCode() { return code; }
    public OrderEntity getOrder() { return order; }

    /** An order; pay_status 1 = paid. */
    public static class OrderEntity implements Serializable {
        private int id;
        private int pay_status;
        private String detailName;

        public int getId() { return id; }
        public int getPay_status() { return pay_status; }
        public String getDetailName() { return detailName; }
    }
}
