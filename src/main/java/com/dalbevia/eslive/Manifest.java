/*
 * Holds the push-message permission name as a string constant.
 */
package com.dalbevia.eslive;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dalbevia.pubg.permission.JPUSH_MESSAGE";
  }
}
