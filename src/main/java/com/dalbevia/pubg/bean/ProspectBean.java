package com.dalbevia.pubg.bean;

/**
 * 赛事前瞻接口返回的Json 实体类。ProspectProtocol 只用到其类型，未读取任何字段。
 */
public class ProspectBean extends BaseBean {

}
