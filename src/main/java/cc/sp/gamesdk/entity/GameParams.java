/*
 * Immutable pair built by SPGameSDK.init; the alias is null when the manifest lookup yields none.
 */
package cc.sp.gamesdk.entity;

/**
 * 游戏参数:初始化时给出的游戏id,以及清单中的游戏别名
 */
public class GameParams {

	private String gameId;
	private String game_alias;

	public GameParams(String gameId, String game_alias) {
		this.gameId = gameId;
		this.game_alias = game_alias;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGame_alias() {
		return game_alias;
	}
}
