/*
 * Runs one verify request for a redeem code. It always ends by calling the listener once:
 * onSuccess only when the code was redeemed, onFailure otherwise.
 */
package app.redeem;

import app.stats.StatFacade;

final class RedeemVerifyThread extends Thread {
	
	private final String url;
	private final String code;
	
	RedeemVerifyThread(String url, String code) {
		this.url = url;
		this.code = code;
	}
	
	@Override
	public final void run() {
		boolean redeemed = false;
		try {
			String responseValue = RedeemCode.httpGet(this.url);
			StatFacade.logDebug("PBRedeem", "request url is " + this.url);
			StatFacade.logDebug("PBRedeem", "response value is "	+ responseValue);

			String status = RedeemCode.extractJsonField(responseValue, "status");
			String info = RedeemCode.extractJsonField(responseValue, "info");

			// Success needs three things: status ok, a sign equal to computeSign over
			// "info,lastTimestamp", and an info that parses as an integer. Only then is the code
			// stored as used and the server told so, through a second request whose reply is
			// ignored. Any status other than ok or code used leaves the stored state at locked.
			if (status.equals("ok")) {
				String sign = RedeemCode.extractJsonField(responseValue, "sign");
				long signValue = RedeemCode.computeSign(String.format("%s,%s", info, RedeemCode.lastTimestamp));
				String localSign = String.format("%d", signValue);
				StatFacade.logDebug("PBRedeem", "current time stamp is " + RedeemCode.lastTimestamp);
				StatFacade.logDebug("PBRedeem", "local sign is :" + localSign);
				StatFacade.logDebug("PBRedeem", "remote sign is :" + sign);
				if (localSign.equals(sign)) {
					try {
						// Returning here still runs the finally block, so the listener hears
						// onFailure and the code stays locked.
						Integer.parseInt(info);
					} catch(Exception e) {
						e.printStackTrace();
						StatFacade.logDebug("PBRedeem", "Data format error!");
						// info 不是整数,fail
						return;
					}
					RedeemCode.saveStatus(this.code, 3);
					String usedURL = RedeemCode.buildVerifyUrl(this.code, 3);
					StatFacade.logDebug("PBRedeem", "usedURL is " + usedURL);
					RedeemCode.httpGet(usedURL);
					redeemed = true;
				} else {    
					StatFacade.logDebug("PBRedeem", "Redeem sign check failed!");
				}
			} else if (status.equals("code used")) { 
				// 已使用
				RedeemCode.saveStatus(this.code, 3);
				StatFacade.logDebug("PBRedeem", "Redeem code has been used!");
			} else { 
				// 未知错误
				StatFacade.logDebug("PBRedeem", "Redeem unkonwn error occured!");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (RedeemCode.listener != null) {
				if (redeemed) {
					RedeemCode.listener.onSuccess();
				} else {
					RedeemCode.listener.onFailure();
				}
			}
		}
			
	}
	
}
