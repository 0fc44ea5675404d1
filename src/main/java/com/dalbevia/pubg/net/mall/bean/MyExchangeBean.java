/*
 * Declares an empty final class; it holds no state and no methods.
 */
package com.dalbevia.pubg.net.mall.bean;

public final class MyExchangeBean {

}
