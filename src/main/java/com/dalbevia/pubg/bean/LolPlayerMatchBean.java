/*
 * Holds one player's match record as plain mutable data: a title, a player object from
 * LolPlayerBean, and a BattleDetail. BattleDetail carries game-level strings plus a list of
 * Summary objects and a list of lists of GamerRecords, so reaching one player's row means indexing
 * the outer list and then an inner one. Every statistic, including counts such as kills and gold,
 * is kept as a String, so callers must parse it before doing any arithmetic. Nothing here
 * validates or copies input: each setter and constructor stores exactly the reference it is given,
 * and the toString methods chain into the nested objects' own toString.
 */
package com.dalbevia.pubg.bean;

import java.util.List;

/**
 * 对战数据
 */
public class LolPlayerMatchBean {
	/*
	 * 模型    battleDetail    对战具体数据
	 * 模型    Summary    对战小结
				字符串    result    胜负
				字符串    death    对方杀手
				字符串    assists    助攻数
				字符串    goldEarned    获得金钱数
				字符串    kill    击杀数
		 模型    GamerRecords    所有玩家战绩
				字符串    minionsKilled    死灵
				字符串    tier    等级
				字符串    team    组别
				字符串    level    玩家段位
				字符串    name    玩家姓名
				字符串    kdaRatio    KDA比值
				字符串    kill    击杀数
				字符串    totalDamageDealt    杀敌数
				字符串    damageToChampions    对英雄伤害
				字符串    death    死亡数
				字符串    championImg    英雄图片
				字符串    goldEarned    赚取货币
				字符串    championId    英雄id
				字符串    wardKilled    插眼数
				字符串    wardPlaced    排眼数
				字符串    damageTaken    伤害承担
				字符串    assists    助攻数
				字符串    championName    英雄名字
				字符串    win    是否胜利
				    字符串    spell    法术id    @Description
				    字符串    BattleTag    对战标示    @Description
	 */
	private String title;
	/**
	 * Typed as the nested Player class of LolPlayerBean; string concatenation in toString calls
	 * that object's own toString, or prints null when it is unset.
	 */
	private LolPlayerBean.Player player;
	/**
	 * Null after the no-argument constructor until setBattleDetail or the three-argument
	 * constructor supplies it; getBattleDetail then returns null, so callers must check before
	 * reading summary or gamerRecords.
	 */
	private BattleDetail battleDetail;


	/**
	 * Builds a one-line debug string in which title is wrapped in single quotes while player and
	 * battleDetail are not, because those two print through their own toString; any null field
	 * appears as the word null.
	 */
	@Override
	public String toString() {
		return "LolPlayerMatchBean{" +
				"title='" + title + '\'' +
				", player=" + player +
				", battleDetail=" + battleDetail +
				'}';
	}

	/**
	 * Leaves all three fields null, so the setters must fill them before the getters return
	 * anything useful.
	 */
	public LolPlayerMatchBean() {
	}

	/**
	 * Stores the three references as given, with no null checks and no copies.
	 */
	public LolPlayerMatchBean(String title, LolPlayerBean.Player player, BattleDetail battleDetail) {
		this.title = title;
		this.player = player;
		this.battleDetail = battleDetail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public LolPlayerBean.Player getPlayer() {
		return player;
	}

	public void setPlayer(LolPlayerBean.Player player) {
		this.player = player;
	}

	public BattleDetail getBattleDetail() {
		return battleDetail;
	}

	public void setBattleDetail(BattleDetail battleDetail) {
		this.battleDetail = battleDetail;
	}

	/**
	 * One player's line in a match: nineteen String statistics and three string lists, all plain
	 * fields with matching getters and setters and no derived values computed from one another.
	 */
	public static class GamerRecords {
		/**
		 * Prints every field in declaration order; the nineteen String fields are quoted and the
		 * three lists are printed unquoted through List.toString, for example spell=[a, b], or as
		 * null when never set.
		 */
		@Override
		public String toString() {
			return "GamerRecords{" +
					"minionsKilled='" + minionsKilled + '\'' +
					", tier='" + tier + '\'' +
					", team='" + team + '\'' +
					", level='" + level + '\'' +
					", name='" + name + '\'' +
					", kdaRatio='" + kdaRatio + '\'' +
					", kill='" + kill + '\'' +
					", totalDamageDealt='" + totalDamageDealt + '\'' +
					", damageToChampions='" + damageToChampions + '\'' +
					", death='" + death + '\'' +
					", championImg='" + championImg + '\'' +
					", goldEarned='" + goldEarned + '\'' +
					", championId='" + championId + '\'' +
					", wardKilled='" + wardKilled + '\'' +
					", wardPlaced='" + wardPlaced + '\'' +
					", damageTaken='" + damageTaken + '\'' +
					", assists='" + assists + '\'' +
					", championName='" + championName + '\'' +
					", win='" + win + '\'' +
					", spell=" + spell +
					", battleTagList=" + battleTagList +
					", itemImg=" + itemImg +
					'}';
		}

		/**
		 * minionsKilled : 死灵
		 * tier : 等级
		 * team : 组别
		 * level : 玩家段位
		 * name : 玩家姓名
		 * kdaRatio : KDA比值
		 * kill : 击杀数
		 * totalDamageDealt : 杀敌数
		 * damageToChampions : 对英雄伤害
		 * death : 死亡数
		 * championImg : 英雄图片
		 * goldEarned : 赚取货币
		 * championId : 英雄id
		 * wardKilled : 插眼数
		 * wardPlaced : 排眼数
		 * damageTaken : 伤害承担
		 * assists : 助攻数
		 * championName : 英雄名字
		 * win : 是否胜利
		 * spell : 法术id
		 * BattleTag : 对战标示
		 */
		private String minionsKilled;
		private String tier;
		private String team;
		private String level;
		private String name;
		/**
		 * Kept as ready-made text; nothing in this class recomputes it from kill, death and
		 * assists, so it can disagree with them if the source data does.
		 */
		private String kdaRatio;
		private String kill;
		private String totalDamageDealt;
		private String damageToChampions;
		private String death;
		private String championImg;
		private String goldEarned;
		private String championId;
		private String wardKilled;
		private String wardPlaced;
		private String damageTaken;
		private String assists;
		private String championName;
		/**
		 * A String rather than a boolean, so checks must compare text instead of testing a
		 * true/false value.
		 */
		private String win;
		/**
		 * spell, battleTagList and itemImg are the only non-String fields; each may be null or
		 * empty, and because the getters return the stored list itself, edits made through a
		 * getter change this record.
		 */
		private List<String> spell;
		private List<String> battleTagList;
		private List<String> itemImg;

		/**
		 * Leaves every field null, including the three lists.
		 */
		public GamerRecords() {
		}

		/**
		 * Takes all twenty-two values positionally in field order, so swapping two adjacent String
		 * arguments still compiles and silently misfiles data; the three lists are kept by
		 * reference, not copied.
		 */
		public GamerRecords(String minionsKilled, String tier, String team, String level, String name, String kdaRatio, String kill, String totalDamageDealt, String damageToChampions, String death, String championImg, String goldEarned, String championId, String wardKilled, String wardPlaced, String damageTaken, String assists, String championName, String win, List<String> spell, List<String> battleTagList, List<String> itemImg) {
			this.minionsKilled = minionsKilled;
			this.tier = tier;
			this.team = team;
			this.level = level;
			this.name = name;
			this.kdaRatio = kdaRatio;
			this.kill = kill;
			this.totalDamageDealt = totalDamageDealt;
			this.damageToChampions = damageToChampions;
			this.death = death;
			this.championImg = championImg;
			this.goldEarned = goldEarned;
			this.championId = championId;
			this.wardKilled = wardKilled;
			this.wardPlaced = wardPlaced;
			this.damageTaken = damageTaken;
			this.assists = assists;
			this.championName = championName;
			this.win = win;
			this.spell = spell;
			this.battleTagList = battleTagList;
			this.itemImg = itemImg;
		}

		public String getMinionsKilled() {
			return minionsKilled;
		}

		public void setMinionsKilled(String minionsKilled) {
			this.minionsKilled = minionsKilled;
		}

		public String getTier() {
			return tier;
		}

		public void setTier(String tier) {
			this.tier = tier;
		}

		public String getTeam() {
			return team;
		}

		public void setTeam(String team) {
			this.team = team;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getKdaRatio() {
			return kdaRatio;
		}

		public void setKdaRatio(String kdaRatio) {
			this.kdaRatio = kdaRatio;
		}

		public String getKill() {
			return kill;
		}

		public void setKill(String kill) {
			this.kill = kill;
		}

		public String getTotalDamageDealt() {
			return totalDamageDealt;
		}

		public void setTotalDamageDealt(String totalDamageDealt) {
			this.totalDamageDealt = totalDamageDealt;
		}

		public String getDamageToChampions() {
			return damageToChampions;
		}

		public void setDamageToChampions(String damageToChampions) {
			this.damageToChampions = damageToChampions;
		}

		public String getDeath() {
			return death;
		}

		public void setDeath(String death) {
			this.death = death;
		}

		public String getChampionImg() {
			return championImg;
		}

		public void setChampionImg(String championImg) {
			this.championImg = championImg;
		}

		public String getGoldEarned() {
			return goldEarned;
		}

		public void setGoldEarned(String goldEarned) {
			this.goldEarned = goldEarned;
		}

		public String getChampionId() {
			return championId;
		}

		public void setChampionId(String championId) {
			this.championId = championId;
		}

		public String getWardKilled() {
			return wardKilled;
		}

		public void setWardKilled(String wardKilled) {
			this.wardKilled = wardKilled;
		}

		public String getWardPlaced() {
			return wardPlaced;
		}

		public void setWardPlaced(String wardPlaced) {
			this.wardPlaced = wardPlaced;
		}

		public String getDamageTaken() {
			return damageTaken;
		}

		public void setDamageTaken(String damageTaken) {
			this.damageTaken = damageTaken;
		}

		public String getAssists() {
			return assists;
		}

		public void setAssists(String assists) {
			this.assists = assists;
		}

		public String getChampionName() {
			return championName;
		}

		public void setChampionName(String championName) {
			this.championName = championName;
		}

		public String getWin() {
			return win;
		}

		public void setWin(String win) {
			this.win = win;
		}

		/**
		 * Returns the stored list object or null; check for null before iterating.
		 */
		public List<String> getSpell() {
			return spell;
		}

		public void setSpell(List<String> spell) {
			this.spell = spell;
		}

		public List<String> getBattleTagList() {
			return battleTagList;
		}

		public void setBattleTagList(List<String> battleTagList) {
			this.battleTagList = battleTagList;
		}

		public List<String> getItemImg() {
			return itemImg;
		}

		public void setItemImg(List<String> itemImg) {
			this.itemImg = itemImg;
		}
	}

	/**
	 * Five String totals for a match, with a toString but no derived values; its fields are
	 * declared below the result accessors, which Java permits because declaration order does not
	 * limit access.
	 */
	public static class Summary {

		/**
		 * Prints the fields in the same order the five-argument constructor takes them, with each
		 * value single-quoted and null shown as the word null.
		 */
		@Override
		public String toString() {
			return "Summary{" +
					"death='" + death + '\'' +
					", assists='" + assists + '\'' +
					", goldEarned='" + goldEarned + '\'' +
					", kill='" + kill + '\'' +
					", result='" + result + '\'' +
					'}';
		}

		public Summary() {
		}

		/**
		 * Argument order is death, assists, goldEarned, kill, result; all five are Strings, so a
		 * mixed-up call still compiles.
		 */
		public Summary(String death, String assists, String goldEarned, String kill, String result) {
			this.death = death;
			this.assists = assists;
			this.goldEarned = goldEarned;
			this.kill = kill;
			this.result = result;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		/**
		 * death : 对方杀手
		 * assists : 助攻数
		 * goldEarned : 获得金钱数
		 * kill : 击杀数
		 * result : 胜负
		 */
		private String death;
		private String assists;
		private String goldEarned;
		private String kill;
		private String result;

		public String getDeath() {
			return death;
		}

		public void setDeath(String death) {
			this.death = death;
		}

		public String getAssists() {
			return assists;
		}

		public void setAssists(String assists) {
			this.assists = assists;
		}

		public String getGoldEarned() {
			return goldEarned;
		}

		public void setGoldEarned(String goldEarned) {
			this.goldEarned = goldEarned;
		}

		public String getKill() {
			return kill;
		}

		public void setKill(String kill) {
			this.kill = kill;
		}
	}

	/**
	 * Game-level strings plus two collections: summary is a flat list of Summary and gamerRecords
	 * is a list of lists, so one record is reached as gamerRecords.get(i).get(j), with both
	 * indexes checked against their list sizes. Unlike the other two nested classes it has no
	 * toString override, so inside the outer toString it prints as Object's default class name and
	 * hash code.
	 */
	public static class BattleDetail {
		/**
		 * gameId : 游戏id
		 * playTime : 游戏开始时间
		 * totalPlayTime : 游戏时长
		 * modleType : 游戏模式
		 * summary : 对战小结
		 * gamerRecords : 并且对战具体数据
		 */
		private String gameId;
		private String playTime;
		private String totalPlayTime;
		private String modleType;
		/**
		 * Both collections stay null after the no-argument constructor; the getters return the
		 * stored references without substituting empty lists.
		 */
		private List<Summary> summary;
		private List<List<GamerRecords>> gamerRecords;

		public BattleDetail() {
		}

		/**
		 * Stores all six values as given; summary and gamerRecords are not copied, so the caller
		 * and this object share the same list objects.
		 */
		public BattleDetail(String gameId, String playTime, String totalPlayTime, String modleType, List<Summary> summary, List<List<GamerRecords>> gamerRecords) {
			this.gameId = gameId;
			this.playTime = playTime;
			this.totalPlayTime = totalPlayTime;
			this.modleType = modleType;
			this.summary = summary;
			this.gamerRecords = gamerRecords;
		}

		public String getGameId() {
			return gameId;
		}

		public void setGameId(String gameId) {
			this.gameId = gameId;
		}

		public String getPlayTime() {
			return playTime;
		}

		public void setPlayTime(String playTime) {
			this.playTime = playTime;
		}

		public String getTotalPlayTime() {
			return totalPlayTime;
		}

		public void setTotalPlayTime(String totalPlayTime) {
			this.totalPlayTime = totalPlayTime;
		}

		public String getModleType() {
			return modleType;
		}

		public void setModleType(String modleType) {
			this.modleType = modleType;
		}

		public List<Summary> getSummary() {
			return summary;
		}

		public void setSummary(List<Summary> summary) {
			this.summary = summary;
		}

		public List<List<GamerRecords>> getGamerRecords() {
			return gamerRecords;
		}

		public void setGamerRecords(List<List<GamerRecords>> gamerRecords) {
			this.gamerRecords = gamerRecords;
		}
	}
}
