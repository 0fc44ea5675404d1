package com.dalbevia.pubg.bean;

/**
 * 新闻事件列表中的一条新闻（NewsAndEventData 的 news 列表项）。
 * 调用方未读取其中任何字段。
 */
public class NewsData {

}
