/*
 * Declares an empty class with no fields or methods.
 */
package com.dalbevia.pubg.utils;

public class CustomNotificationHandler {
}
