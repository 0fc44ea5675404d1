/*
 * Gson model of one category's news home page, together with an ORMLite cache for its news rows.
 * Paging works by a counter: ResetRefreshMark and IncreaseRefreshMark hand out page numbers as
 * strings, and append merges only the news list of the next page. NewsData doubles as a table row.
 * saveNewsToDb stores a list under a category in one transaction, queryCount and queryByPage read
 * it back page by page in save order, and clear removes a category. getLiveData recomputes the
 * date header flags each time it is read. LiveData reuses every field of PersonalLiveData.
 */
package com.dalbevia.pubg.net.news.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.dalbevia.pubg.R;
import com.dalbevia.pubg.config.Contants;
import com.dalbevia.pubg.net.match.bean.PersonalLiveBean;
import com.dalbevia.pubg.net.news.NewsCenter;
import com.zennodor.platform.core.database.DatabaseHelper;
import com.zennodor.platform.core.util.L;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Gson model for the news home page of one category: the news list, the ads placed into it, the
 * hot news carousel, and the hot matches and hot anchors shown on the first tab.
 * The page mark counts the pages loaded so far.
 */
public final class HomeBean {

    @Expose
    private List<NewsData> newsData;
    @Expose
    private List<AdData> adNewsData;
    @Expose
    private List<NewsData> hotNewsData;
    @Expose
    private List<MatchData> matchData;
    @Expose
    private List<LiveData> liveData;

    /**
     * 已加载到的页码，从 1 开始
     */
    private int refreshMark = 1;
    /**
     * 数据刷新的时间，单位秒
     */
    private long refreshTimestamp;

    public List<NewsData> getNewsData() {
        return newsData;
    }

    public List<AdData> getAdNewsData() {
        return adNewsData;
    }

    public List<NewsData> getHotNewsData() {
        return hotNewsData;
    }

    public List<MatchData> getMatchData() {
        return matchData;
    }

    /**
     * 相同日期连续出现时，只有第一项显示日期标题
     */
    public List<LiveData> getLiveData() {
        // The flags are recomputed on every call, and a null date counts as "". For example, dates
        // "5-1", null, null, "5-2" give true, true, false, true; a list whose first date is null
        // shows no header on that item, because lastDate starts as "".
        if (liveData != null) {
            String lastDate = "";
            for (LiveData live : liveData) {
                String date = live.getDate() == null ? "" : live.getDate();
                // Only the visible flag is set here. The should-display flag that PersonalLiveBean
                // also sets is left as it is.
                live.setDateVisible(!lastDate.equalsIgnoreCase(date));
                lastDate = date;
            }
        }
        return liveData;
    }

    public void setRefreshTimestamp(long refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }

    /**
     * 取下一页的页码，并记为已加载到该页
     */
    public String IncreaseRefreshMark() {
        // Increments before returning, so the first call after construction or a reset gives "2",
        // because page 1 counts as already loaded. The next calls give "3", "4" and so on.
        refreshMark++;
        return String.valueOf(refreshMark);
    }

    /**
     * 重新从第一页开始
     */
    public String ResetRefreshMark() {
        // Always returns "1", the page to request when reloading from the top.
        refreshMark = 1;
        return String.valueOf(refreshMark);
    }

    /**
     * 把下一页的新闻接在后面。广告、轮播、热门比赛与主播只随第一页下发，保持不变。
     */
    public void append(HomeBean more) {
        // A missing page or missing news leaves this bean untouched. refreshMark is never changed
        // here.
        if (more == null || more.getNewsData() == null) {
            return;
        }
        if (newsData == null) {
            // Adopts the other bean's list object, so later appends also grow the list that bean
            // holds.
            newsData = more.getNewsData();
        } else {
            newsData.addAll(more.getNewsData());
        }
    }

    /**
     * One news row, stored in the "newsdata" table together with the category (cacheType) it was
     * listed under, so a category's last first page can be read back offline.
     */
    @DatabaseTable(tableName = "newsdata")
    public static class NewsData {

        /**
         * 离线分页时每页的条数，与联网时相同
         */
        private static final int PAGE_SIZE = NewsCenter.COUNT_PER_PAGE;

        /**
         * Each constant is the actual column name used by both the table and the queries below.
         * Changing a value renames the column, and rows already stored under the old name would no
         * longer match.
         */
        public static final String FIELD_NEWSDATA_DBID = "NewsData_dbid";
        public static final String FIELD_NEWSDATA_TYPE = "NewsData_type";
        public static final String FIELD_NEWSDATA_ID = "NewsData_id";
        public static final String FIELD_NEWSDATA_TITLE = "NewsData_title";
        public static final String FIELD_NEWSDATA_CONTENT = "NewsData_content";
        public static final String FIELD_NEWSDATA_ICON = "NewsData_icon";
        public static final String FIELD_NEWSDATA_URL = "NewsData_url";
        public static final String FIELD_NEWSDATA_CLASSID = "NewsData_classid";
        public static final String FIELD_NEWSDATA_OPENID = "NewsData_openid";
        public static final String FIELD_NEWSDATA_SOURCE = "NewsData_source";
        public static final String FIELD_NEWSDATA_NEWSTYPE = "NewsData_newstype";
        public static final String FIELD_NEWSDATA_TAG1 = "NewsData_tag1";
        public static final String FIELD_NEWSDATA_TAG2 = "NewsData_tag2";
        public static final String FIELD_NEWSDATA_TAG3 = "NewsData_tag3";
        public static final String FIELD_NEWSDATA_LIVETOP = "NewsData_livetop";

        /**
         * Filled in by the database on create. queryByPage sorts by it to return rows in the order
         * they were saved.
         */
        @DatabaseField(columnName = FIELD_NEWSDATA_DBID, generatedId = true)
        private long dbId;
        /**
         * Not read from JSON. saveNewsToDb sets it, and it is indexed because every query and
         * delete filters on it.
         */
        @DatabaseField(columnName = FIELD_NEWSDATA_TYPE, index = true)
        private String cacheType;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_ID)
        private String id;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_TITLE)
        private String title;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_CONTENT)
        private String content;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_ICON)
        private String icon;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_URL)
        private String url;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_CLASSID)
        private String classid;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_OPENID)
        private String openid;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_SOURCE)
        private String source;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_NEWSTYPE)
        private String newstype;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_TAG1)
        private String tag1;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_TAG2)
        private String tag2;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_TAG3)
        private String tag3;
        @Expose
        @DatabaseField(columnName = FIELD_NEWSDATA_LIVETOP)
        private int livetop;
        // 是否为轮播图中的新闻，仅本地使用
        private boolean isLunBo;

        /**
         * ORMLite builds rows through this no-argument constructor when reading them back.
         */
        public NewsData() {
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getClassid() {
            return classid;
        }

        public String getOpenid() {
            return openid;
        }

        public String getSource() {
            return source;
        }

        public String getNewstype() {
            return newstype;
        }

        public String getTag1() {
            return tag1;
        }

        public String getTag2() {
            return tag2;
        }

        public String getTag3() {
            return tag3;
        }

        public int getLivetop() {
            return livetop;
        }

        public boolean getIsLunBo() {
            return isLunBo;
        }

        public void setIsLunBo(boolean isLunBo) {
            this.isLunBo = isLunBo;
        }

        /**
         * Number of rows stored for the category, or 0 if the query fails.
         */
        public static long queryCount(Context context, String type) {
            L.d("NewsData.queryCount()");
            long count = 0;
            try {
                // The helper is reference counted: each getHelper here is paired with the
                // releaseHelper in finally, so the count stays balanced even when the query
                // throws.
                DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
                Dao<NewsData, Long> newsDao = helper.getDao(NewsData.class);
                // Counts only this category's rows, so other categories in the same table don't
                // affect the result.
                count = newsDao.queryBuilder().where().eq(FIELD_NEWSDATA_TYPE, type).countOf();
            } catch (SQLException e) {
                L.e(e);
            } finally {
                OpenHelperManager.releaseHelper();
            }
            return count;
        }

        /**
         * Rows of the category in the order they were saved, PAGE_SIZE per page, page counted
         * from 1; null if the query fails.
         */
        public static List<NewsData> queryByPage(Context context, int page, String type) {
            L.d("NewsData.queryByPage()");
            List<NewsData> news = null;
            try {
                DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
                Dao<NewsData, Long> newsDao = helper.getDao(NewsData.class);
                QueryBuilder<NewsData, Long> qBuilder = newsDao.queryBuilder();
                qBuilder.where().eq(FIELD_NEWSDATA_TYPE, type);
                // Ascending generated ids give the order in which the rows were saved.
                qBuilder.orderBy(FIELD_NEWSDATA_DBID, true);
                // The offset skips whole pages: page 1 starts at 0, and page 3 skips 2 * PAGE_SIZE
                // rows. Casting to long before multiplying keeps large page numbers from
                // overflowing int.
                qBuilder.offset((long) (page - 1) * PAGE_SIZE).limit((long) PAGE_SIZE);
                // A page past the stored rows gives an empty list rather than null. Null means
                // only that the query failed.
                news = qBuilder.query();
            } catch (SQLException e) {
                L.e(e);
            } finally {
                OpenHelperManager.releaseHelper();
            }
            return news;
        }

        /**
         * Deletes every row of the category; SQL errors are only logged.
         */
        public static void clear(Context context, String type) {
            L.d("NewsData.clear()");
            // Locking on the class keeps clear and saveNewsToDb from interleaving within the
            // process. The two query methods don't take this lock.
            synchronized (NewsData.class) {
                try {
                    DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
                    Dao<NewsData, Long> newsDao = helper.getDao(NewsData.class);
                    DeleteBuilder<NewsData, Long> dBuilder = newsDao.deleteBuilder();
                    dBuilder.where().eq(FIELD_NEWSDATA_TYPE, type);
                    // The number of deleted rows is not used, so clearing an empty category is a
                    // silent no-op.
                    dBuilder.delete();
                } catch (SQLException e) {
                    L.e(e);
                } finally {
                    OpenHelperManager.releaseHelper();
                }
            }
        }

        /**
         * Saves the list under the category in one transaction, keeping its order. It does nothing
         * for a null context or list; SQL errors are only logged.
         */
        public static void saveNewsToDb(Context context, final List<NewsData> list, final String type) {
            L.d("NewsData.saveNewsToDb()");
            // Returns before taking the lock or the helper. An empty list runs an empty
            // transaction and stores nothing.
            if (context == null || list == null) {
                return;
            }
            synchronized (NewsData.class) {
                try {
                    DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
                    final Dao<NewsData, Long> newsDao = helper.getDao(NewsData.class);
                    // Creating every row inside one transaction means a failure on any row rolls
                    // back the whole batch, so a category never keeps a partial save.
                    TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (NewsData news : list) {
                                // Sets cacheType on the caller's own objects, and create also
                                // writes the generated dbId into them. Rows already stored for the
                                // category are kept, and the new ones follow them in queryByPage.
                                news.cacheType = type;
                                newsDao.create(news);
                            }
                            return null;
                        }
                    });
                } catch (SQLException e) {
                    L.e(e);
                } finally {
                    OpenHelperManager.releaseHelper();
                }
            }
        }
    }

    /**
     * An ad placed into the news list at ad_index; its type tells what a tap opens.
     */
    public static class AdData {
        // 在新闻列表中插入的位置，0 或以下不插入
        @Expose
        private int ad_index;
        // 0 为不显示
        @Expose
        private int ishow;
        // 1:网页 2:下载 3:商城 4:战绩 5:粉丝 6:赛事状态
        @Expose
        private int type;
        @Expose
        private String ad_title;
        @Expose
        private String gamename;
        @Expose
        private String ad_image;
        @Expose
        private String url;

        public int getAd_index() {
            return ad_index;
        }

        public int getIshow() {
            return ishow;
        }

        public int getType() {
            return type;
        }

        public String getAd_title() {
            return ad_title;
        }

        public String getGamename() {
            return gamename;
        }

        public String getAd_image() {
            return ad_image;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A hot match shown above the news on the first tab.
     */
    public static class MatchData {
        @Expose
        private String id;
        @Expose
        private String name;
        @Expose
        private String aname;
        @Expose
        private String bname;
        @Expose
        private String aimg;
        @Expose
        private String bimg;
        /**
         * Boxed, so it stays null when the reply has no status.
         */
        @Expose
        private Long status;
        // 比分或状态文字
        @Expose
        private String statusmsg;
        // 开赛时间文字
        @Expose
        private String friendlydate;
        @Expose
        private long onlineCount;
        @Expose
        private long followCount;
        // 1 为开放竞猜
        @Expose
        private int lostatus;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAname() {
            return aname;
        }

        public String getBname() {
            return bname;
        }

        public String getAimg() {
            return aimg;
        }

        public String getBimg() {
            return bimg;
        }

        public Long getStatus() {
            return status;
        }

        public String getStatusmsg() {
            return statusmsg;
        }

        public String getFriendlydate() {
            return friendlydate;
        }

        public long getOnlineCount() {
            return onlineCount;
        }

        public long getFollowCount() {
            return followCount;
        }

        public int getLostatus() {
            return lostatus;
        }

        @Override
        public String toString() {
            // Includes only the id, names and status. Images, counts, dates and the lottery flag
            // are left out.
            return "MatchData{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", aname='" + aname + '\'' +
                    ", bname='" + bname + '\'' +
                    ", status=" + status +
                    ", statusmsg='" + statusmsg + '\'' +
                    '}';
        }
    }

    /**
     * A hot anchor shown above the news on the first tab. followed is the local follow state.
     */
    public static class LiveData extends PersonalLiveBean.PersonalLiveData {
    }
}
