package cn.cmgame.sdk.page;

import cn.cmgame.sdk.element.ElementRegistry;

/** A server's answer: a result code (0 for success) and its text. */
public class ResponseResult extends ElementRegistry {
	int resultCode;
	String resultMessage;

	public ResponseResult() {
	}

	public final int getResultCode() {
		return resultCode;
	}

	public final void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public final void setResultText(String text) {
		this.resultMessage = text;
	}
}
