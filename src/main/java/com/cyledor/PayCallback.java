/*
 * Payment channel contract; CyledorPayManager calls startPay with item id and channel.
 */
package com.cyledor;

public abstract interface PayCallback
{
  public abstract void startPay(String paramString, int paramInt);

  public abstract void cancelPay();

  public abstract boolean isPaying();

  public abstract String getOrderId();
}
