/*
 * Carries one purchase as four values. It is made either empty through the no-argument
 * constructor, or from a TransactionBuilder whose values are copied in at build time.
 */
package com.cyrolor.morelyticssdk.model;

/**
 * Body of /session/transact/{id}: one completed purchase. Kept on disk by TransactionStore while
 * no session can send it.
 */
public class Transaction extends MLPost {

    private String orderId;

    private String orderCurrency;

    /**
     * A double, so a value such as 19.99 may not be held exactly; when unset it is 0.0.
     */
    private double orderValue;

    private int numberOfItems;

    public Transaction() {
    }

    /**
     * Copies the builder's fields once, so changing the builder afterwards does not alter a
     * Transaction already built.
     */
    public Transaction(final TransactionBuilder builder) {
        this.orderId = builder.orderId;
        this.orderCurrency = builder.orderCurrency;
        this.orderValue = builder.orderValue;
        this.numberOfItems = builder.numberOfItems;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCurrency() {
        return orderCurrency;
    }

    public double getOrderValue() {
        return orderValue;
    }

    public int getNumberOfItems() {
        return numberOfItems;
    }

    /**
     * Builder for a transaction; fields not set keep their defaults.
     */
    public static class TransactionBuilder {
        private String orderId;
        private String orderCurrency;
        private double orderValue;
        private int numberOfItems;

        /**
         * Each setter returns the builder for chaining:
         * setOrderId("A1").setOrderValue(9.5).build() yields numberOfItems 0 and a null currency.
         */
        public TransactionBuilder setOrderId(final String orderId) {
            this.orderId = orderId;
            return this;
        }

        public TransactionBuilder setOrderCurrency(final String orderCurrency) {
            this.orderCurrency = orderCurrency;
            return this;
        }

        public TransactionBuilder setOrderValue(final double orderValue) {
            this.orderValue = orderValue;
            return this;
        }

        public TransactionBuilder setNumberOfItems(final int numberOfItems) {
            this.numberOfItems = numberOfItems;
            return this;
        }

        /**
         * Each call makes a new Transaction, so one builder can produce several with the same
         * values.
         */
        public Transaction build() {
            return new Transaction(this);
        }
    }
}
