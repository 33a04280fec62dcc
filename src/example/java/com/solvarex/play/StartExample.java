package com.solvarex.play;

import cc.sp.gamesdk.GameTestBase;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host's part under Robolectric, against the platform stand-in. It starts the game
 * activity with READ_PHONE_STATE granted, makes the game's calls through the SDK it holds, and
 * prints what the game receives. Run it with: mvn -q test -Dtest=StartExample
 */
public class StartExample extends GameTestBase {

	private int printed;

	private void print(String call) {
		System.out.println("game> " + call);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TQSDK");
		for (; printed < logs.size(); printed++) {
			if (logs.get(printed).msg.contains("Notify")) System.out.println("  TQSDK " + logs.get(printed).msg);
		}
	}

	private static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
		return m;
	}

	@Test
	public void start() {
		TQSDKInterface sdk = startGame(true).getSdk();
		print("started " + sdk.getSdkName());
		login("player1", "secret");
		print("login player1 / secret");
		sdk.reportRoleInfo(map("strOper", "eRoleEnterServer", "nServerID", "7", "strServerName", "S7", "nRoleID", "1001",
				"strRoleName", "hero", "nRoleLevel", "10", "nMoneyNum", "0", "nProfID", "2"), 2);
		await(() -> !server.entered.isEmpty());
		print("reportRoleInfo eRoleEnterServer");
		sdk.payProduct(map("strAccount", "player1", "nProductID", "60", "strOrderID", "A1", "strUserParm", "",
				"strProductName", "gems", "strProductDesc", "60 gems", "nBuyAmount", "1", "nPrice", "6", "nServerID", "7",
				"strServerName", "S7", "nRoleID", "1001", "strRoleName", "hero", "nRoleLevel", "10", "nVipLevel", "0", "nMoneyNum", "0"), 3);
		print("payProduct A1, pay page " + nextActivity().getStringExtra("url"));
		sdk.logout(new HashMap<String, String>(), 4);
		print("logout");
	}
}
