/*
 * Maps a contact to the ORMLite table "contact" and handles its own persistence: instance methods
 * reload or upsert one row, and static methods upsert a batch in one transaction, list a user's
 * rows, or delete a row by id. Each database call borrows the shared DatabaseHelper from
 * OpenHelperManager and hands it back in a finally block, which keeps the helper's use count
 * balanced even when the call fails. SQL errors are logged through L and swallowed, so callers see
 * only a no-op or a null result. fromJson fills the address fields but never userId, and saveToDb
 * requires userId.
 */
package com.zennodor.platform.user.model;

import android.content.Context;

import com.zennodor.platform.core.database.DatabaseHelper;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;
import com.zennodor.platform.core.util.Utils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * The id primary key is not generated, so its value comes from setId or fromJson, and objects that
 * share an id map to one row.
 */
@DatabaseTable(tableName = "contact")
public class Contact implements Comparable<Contact>, Cloneable, Serializable {

    @DatabaseField(columnName = FIELD_ID, id = true)
    private long id;
    @DatabaseField(canBeNull = false, columnName = "user_id")
    private String userId;
    /**
     * Equals the default of an unset id; saveToDb and fromJson treat any id of zero or below as no
     * record.
     */
    public static final long EMPTY_ID = 0;
    /**
     * These FIELD_ constants serve both as ORMLite column names and as JSON keys in fromJson,
     * except that fromJson reads the mobile number from "phone".
     */
    public static final String FIELD_NAME = "name";
    @DatabaseField(columnName = FIELD_NAME)
    private String name;
    private static final long serialVersionUID = 1;
    public static final String FIELD_MOBILE = "mobile";
    @DatabaseField(columnName = FIELD_MOBILE)
    private String mobile;
    public static final String FIELD_PROVICE = "province";
    @DatabaseField(columnName = FIELD_PROVICE)
    private String province;// 直辖市，省， 自治区
    public static final String FIELD_CITY = "city";
    @DatabaseField(columnName = FIELD_CITY)
    private String city;// 市级， 地级市，地区，自治州
    public static final String FIELD_COUNTY = "county";
    @DatabaseField(columnName = FIELD_COUNTY)
    private String county;// 县，县级市，经济特区，自治县
    public static final String FIELD_ZIPCODE = "zipcode";
    @DatabaseField(columnName = FIELD_ZIPCODE)
    private String zipCode;
    public static final String FIELD_ADDRESS = "address";
    @DatabaseField(columnName = FIELD_ADDRESS)
    private String address;
    public static final String FIELD_ID = "id";

    /**
     * Reloads every mapped field from the row whose id equals this.id; an SQLException is only
     * logged, so the caller cannot tell whether the reload happened.
     */
    public void refreshFromDb(Context context) {
        L.d("Contact.refreshFromDb()");

        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context,
                    DatabaseHelper.class);
            Dao<Contact, Long> contactDao = dbHelper.getDao(Contact.class);
            contactDao.refresh(this);
        } catch (SQLException e) {
            L.e(e);
            return;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Upserts this contact's row, but silently does nothing without a context, a positive id and a
     * non-empty userId, so a contact built by fromJson needs setUserId before it can be saved.
     */
    public void saveToDb(Context context) {
        L.d("Contact.saveToDb()");


        if (context == null || id <= 0 || StringUtils.isNullOrEmpty(userId))
            return;

        // The lock on this serializes saves of the same object only, not saves of two objects that
        // hold the same id.
        synchronized (this) {

            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context,
                    DatabaseHelper.class);

            try {
                Dao<Contact, Long> contactDao = dbHelper.getDao(Contact.class);
                contactDao.createOrUpdate(this);
            } catch (SQLException e) {
                L.e(e);
                return;
            } finally {
                OpenHelperManager.releaseHelper();
            }
        }
    }

    /**
     * Upserts every contact inside one transaction, which callInTransaction commits when call()
     * returns and rolls back if it throws, so the batch is all or nothing; unlike saveToDb it
     * checks no id or userId. A null context or list returns at once.
     */
    public static void saveContactsToDb(Context context,
                                        final List<Contact> contacts) {

        if (context == null || contacts == null)
            return;

        final DatabaseHelper dbHelper = OpenHelperManager.getHelper(context,
                DatabaseHelper.class);

        try {
            TransactionManager.callInTransaction(
                    dbHelper.getConnectionSource(), new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            Dao<Contact, Long> contactDao = dbHelper
                                    .getDao(Contact.class);
                            for (Contact contact : contacts) {
                                contactDao.createOrUpdate(contact);
                            }
                            return null;
                        }
                    });
        } catch (SQLException e) {
            L.e(e);
            return;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Returns the contacts whose user_id equals userId, sorted by id descending because orderBy is
     * given false: ids 3, 7, 5 come back as 7, 5, 3. No match gives an empty list, and a failed
     * query gives null, since contacts is assigned only after query succeeds.
     */
    public static List<Contact> queryByUserId(Context context, String userId) {
        L.d("Contact.queryByUserId()");

        List<Contact> contacts = null;

        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context,
                    DatabaseHelper.class);
            Dao<Contact, Long> contactDao = dbHelper.getDao(Contact.class);

            QueryBuilder<Contact, Long> queryBuilder = contactDao.queryBuilder();
            queryBuilder.orderBy(Contact.FIELD_ID, false);
            Where<Contact, Long> where = queryBuilder.where();
            where.eq("user_id", userId);
            PreparedQuery<Contact> preparedQuery = queryBuilder.prepare();// 准备好查询语句
            contacts = contactDao.query(preparedQuery);

        } catch (SQLException e) {
            L.e(e);
            return contacts;
        } finally {
            OpenHelperManager.releaseHelper();
        }

        return contacts;
    }

    /**
     * Deletes the row with this id; an id with no row deletes nothing, and an SQLException is only
     * logged.
     */
    public static void deleteById(Context context, long id) {
        L.d("Contact.deleteById()");

        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context,
                    DatabaseHelper.class);
            Dao<Contact, Long> contactDao = dbHelper.getDao(Contact.class);
            contactDao.deleteById(id);
        } catch (SQLException e) {
            L.e(e);
            return ;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Ordering is decided by id alone through Utils.compare; name, address and the other fields
     * take no part.
     */
    @Override
    public int compareTo(Contact another) {
        return Utils.compare(this.id, another.id, true);
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * super.clone copies each field and shares the immutable String values, so setters on the copy
     * leave the original alone; because Contact implements Cloneable, the catch is not reached and
     * null is not returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            L.e(e);
        }

        return o;
    }

    /**
     * optLong gives 0 for a missing or non-numeric id, and then no other field is touched; with a
     * positive id, each missing string key becomes an empty string rather than null.
     */
    public void fromJson(final JSONObject json) {

        id = json.optLong(Contact.FIELD_ID);

        if (id > 0) {
            name = json.optString(Contact.FIELD_NAME);
            address = json.optString(Contact.FIELD_ADDRESS);
            province = json.optString(Contact.FIELD_PROVICE);
            city = json.optString(Contact.FIELD_CITY);
            county = json.optString(Contact.FIELD_COUNTY);
            mobile = json.optString("phone");
            zipCode = json.optString(Contact.FIELD_ZIPCODE);
        }
    }
}
