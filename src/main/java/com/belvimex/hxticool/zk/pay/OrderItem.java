package com.belvimex.hxticool.zk.pay;

/**
 * A service on sale: its id, name, description and price label ("一口价:" + amount).
 */
public class OrderItem {
	public int serviceId;
	public String subject;
	public String body;
	public String price;
}
