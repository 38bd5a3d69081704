/*
 * Handles a pick in the pay-method dialog: the chosen position becomes the owning page's
 * selectedIndex, its label is shown, and the balance and card rows are shown or hidden by that
 * label before the dialog is cancelled.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.content.DialogInterface;
import android.view.View;

final class BankTypeDialogListener implements DialogInterface.OnClickListener
{
	final PayMethodPage owner;

	BankTypeDialogListener(PayMethodPage obj)
	{
		super();
		owner = obj;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.selectedIndex = which;
		owner.payMethodView.setText(owner.payMethods.get(owner.selectedIndex));
		if(owner.payMethods.get(owner.selectedIndex).equals("账户余额支付")){
			//选择了易宝余额支付
			if(owner.balanceRow!=null)
				owner.balanceRow.setVisibility(View.VISIBLE);	//显示余额
			// When lockedPayType is true the card row keeps whatever visibility it had, in this
			// branch and in both branches below.
			if(!owner.lockedPayType && owner.cardRow!=null)
				owner.cardRow.setVisibility(View.VISIBLE);		//显示银行卡
		}else{
			if(owner.balanceRow!=null)
				owner.balanceRow.setVisibility(View.GONE);		//隐藏余额
			if(owner.payMethods.get(owner.selectedIndex).equals("其他银行卡")){
				//选择了其他银行卡支付
				if(!owner.lockedPayType  && owner.cardRow!=null)
					owner.cardRow.setVisibility(View.GONE);		//隐藏银行卡
			}else{
				//选择了银行卡支付
				if(!owner.lockedPayType  && owner.cardRow!=null)
					owner.cardRow.setVisibility(View.VISIBLE);	//显示银行卡
			}
		}
		dialog.cancel();
	}
	
}
