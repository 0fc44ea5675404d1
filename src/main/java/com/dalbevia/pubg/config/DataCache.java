/*
 * Stores response strings for several screens in preferences through UserDefaltData, and guards
 * most writes with an in-memory flag so that within one process a given key is written once. The
 * single-key setters use boolean fields as guards. The locale-aware setters keep one Bundle per
 * category that maps a locale to true once written, and build the storage key by appending the
 * locale to a category prefix. Getters never consult the guards and always read storage, so data
 * written in an earlier run is still returned. The read state of news items is stored separately,
 * with no guard.
 */
package com.dalbevia.pubg.config;

import android.os.Bundle;

/**
 * 单例模式, 主要用于缓存数据
 */

public class DataCache {

    /**
     * Marker stored for a read news item; isNewsRead compares against exactly this value.
     */
    private static final String NEWS_READ_VALUE = "1";
    private static final String NEWS_READ_CACHE = "news_read_cache_";

    private static final String MATCH_TAG_CACHE = "match_tag_";

    /**
     * Prefixes joined with a locale to form per-locale storage keys, e.g. NEWS_CACHE with locale
     * "en" gives "news_cache_en".
     */
    private static final String NEWS_CACHE = "news_cache_";
    private static final String MRACH_CACHE = "match_cache_";
    private static final String REPLAY_CACHE = "replay_cache_";
    private static final String PERSONAL_LIVE_CACHE = "personal_cache_";


    /**
     * Created lazily by getInstance; the private constructor keeps other code from making a second
     * copy.
     */
    private static DataCache instance = null;

    private DataCache() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops a thread that waited on the lock from creating another instance.
     */
    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }

    /**
     * Guards for the single-key setters. They live only in memory, so they are false again after
     * the process restarts, and the next call to each setter then overwrites what an earlier run
     * stored.
     */
    private boolean isMatchCached = false;
    private boolean isReplayCached = false;
    private boolean isNewsAndEventCached = false;
    private boolean isPersonalLiveCached = false;
    private boolean isPersonalTagCached = false;
    private boolean isGameTypeCached = false;
    private boolean isMessageCached = false;

    /**
     * One Bundle per locale-aware category, mapping a locale string to true after its first write;
     * a locale absent from the Bundle reads as false, so it may still be written.
     */
    private Bundle newsCachedBundle = new Bundle();
    private Bundle matchCachedBundle = new Bundle();
    private Bundle replayCachedBundle = new Bundle();
    private Bundle personalLiveCachedBundle = new Bundle();
    private Bundle matchTagCachedBundle = new Bundle();

    public void setMessageCache(String s) {
        if (!isMessageCached) {
            UserDefaltData.getInstance().writeString(Contants.MESSAGE_CACHE_KEY, s);
        }
    }

    public String getMessageCache() {
        return UserDefaltData.getInstance().getStringByKey(Contants.MESSAGE_CACHE_KEY);
    }

    /**
     * Only the first call per process reaches storage and later calls are ignored, so
     * setMatchCache("a") then setMatchCache("b") leaves "a" stored. This guard is separate from
     * the Bundle used by the locale overload.
     */
    public void setMatchCache(String s) {
        if (!isMatchCached) {
            UserDefaltData.getInstance().writeString(Contants.MATCH_CACHE_KEY, s);
            isMatchCached = true;
        }
    }

    /**
     * Returns what storage holds, or "" when the key is absent.
     */
    public String getMatchCache() {
        return UserDefaltData.getInstance().getStringByKey(Contants.MATCH_CACHE_KEY);
    }

    public void setReplayCache(String s) {
        if (!isReplayCached) {
            UserDefaltData.getInstance().writeString(Contants.REPLAY_CACHE_KEY, s);
            isReplayCached = true;
        }
    }

    public String getReplayCache() {
        return UserDefaltData.getInstance().getStringByKey(Contants.REPLAY_CACHE_KEY);
    }

    public void setNewsAndEventCache(String s) {
        if (!isNewsAndEventCached) {
            UserDefaltData.getInstance().writeString(Contants.NEWS_EVENT_CACHE_KEY, s);
            isNewsAndEventCached = true;
        }
    }

    public String getNewsAndEventCache() {
        return UserDefaltData.getInstance().getStringByKey(Contants.NEWS_EVENT_CACHE_KEY);
    }

    public void setPersonalLiveCache(String s) {
        if (!isPersonalLiveCached) {
            UserDefaltData.getInstance().writeString(Contants.PERSONAL_LIVE_CACHE_KEY, s);
            isPersonalLiveCached = true;
        }
    }

    public String getPersonalLiveCache() {
        return UserDefaltData.getInstance().getStringByKey(Contants.PERSONAL_LIVE_CACHE_KEY);
    }

    public void setPersonalTagCache(String s) {
        if (!isPersonalTagCached) {
            UserDefaltData.getInstance().writeString(Contants.PERSONAL_TAG_CACHE_KEY, s);
            isPersonalTagCached = true;
        }
    }

    public String getPersonalTagCache() {
        return UserDefaltData.getInstance().getStringByKey(Contants.PERSONAL_TAG_CACHE_KEY);
    }

    public void setGameTypeCache(String s) {
        if (!isGameTypeCached) {
            UserDefaltData.getInstance().writeString(Contants.GAME_TYPE_CACHE_KEY, s);
            isGameTypeCached = true;
        }
    }

    public String getGameTypeCache() {
        return UserDefaltData.getInstance().getStringByKey(Contants.GAME_TYPE_CACHE_KEY);
    }

    /**
     * Writes the news string for one locale at most once per process; other locales are tracked
     * independently, so "en" and "zh" may each be written once.
     */
    public void setNewsCache(String locale, String s) {
        if (!isNewCached(locale)) {
            UserDefaltData.getInstance().writeString(getNewsCacheKey(locale), s);
            newsCachedBundle.putBoolean(locale, true);
        }
    }

    /**
     * The stored string, or "" for a missing key.
     */
    public String getNewsCache(String locale) {
        return UserDefaltData.getInstance().getStringByKey(getNewsCacheKey(locale));
    }

    private boolean isNewCached(String locale) {
        return newsCachedBundle.getBoolean(locale, false);
    }

    private String getNewsCacheKey(String locale) {
        return NEWS_CACHE + locale;
    }

    /**
     * Same pattern as setNewsCache but under the match prefix and its own Bundle; the
     * single-argument setMatchCache neither reads nor sets this guard.
     */
    public void setMatchCache(String locale, String s) {
        if (!isMatchCached(locale)) {
            UserDefaltData.getInstance().writeString(getMatchCacheKey(locale), s);
            matchCachedBundle.putBoolean(locale, true);
        }
    }

    public String getMatchCache(String locale) {
        return UserDefaltData.getInstance().getStringByKey(getMatchCacheKey(locale));
    }

    /**
     * Shares its name with the boolean field isMatchCached; Java resolves the call with an
     * argument to this method and the bare name to the field.
     */
    private boolean isMatchCached(String locale) {
        return matchCachedBundle.getBoolean(locale, false);
    }

    private String getMatchCacheKey(String locale) {
        return MRACH_CACHE + locale;
    }


    public void setReplayCache(String locale, String s) {
        if (!isReplayCached(locale)) {
            UserDefaltData.getInstance().writeString(getReplayCacheKey(locale), s);
            replayCachedBundle.putBoolean(locale, true);
        }
    }

    public String getReplayCache(String locale) {
        return UserDefaltData.getInstance().getStringByKey(getReplayCacheKey(locale));
    }

    private boolean isReplayCached(String locale) {
        return replayCachedBundle.getBoolean(locale, false);
    }

    private String getReplayCacheKey(String locale) {
        return REPLAY_CACHE + locale;
    }

    public void setPersonalLiveCache(String locale, String s) {
        if (!isPersonalLiveCached(locale)) {
            UserDefaltData.getInstance().writeString(getPersonalLiveCahceKey(locale), s);
            personalLiveCachedBundle.putBoolean(locale, true);
        }
    }

    public String getPersonalLiveCache(String locale) {
        return UserDefaltData.getInstance().getStringByKey(getPersonalLiveCahceKey(locale));
    }

    private boolean isPersonalLiveCached(String locale) {
        return personalLiveCachedBundle.getBoolean(locale, false);
    }

    private String getPersonalLiveCahceKey(String locale) {
        return PERSONAL_LIVE_CACHE + locale;
    }


    public void setMatchTagCache(String locale, String s) {
        if (!isMatchTagCached(locale)) {
            UserDefaltData.getInstance().writeString(getMatchTagCacheKey(locale), s);
            matchTagCachedBundle.putBoolean(locale, true);
        }
    }

    public String getMatchTagCache(String locale) {
        return UserDefaltData.getInstance().getStringByKey(getMatchTagCacheKey(locale));
    }

    private boolean isMatchTagCached(String locale) {
        return matchTagCachedBundle.getBoolean(locale, false);
    }

    private String getMatchTagCacheKey(String locale) {
        return MATCH_TAG_CACHE + locale;
    }

    /**
     * Has no guard: every call writes the marker, and marking the same id twice leaves the same
     * value.
     */
    public void setNewsRead(String id) {
        UserDefaltData.getInstance().writeString(getNewsReadKey(id), NEWS_READ_VALUE);
    }

    /**
     * An unknown id reads back as "" from storage, which fails the equals test, so an item counts
     * as unread until setNewsRead is called.
     */
    public boolean isNewsRead(String id) {
        String value = UserDefaltData.getInstance().getStringByKey(getNewsReadKey(id));
        return NEWS_READ_VALUE.equals(value);
    }

    private String getNewsReadKey(String id) {
        return NEWS_READ_CACHE + id;
    }


}
