/*
 * Value object for one in-app purchase; StatReporter joins its four fields, unescaped, into the
 * comma-separated prepare and confirm records.
 */
package app.stats;

/**
 * 付费信息类
 */
public final class PayInfo {
	// 道具ID
	public String itemName = "";

	// 附加信息
	public String extra = "";

	// 道具价格
	public float price = 0;

	// 一次购买的数量
	public int count = 0;

	public PayInfo(String itemName, String extra, float price, int count) {
		this.itemName = itemName;
		this.extra = extra;
		this.price = price;
		this.count = count;
	}
}
