/*
 * Payment outcomes that CyledorPayManager.handlePayResult maps to BuyItemResult codes.
 */
package com.cyledor;

public enum PayResult
{
  RQF_PAY_SUCCEED, 
  RQF_PAY_FAILED, 
  RQF_PAY_CANCLE, 
  RQF_PAY_KEEP;
}
