/*
 * Declares a class with no members; it holds no state and runs nothing.
 */
package com.dalbevia.pubg.fragment;

public class NewsFragmentBAK {}
