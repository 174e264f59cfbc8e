package com.dalvarix.util;

import com.dalvarix.AppTest;
import com.dalvarix.more.pojo.UpDatepojo;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NetworkUtilTest extends AppTest {

	@Test
	public void theSharedPostReadsAReplySpreadOverSeveralLines() {
		backend.prettyReplies(true);
		String reply = NetworkUtil.post("https://appapi.rental.example/server/app_user/api.do?op=checkupdate", "");
		assertEquals("当前已是最新版本。", new Gson().fromJson(reply, UpDatepojo.class).description);
	}
}
