/*
 * Caps the SMS code input on the verify page at six characters, using the text saved in
 * beforeTextChanged to spot an overlong entry.
 */
package com.calmeto.android.plugin.fastpay.module;

import android.text.Editable;
import android.text.TextWatcher;

final class SmsCodeWatcher implements TextWatcher {

    final SmsVerifyPage owner;
	private int selectionStart; //文本光标起始位置
	private int selectionEnd; //文本光标结束位置
	private CharSequence previousText ; //记录改变之前的值
	
	SmsCodeWatcher(SmsVerifyPage smsVerifyPage)
	{
        owner = smsVerifyPage;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		//光标所在位置
		selectionStart = owner.smsCodeInput.getSelectionStart();
		selectionEnd = owner.smsCodeInput.getSelectionEnd();
		if (previousText.length() > 6)
		{
			//删除多余输入的字（不会显示出来）
			if (selectionStart <= 0)
			{
				// With the cursor at the start there is no character before it to remove, so
				// everything past the sixth character is cut and the cursor goes to 6.
				s.delete(6, s.length());
				selectionStart = 6;
			}
			else
			{
				s.delete(selectionStart - 1, selectionEnd);
			}
			int tempSelection = selectionStart;
			owner.smsCodeInput.setText(s);
			owner.smsCodeInput.setSelection(tempSelection);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
