/*
 * Holds integer status codes and turns any code into a Chinese message through one static switch
 * lookup. Codes without a case get the unknown-error text.
 */
package com.dalbevia.pubg.net;

public final class ErrorCode {

	/**
	 * Has no case in getErrorMessage, so getErrorMessage(-65535) returns the default unknown-error
	 * text.
	 */
	public static final int PARAMETER_EMPTY = -65535;

	/**
	 * 未知错误
	 */
	public static final int UNEXCEPTION = -1;

	/**
	 * 返回成功
	 */
	public static final int SUCCESS = 0;

	/**
	 * 没有房间ID
	 */
	public static final int ROOM_ID_NONE = 1;

	/**
	 * 房间ID错误
	 */
	public static final int ROOM_ID_ERROR = 2;

	/**
	 * 没有最后信息ID
	 */
	public static final int INFO_ID_NONE = 3;

	/**
	 * 参数缺失
	 */
	public static final int ACCESS_TOKEN_NONE = 4;

	/**
	 * access_token数据失效
	 */
	public static final int ACCESS_TOKEN_INVALID = 5;

	/**
	 * 没有uuid或device
	 */
	public static final int UUID_OR_DEVICE_NONE = 6;

	/**
	 * 数据库错误
	 */
	public static final int DATABASE_ERROR = 999;

	/**
	 * 没有该赛事ID
	 */
	public static final int LOTTERY_MATCH_ID_NOT_FOUND = 5001;

	/**
	 * 该用户ID无效
	 */
	public static final int LOTTERY_USER_ID_INVALID = 5002;

	/**
	 * 用户积分不足
	 */
	public static final int LOTTERY_POINT_LACKED = 5003;

	/**
	 * 无效BO
	 */
	public static final int LOTTERY_BO_INVALID = 5004;

	/**
	 * 无效竞猜类型
	 */
	public static final int LOTTERY_TYPE_INVALID = 5005;
	
	/**
	 * 竞猜停止下注
	 */
	public static final int LOTTERY_STATUS_ERROR = 5006;

	/**
	 * 江湖委托已完成
	 */
	public static final int MISSION_COMPLETED = 6001;

	/**
	 * Returns a fixed message for each listed code and never returns null. Any other int,
	 * including PARAMETER_EMPTY and MISSION_COMPLETED, falls to the default branch.
	 */
	public static String getErrorMessage(int errorCode) {
		// This is the same text as the UNEXCEPTION and default branches, so every unknown path
		// yields one message.
		String message = "未知错误";
		switch (errorCode) {
			case UNEXCEPTION:
				message = "未知错误";
				break;
			
			case SUCCESS:
				message = "成功";
				break;
				
			case ROOM_ID_NONE:
				message = "没有房间ID";
				break;
				
			case ROOM_ID_ERROR:
				message = "房间ID错误";
				break;
				
			case INFO_ID_NONE:
				message = "没有最后信息ID";
				break;
				
			// The message names the missing access_token parameter, which is more specific than
			// the constant's generic missing-parameter comment.
			case ACCESS_TOKEN_NONE:
				message = "没有参数access_token";
				break;
				
			case ACCESS_TOKEN_INVALID:
				message = "access_token数据失效";
				break;
				
			case UUID_OR_DEVICE_NONE:
				message = "没有uuid或device";
				break;
			
			case DATABASE_ERROR:
				message = "数据库错误";
				break;
				
			case LOTTERY_MATCH_ID_NOT_FOUND:
				message = "没有该赛事ID";
				break;
				
			case LOTTERY_USER_ID_INVALID:
				message = "用户ID无效";
				break;
				
			case LOTTERY_POINT_LACKED:
				message = "用户积分不足";
				break;
				
			case LOTTERY_BO_INVALID:
				message = "无效的场次";
				break;
				
			case LOTTERY_TYPE_INVALID:
				message = "无效的竞猜类型";
				break;
				
			case LOTTERY_STATUS_ERROR:
				message = "已停止下注";
				break;
				
			default:
				message = "未知错误";
				break;
		}
		return message;
	}

}
