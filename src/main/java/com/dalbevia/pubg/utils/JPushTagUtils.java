/*
 * Keeps the user's JPush tag set in step with a copy stored locally under the USER_ATTEN key. Each
 * change reads the stored set, edits it, sends the whole set to JPush with setTags and then writes
 * it back. The local copy is therefore the starting point for every call.
 */
package com.dalbevia.pubg.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalbevia.pubg.config.UserDefaltData;

import java.util.HashSet;
import java.util.Set;

public class JPushTagUtils {
    private JPushInterface jPushInterface;


    public static final String GAME_DOTA = "dota";
    public static final String GAME_LOL = "lol";
    public static final String GAME_ALL = "all";
    public static final String GAME_CSGO = "csgo";
    public static final String USER_ATTEN = "live_act_user_atten";

    private static JPushTagUtils jPushTagUtils;
    /**
     * Only the first caller's context is kept.
     */
    public static JPushTagUtils getInstance(Context context){
        // Double-checked, so the lock is taken only until the instance exists.
        if(jPushTagUtils == null){
            synchronized (JPushTagUtils.class){
                if (jPushTagUtils == null){
                    jPushTagUtils = new JPushTagUtils(context);
                }
            }
        }
        return jPushTagUtils;
    }
    private Context context;

    private JPushTagUtils(Context context) {
        this.context = context;
    }

    public void addGameTypeTag(String tag){
        HashSet<String> stringHashSet = UserDefaltData.getInstance().getSetString(USER_ATTEN);
        stringHashSet.add(tag);
        // The full set is sent, not just the new tag; the callback only logs the result code,
        // message and tags.
        JPushInterface.setTags(context.getApplicationContext(), stringHashSet, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                System.out.println("极光推送返回addGameTypeTag：i:"+i+":s:"+s+":set:"+set);
            }
        });
        // Saved right after the call without waiting for the callback, so the tag is stored
        // locally whatever the push result is.
        UserDefaltData.getInstance().writeSetString(USER_ATTEN,stringHashSet);
    }

    public void deleteGameTypeTag(String tag){
        HashSet<String> stringHashSet = UserDefaltData.getInstance().getSetString(USER_ATTEN);
       // Removing a tag that is absent changes nothing, but the set is still sent and saved.
       stringHashSet.remove(tag);
        JPushInterface.setTags(context.getApplicationContext(), stringHashSet, null);
        UserDefaltData.getInstance().writeSetString(USER_ATTEN,stringHashSet);
    }

    public boolean updateGameTypeTag(String tag){
        HashSet<String> stringHashSet = UserDefaltData.getInstance().getSetString(USER_ATTEN);
        // Clears all four game tags before adding the new one, so at most one game tag remains
        // while non-game tags stay.
        stringHashSet.remove(GAME_ALL);
        stringHashSet.remove(GAME_DOTA);
        stringHashSet.remove(GAME_LOL);
        stringHashSet.remove(GAME_CSGO);

        stringHashSet.add(tag);
        JPushInterface.setTags(context.getApplicationContext(), stringHashSet, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                System.out.println("极光推送返回updateGameTypeTag：i:"+i+":s:"+s+":set:"+set);
            }
        });
        UserDefaltData.getInstance().writeSetString(USER_ATTEN,stringHashSet);
        // Always returns true; the push result only arrives later, in the callback.
        return true;
    }
}
