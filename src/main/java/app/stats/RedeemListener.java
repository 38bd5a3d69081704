/*
 * Callback handed to RedeemCode.redeem by StatFacade.redeem to report success or failure, with
 * numbered stage constants.
 */
package app.stats;

public interface RedeemListener {

	// 激活阶段
	public static final int STAGE_FIRST = 1;
	public static final int STAGE_SECOND = 2;
	public static final int STAGE_THIRD = 3;
	public static final int STAGE_FINAL = 4;
	public static final int STAGE_NONE = -1;

	void onSuccess();

	void onFailure();
}
