/*
 * Defines distinct int message codes, grouped by their high hex digit, with a few derived from
 * MARK_CODE or from a neighbouring constant.
 */
package com.dalbevia.pubg.net;

/**
 * 用途：消息What.（包括Handler，BroadCast通用）
 */
public class MessageWhat {
	/**
	 * 4096 is 0x1000. CHECK_VERSION, DOWNLOAD_APP and TIME_TASK add 1, 2 and 15 to it, giving
	 * 4097, 4098 and 4111.
	 */
	public static final int MARK_CODE=      4096;
	/**
	 * 4096 shifted left by 3 is 32768 (0x8000).
	 */
	public static final int WEB_EVENT_NOTIFY= MARK_CODE<<3;
	/**
	 * 36864 and 36880 are 0x9000 and 0x9010.
	 */
	public static final int USER_ATTEN_ON = 36864;//关注赛事
	public static final int LIVE_TITLE = 36880;//直播标题
	
	public static final int LIVE_CHANNEL_STATUS_DELAYED      =    16640;
	public static final int ACTIVITY_TOUCH_EVENT = 24576;
	
	public static final int NET_UNAVAILABLE		       = 20480;
	public static final int DOWNLOAD_APP				   =MARK_CODE+2;
	/**
	 * Ping response and request sit next to each other at 0x4000 and 0x4001.
	 */
	public static final int PING_RESPONSE					=16384;
	public static final int PING_REQUEST					=16385;
	/**
	 * The request-success codes fill 12288 to 12297 plus 12304, listed out of order. A new code
	 * must be checked against the whole block rather than just the last line.
	 */
	public static final int START_DATA_REQUEST_SUCCESS	   =12294;
	public static final int LIVE_CHANNEL_REQUEST_SUCCESS	=12297;
	public static final int MATCH_REQUEST_SUCCESS			=12288;
	public static final int REPLAY_REQUEST_SUCCESS			=12289;
	public static final int NEWS_AND_EVENT_REQUEST_SUCCESS  =12290;
	public static final int REPLAY_NEWS_AND_EVENT_REQUEST_SUCCESS  =12295;
	public static final int DETAIL_REQUEST_SUCCESS			=12291;
	public static final int PERSONAL_TAG_REQUEST_SUCCESS	=12293;
	public static final int PERSONAL_LIVE_REQUEST_SUCCESS	=12292;
	public static final int GAME_TYPE_REQUEST_SUCCESS	=12296;
	public static final int LOTTERY_REQUEST_SUCCESS				=12544;
	/**
	 * Derived as 12545 and 12546, directly after LOTTERY_REQUEST_SUCCESS, so changing the base
	 * moves both.
	 */
	public static final int LOTTERY_MINE_REQUEST_SUCCESS				=LOTTERY_REQUEST_SUCCESS+1;
	public static final int LOTTERY_BET_REQUEST_SUCCESS				=LOTTERY_REQUEST_SUCCESS+2;
	public static final int MESSAGE_REQUEST_SUCCESS			=12304;

	//当前版本检查
	public static final int CHECK_VERSION= MARK_CODE+1;
	//百度更新检测完成
	public static final int BDSDK_CHECK_UPDATE_COMPELTE= 28688;
	
	/**
	 * From 8192 to 8203, each outcome uses an even success value followed by the odd failure
	 * value.
	 */
	public static final int FACEBOOK_SUBMIT_SUCCESS =8192;//提交facebook信息成功
	public static final int FACEBOOK_SUBMIT_FAIL =8193;//提交facebook信息失败
	public static final int APP_TUIJIAN_SUCCESS =8194;//App推荐列表成功
	public static final int APP_TUIJIAN_FAIL =8195;//App推荐列表失败
	
	public static final int VERSION_CHECK_SUCCESS =8196;//版本检查更新成功
	public static final int VERSION_CHECK_FAIL =8197;//版本检查更新失败
	
	public static final int NEW_NUMBER1_SUCCESS =8198;//推送消息数量统计成功
	public static final int NEW_NUMBER1_FAIL =8199;//推送消息数量统计失败
	public static final int NEW_NUMBER2_SUCCESS =8200;//推送App新闻数量统计成功
	public static final int NEW_NUMBER2_FAIL =8201;//推送App新闻数量统计失败
	
	public static final int ACTION_LINK_SUCCESS =8202;//入口链接接口成功
	public static final int ACTION_LINK_FAIL =8203;//入口链接接口失败
	
	/** 畅言评论总数 */
    public static final int CYSDK_COMMENT_COUNT   = 28672;
    /** 畅言多条评论总数 */
    public static final int CYSDK_COMMENT_COUNTS  = 28673;
    /** 评论成功 */
    public static final int CYSDK_COMMENT_SUCESS  = 28674;
    /** 评论失败 */
    public static final int CYSDK_COMMENT_FAILED  = 28675;
	
	//定时任务
	public static final int TIME_TASK=MARK_CODE+15;
	//是否有新版本
	public static final int TIME_TASK_RED_POINT=4127;
}
