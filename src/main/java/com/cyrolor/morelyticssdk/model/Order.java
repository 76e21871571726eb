/*
 * Holds one order as plain data: the constructor sets every field at once, and getters hand back
 * five of them. With no setters, values change only by building a new Order. OrderItem and Payment
 * are nested value classes filled the same way, and each Payment names its card use through
 * CardType.
 */
package com.cyrolor.morelyticssdk.model;

import java.util.List;

/**
 * Body of /orders/{id}: a completed order with its items and payments. Amounts are the
 * display strings the app formats. Kept on disk by OrderStore while it can't be sent.
 */
public class Order {

    private String orderNumber;
    private List<OrderItem> items;
    private String currency;
    private String total;
    private List<String> discounts;
    private List<Payment> payments;
    private String customerId;
    /**
     * A primitive, so it is false unless the caller passes true, while the other fields simply
     * hold null when null is passed.
     */
    private boolean completed;
    private String appId;
    private List<String> deliveries;

    public Order(final String orderNumber, final List<OrderItem> items, final String currency,
                 final String total, final List<String> discounts, final List<Payment> payments,
                 final String customerId, final boolean completed, final String appId,
                 final List<String> deliveries) {
        // The lists are stored as passed, not copied, so later changes the caller makes to them
        // show in this order and in what the getters return.
        this.orderNumber = orderNumber;
        this.items = items;
        this.currency = currency;
        this.total = total;
        this.discounts = discounts;
        this.payments = payments;
        this.customerId = customerId;
        this.completed = completed;
        this.appId = appId;
        this.deliveries = deliveries;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTotal() {
        return total;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    /**
     * How a payment card was used.
     */
    public enum CardType {
        NEW_CARD,
        SAVED_CARD
    }

    /**
     * One line of the order.
     */
    public static class OrderItem {
        private String productNumber;
        private String name;
        private String price;
        /**
         * Whole units; nothing here checks that it is positive, so 0 or a negative count is stored
         * as given.
         */
        private int quantity;
        private String category;
        private String sku;

        /**
         * Price stays a string beside the int quantity, so no line total is computed here: a line
         * with price "2.50" and quantity 3 keeps both values apart.
         */
        public OrderItem(final String productNumber, final String name, final String price,
                         final int quantity, final String category, final String sku) {
            this.productNumber = productNumber;
            this.name = name;
            this.price = price;
            this.quantity = quantity;
            this.category = category;
            this.sku = sku;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }
    }

    /**
     * One payment towards the order.
     */
    public static class Payment {
        private String paymentType;
        private CardType cardType;
        private String amount;
        /**
         * Set independently of cardType; the constructor does not check that the two agree.
         */
        private boolean cardSaved;

        public Payment(final String paymentType, final CardType cardType, final String amount,
                       final boolean cardSaved) {
            this.paymentType = paymentType;
            this.cardType = cardType;
            this.amount = amount;
            this.cardSaved = cardSaved;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public CardType getCardType() {
            return cardType;
        }

        public String getAmount() {
            return amount;
        }
    }
}
