package com.cyrolor.morelyticssdk.model;

import android.text.TextUtils;

import com.cyrolor.morelyticssdk.Morelytics;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Object that collates basket items
 */
public class Basket {

    private ArrayList<BasketItem> basket = new ArrayList<>();

    /**
     * Default Constructor
     */
    public Basket() {

    }


    /**
     * Constructor with list parameter
     * @param basket list of basket items
     */
    public Basket(final ArrayList<BasketItem> basket) {
        // The list is stored as given, not copied, so later changes by the caller show in the
        // basket.
        this.basket = basket;
    }

    /**
     * Get the list of the basket items
     * @return basket items
     */
    public ArrayList<BasketItem> getBasket() {
        return basket;
    }

    /**
     * Set basket List
     * @param basket list of basket items
     */
    public void setBasket(final ArrayList<BasketItem> basket) {
        this.basket = basket;
    }

    /**
     * Basket item with the details of a product
     */
    public static class BasketItem {

        private String productNumber;
        private String productSKU;
        private double price;
        private double wasPrice;
        private String category;
        private int quantity;

        /**
         * Default Constructor
         */
        public BasketItem() {

        }


        /**
         * Construct a new basket item
         * @param productNumber Product ID
         * @param productSKU Product SKU
         * @param price Basket price
         * @param wasPrice Was price of the product
         * @param category Product category
         * @param quantity quantity of products in the basket
         */
        public BasketItem(final String productNumber, final String productSKU,
                          final double price, final double wasPrice, final String category,
                          final int quantity) {
            this.productNumber = productNumber;
            this.productSKU = productSKU;
            this.price = price;
            this.wasPrice = wasPrice;
            this.category = category;
            this.quantity = quantity;
        }

        /**
         * Construct a new basket item from price strings
         * @param productNumber Product ID
         * @param productSKU Product SKU
         * @param price Basket price
         * @param wasPrice Was price of the product
         * @param category Product category
         * @param quantity quantity of products in the basket
         */
        public BasketItem(final String productNumber, final String productSKU,
                          final String price, final String wasPrice, final String category,
                          final int quantity) {
            this.productNumber = productNumber;
            this.productSKU = productSKU;
            this.category = category;
            this.quantity = quantity;

            // price and wasPrice must be non-null. replaceAll runs outside the try, so a null
            // string throws from the constructor.
            String regex = Morelytics.getStringPriceRegex();

            if (TextUtils.isEmpty(regex)) {
                // The default strips everything except digits, dots, commas and minus signs. For
                // example, "£1,299.99" becomes "1,299.99".
                regex = "([^\\d.,\\-]+)";
            }

            // UK format treats the comma as grouping and the dot as decimal, so "1,299.99" parses
            // to 1299.99.
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.UK);
            String cleanPrice = price.replaceAll(regex, "");
            String cleanWasPrice = wasPrice.replaceAll(regex, "");

            // If price fails to parse, wasPrice is not attempted and both stay 0.0. If only
            // wasPrice fails, price keeps its parsed value. Text that is empty after cleaning
            // fails to parse.
            try {
                this.price = formatter.parse(cleanPrice).doubleValue();
                this.wasPrice = formatter.parse(cleanWasPrice).doubleValue();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * Get the basket item category
         *
         * @return category
         */
        public String getCategory() {
            return category;
        }

        /**
         * Get the basket item value
         *
         * @return price
         */
        public double getPrice() {
            return price;
        }

        /**
         * Get the basket item product number
         *
         * @return productNumber
         */
        public String getProductNumber() {
            return productNumber;
        }

        public String getProductSKU() {
            return productSKU;
        }

        /**
         * Get quantity of the bought item
         *
         * @return quantity
         */
        public int getQuantity() {
            return quantity;
        }

        /**
         * Get the was price of the item
         * @return was price
         */
        public double getWasPrice() {
            return wasPrice;
        }

        /**
         * Set category
         *
         * @param category category
         */
        public void setCategory(final String category) {
            this.category = category;
        }

        /**
         * Set price
         *
         * @param price price
         */
        public void setPrice(final double price) {
            this.price = price;
        }

        /**
         * Set product number
         *
         * @param productNumber product number
         */
        public void setProductNumber(final String productNumber) {
            this.productNumber = productNumber;
        }

        /**
         * Set product SKU
         *
         * @param productSKU product SKU
         */
        public void setProductSKU(final String productSKU) {
            this.productSKU = productSKU;
        }

        /**
         * Set quantity
         *
         * @param quantity quantity
         */
        public void setQuantity(final int quantity) {
            this.quantity = quantity;
        }


        /**
         * Set was price
         * @param wasPrice was price
         */
        public void setWasPrice(final double wasPrice) {
            this.wasPrice = wasPrice;
        }
    }

    /**
     * Basket Builder Pattern Class
     */
    public static class BasketBuilder {
        private ArrayList<BasketItem> basket = new ArrayList<>();

        /**
         * Add another basket item
         *
         * @param basketItem the basket item object to be added
         * @return updated basket with added basket item
         */
        public BasketBuilder add(final BasketItem basketItem) {
            basket.add(basketItem);
            return this;
        }

        /**
         * Finalise basket with all the needed basket items
         *
         * @return basket object that contains all the items previously added
         */
        public Basket build() {
            // Hands over the builder's own list, so adding to this builder after build also
            // changes the built basket.
            return new Basket(basket);
        }
    }


}
