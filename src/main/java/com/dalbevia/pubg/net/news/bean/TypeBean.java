/*
 * Holds the category lists that Gson parses from the "output" and "output2" keys, and makes sure
 * each list starts with a default "推荐" entry the first time it is read. TypeData is also an
 * ORMLite row in the "typedata" table, keyed by its id: saveToDb writes one row and queryAll reads
 * every row back. TypeDataUrl pairs a category name with its url.
 */
package com.dalbevia.pubg.net.news.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zennodor.platform.core.database.DatabaseHelper;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public final class TypeBean {

    @SerializedName("output")
    @Expose
    private List<TypeData> types;

    /**
     * Inserts a TypeData with id "0" and name "推荐" at index 0 when the list is empty or its first
     * entry has another name, changing the parsed list in place. Because the check looks at the
     * first entry, repeated calls add the entry only once: ["A","B"] becomes ["推荐","A","B"] and
     * stays that way. A null list is returned as null.
     */
    public List<TypeData> getTypes() {
        if (types != null && (types.isEmpty() || !types.get(0).getName().equals("推荐"))) {
            defaultTypeData = new TypeData("0", "推荐");
            types.add(0, defaultTypeData);
        }
        return types;
    }

    /**
     * Follows the same rule as getTypes for the url list, with url "index" on the inserted entry;
     * an empty list becomes a one-entry list.
     */
    public List<TypeDataUrl> getUrlTypes() {
        if (urlTypes != null && (urlTypes.isEmpty() || !urlTypes.get(0).getName().equals("推荐"))) {
            defaultUrl = new TypeDataUrl("推荐", "index");
            urlTypes.add(0, defaultUrl);
        }
        return urlTypes;
    }

    public void setUrlTypes(List<TypeDataUrl> urlTypes) {
        this.urlTypes = urlTypes;
    }

    @SerializedName("output2")
    @Expose
    private List<TypeDataUrl> urlTypes;

    /**
     * These hold the entry most recently inserted by the getters and are otherwise read only by
     * toString.
     */
    private TypeDataUrl defaultUrl;
    private TypeData defaultTypeData;

    public void setTypes(List<TypeData> types) {
        this.types = types;
    }

    private void init() {
    }

    @Override
    public String toString() {
        return "TypeBean{" +
                "types=" + types +
                ", urlTypes=" + urlTypes +
                ", defaultUrl=" + defaultUrl +
                ", defaultTypeData=" + defaultTypeData +
                '}';
    }

    /**
     * Row type for the "typedata" table; the id column is the primary key, so saving an item with
     * an id that already exists overwrites that row.
     */
    @DatabaseTable(tableName = "typedata")
    public static class TypeData implements Serializable{

        /**
         * Gson reads this field from the "Id" key, while name keeps its field name as its key.
         */
        @Expose
        @SerializedName("Id")
        @DatabaseField(columnName = FIELD_TYPEDATA_ID, id = true)
        private String id;
        @Expose
        @DatabaseField(columnName = FIELD_TYPEDATA_NAME)
        private String name;

        public static final String FIELD_TYPEDATA_NAME = "TypeData_name";
        public static final String FIELD_TYPEDATA_ID = "TypeData_id";


        @Override
        public String toString() {
            return "TypeData{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        /**
         * The no-arg constructor lets ORMLite and Gson build instances by reflection.
         */
        public TypeData() {
        }

        public TypeData(String id, String name) {

            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns without writing when there is no context or the id is null or empty, because the
         * id is the primary key. createOrUpdate inserts a new row or replaces the row with the
         * same id. A SQLException is logged and dropped, so callers get no sign that the write
         * failed.
         */
        public void saveToDb(Context context) {
            L.d("TypeData.saveToDb()");
            if (context == null || StringUtils.isNullOrEmpty(id)) {
                return;
            }
            // Locks on this instance, so concurrent saves of the same object run one at a time;
            // saves of different objects are not serialized.
            synchronized (this) {
                DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
                Dao<TypeData, String> newDao;
                try {
                    newDao = helper.getDao(TypeData.class);
                    newDao.createOrUpdate(this);
                } catch (SQLException e) {
                    L.e(e);
                } finally {
                    // Runs in finally so each getHelper is matched by one releaseHelper, whether
                    // or not the write failed.
                    OpenHelperManager.releaseHelper();
                }
            }

        }

        /**
         * Returns every stored row, an empty list when the table has no rows, or null when a
         * SQLException occurs.
         */
        public static List<TypeData> queryAll(Context context) {
            L.d("TypeData.queryById()");
            List<TypeData> news = null;
            try {

                DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
                Dao<TypeData, String> newsDao = helper.getDao(TypeData.class);
                QueryBuilder<TypeData, String> qBuilder = newsDao.queryBuilder();
                news = qBuilder.query();
            } catch (SQLException e) {
                L.e(e);
            } finally {
                OpenHelperManager.releaseHelper();
            }
            return news;
        }
    }

    /**
     * Name-and-url pair parsed from the "name" and "url" keys of each "output2" element.
     */
    public static class TypeDataUrl implements Serializable {

        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        private String url;

        public TypeDataUrl() {
        }

        public TypeDataUrl(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "TypeDataUrl{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

}
