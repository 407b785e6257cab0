/*
 * Checks that NetworkCallLogBuilder logs each entry as its own message under a tag chosen by
 * direction: true gives the request tag with ---> framing, false the response tag with <---
 * framing. Same-line entries read key: value, separate-line entries are wrapped in newlines, and
 * an entry with an empty key is dropped.
 */
package com.dralatix.core.networking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkCallLogBuilderTest {

	/**
	 * Collects the text of every message Robolectric's ShadowLog captured under the tag, in
	 * logging order.
	 */
	private static List<String> messages(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void logsAFramedBlockUnderTheDirectionTag() {
		NetworkCallLogBuilder out = new NetworkCallLogBuilder("http://127.0.0.1/rpc", true);
		out.logValueSameLine("method", "getEvents");
		out.logValueSeparateLine("body", "{}");
		out.logValueSameLine("", "dropped");
		out.log();
		assertEquals(List.of("---> HTTP http://127.0.0.1/rpc", "method: getEvents", "\nbody: {}\n",
				"---> END HTTP http://127.0.0.1/rpc"), messages("NetworkRequest-Retrofit"));

		// A builder with no entries should still log its opening and closing lines.
		new NetworkCallLogBuilder("http://127.0.0.1/rpc", false).log();
		assertEquals(List.of("<--- HTTP http://127.0.0.1/rpc", "<--- END HTTP http://127.0.0.1/rpc"),
				messages("NetworkResponse-Retrofit"));
	}
}
