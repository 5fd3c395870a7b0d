// Stand-in for the KSYun player's stream facts: the network timings, in milliseconds, read from
// the player's media meta bundle (0 when the player measured none).
package com.ksyun.media.player;

import android.os.Bundle;

public class KSYMediaMeta {

	static final String HTTP_CONNECT_TIME = "http_connect_time";
	static final String ANALYZE_DNS_TIME = "analyze_dns_time";

	public long mHttpConnectTime;
	public int mAnalyzeDnsTime;

	public static KSYMediaMeta parse(Bundle bundle) {
		if (bundle == null)
			return null;
		KSYMediaMeta meta = new KSYMediaMeta();
		meta.mHttpConnectTime = bundle.getLong(HTTP_CONNECT_TIME);
		meta.mAnalyzeDnsTime = bundle.getInt(ANALYZE_DNS_TIME);
		return meta;
	}
}
