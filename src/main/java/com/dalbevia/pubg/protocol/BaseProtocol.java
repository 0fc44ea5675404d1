package com.dalbevia.pubg.protocol;

/**
 * 协议接口，负责请求数据
 * @ClassName BaseProtocol
 */
public interface BaseProtocol {
	
	/**
	 * Starts the request; results are delivered through a Handler.
	 */
	public void request();

}
