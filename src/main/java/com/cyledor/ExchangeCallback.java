/*
 * Receives a redemption's outcome: success, or failure with a message.
 */
package com.cyledor;

public abstract interface ExchangeCallback
{
  public abstract void onSuccess();

  public abstract void onFailure(String paramString);
}
