package com.cp.ok.main.ads;

/** One offered app; packageName is "" for an offer that is only a web page. */
public class BPModel {
	public String packageName;
	public String url;
	public String title;
	public String slogan;
	public String icon;
}
