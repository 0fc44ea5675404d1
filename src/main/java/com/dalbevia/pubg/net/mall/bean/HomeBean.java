package com.dalbevia.pubg.net.mall.bean;

/**
 * 首页
 */
public final class HomeBean {

}
