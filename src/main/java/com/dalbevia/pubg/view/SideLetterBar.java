package com.dalbevia.pubg.view;

/**
 * 列表旁的字母索引条（FaithChoosePersonFragment 中一个从未赋值的字段的类型）。
 * 调用方未使用其中任何成员。
 */
public class SideLetterBar {

}
