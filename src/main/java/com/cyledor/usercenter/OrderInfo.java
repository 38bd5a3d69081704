/*
 * Serializable holder for an order's name, money amount and description, all kept as strings;
 * PaymentSdk reads these three fields to build its request JSON and its payment string.
 */
package com.cyledor.usercenter;

import java.io.Serializable;

public final class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String description;
    private String money;
    private String name;

    public OrderInfo() {
    }

    /**
     * Private, so outside code builds an order with the empty constructor and the setters.
     */
    private OrderInfo(String description, String money, String name) {
        this.description = description;
        this.money = money;
        this.name = name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getMoney() {
        return this.money;
    }

    public final void setMoney(String money) {
        this.money = money;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String shopName) {
        this.name = shopName;
    }
}
