/*
 * Maps a user profile to the ORMLite table "user", keyed by the string userId. It loads or upserts
 * its own row the same way Contact does: it borrows the shared DatabaseHelper for each call,
 * returns it in finally, and logs any SQLException. Only fields annotated with @DatabaseField
 * reach the table; contacts, sms, smsType, score, code and faithBean live only in memory. As a
 * result, saveToDb never writes a user's contacts; Contact's static methods handle those rows
 * separately, linked by user_id. The nested FaithBean is a plain holder whose fields carry Gson's
 * @Expose marker.
 */
package com.zennodor.platform.user.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.zennodor.platform.Constants;
import com.zennodor.platform.core.database.DatabaseHelper;
import com.zennodor.platform.core.util.L;
import com.zennodor.platform.core.util.StringUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户信息结构，包括平台用户、第三方平台用户
 *
 */
@DatabaseTable(tableName = "user")
public final class User {

    /**
     * userId is the primary key, so saveToDb overwrites any existing row with the same id, and
     * refreshFromDb looks the row up by it.
     */
    public static final String FIELD_USER_ID = "user_id";
    @DatabaseField(columnName = FIELD_USER_ID, id = true)
    private String userId;

    public static final String FIELD_USER_NAME = "user_name";
    @DatabaseField(columnName = FIELD_USER_NAME)
    private String userName;

    public static final String FIELD_USER_PWD = "password";
    @DatabaseField(columnName = FIELD_USER_PWD)
    private String password;//用户密码

    public static final String FIELD_NICK_NAME = "nick_name";
    @DatabaseField(columnName = FIELD_NICK_NAME)
    private String nickName;//用户昵称
    public static final String FIELD_PLATFORM = "platform";
    /**
     * Held as a plain int, while Session keeps its platform as a UserPlatforms enum; this class
     * does no conversion between the two.
     */
    @DatabaseField(columnName = FIELD_PLATFORM)
    private int platform;
    public static final String FIELD_AVATAR = "avatar";
    @DatabaseField(columnName = FIELD_AVATAR)
    private String avatar;
    public static final String FIELD_GENDER = "gender";
    /**
     * By default ORMLite stores an enum field by its constant name, so rows saved under a Genders
     * name that is later renamed no longer map to a constant; platformGender has the same rule.
     */
    @DatabaseField(columnName = FIELD_GENDER)
    private Constants.Genders gender;
    public static final String FIELD_MOBILE = "mobile";
    @DatabaseField(columnName = FIELD_MOBILE)
    private String mobile;
    public static final String FIELD_PLATFORM_AVATAR = "platform_avatar";
    @DatabaseField(columnName = FIELD_PLATFORM_AVATAR)
    private String platformAvatar;
    public static final String FIELD_PLATFORM_NICK_NAME = "platform_nick_name";
    @DatabaseField(columnName = FIELD_PLATFORM_NICK_NAME)
    private String platformNickName;
    public static final String FIELD_PLATFORM_GENDER = "platform_gender";
    @DatabaseField(columnName = FIELD_PLATFORM_GENDER)
    private Constants.Genders platformGender;
    public static final String FIELD_PLATFORM_LOCATION = "platform_location";
    @DatabaseField(columnName = FIELD_PLATFORM_LOCATION)
    private String platformLocation;
    public static final String FIELD_REAL_NAME = "real_name";
    @DatabaseField(columnName = FIELD_REAL_NAME)
    private String realName;
    public static final String FIELD_ID_NUMBER = "id_number";
    @DatabaseField(columnName = FIELD_ID_NUMBER)
    private String idNumber;
    public static final String FIELD_EXP = "exp";
    @DatabaseField(columnName = FIELD_EXP)
    private long exp;
    public static final String FIELD_LEVEL = "level";
    @DatabaseField(columnName = FIELD_LEVEL)
    private int level;
    public static final String FIELD_REMARK = "remark";
    @DatabaseField(columnName = FIELD_REMARK)
    private String remark;
    /**
     * Not annotated, so ORMLite neither stores nor loads it, and refreshFromDb leaves it as it
     * was.
     */
    private List<Contact> contacts;
    private String sms;//手机验证码

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Reloads the annotated fields from the row with this userId; unmapped fields such as contacts
     * and sms keep their values, and an SQLException is only logged.
     */
    public void refreshFromDb(Context context) {
        L.d("User.refreshFromDb()");

        try {
            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context,
                    DatabaseHelper.class);
            Dao<User, String> userDao = dbHelper.getDao(User.class);
            userDao.refresh(this);
        } catch (SQLException e) {
            L.e(e);
            return;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * 将用户信息保存到本地数据库
     */
    public void saveToDb(Context context) {
        L.d("User.saveToDb()");


        // Without a non-empty userId there is no primary key to write under; that case and a null
        // context both make the call a silent no-op.
        if (context == null || StringUtils.isNullOrEmpty(userId))
            return;

        // The lock on this serializes concurrent saves of the same User object only.
        synchronized (this) {

            DatabaseHelper dbHelper = OpenHelperManager.getHelper(context,
                    DatabaseHelper.class);
            try {
                Dao<User, String> userDao = dbHelper.getDao(User.class);
                // Upserts by userId: inserts when no row has this key, otherwise updates that row.
                userDao.createOrUpdate(this);
            } catch (SQLException e) {
                L.e(e);
                return;
            } finally {
                OpenHelperManager.releaseHelper();
            }
        }
    }

    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", nickName='" + nickName + '\'' +
                ", platform=" + platform +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", mobile='" + mobile + '\'' +
                ", platformAvatar='" + platformAvatar + '\'' +
                ", platformNickName='" + platformNickName + '\'' +
                ", platformGender=" + platformGender +
                ", platformLocation='" + platformLocation + '\'' +
                ", realName='" + realName + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", exp=" + exp +
                ", level=" + level +
                ", remark='" + remark + '\'' +
                ", sms='" + sms + '\'' +
                ", contacts=" + contacts +
                ", score=" + score +
                ", code='" + code + '\'' +
                ", smsType=" + smsType +
                ",faithBean=" + faithBean +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPlatformAvatar() {
        return platformAvatar;
    }

    public void setPlatformAvatar(String platformAvatar) {
        this.platformAvatar = platformAvatar;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public Constants.Genders getGender() {
        return gender;
    }

    public void setGender(Constants.Genders gender) {
        this.gender = gender;
    }

    public String getPlatformNickName() {
        return platformNickName;
    }

    public void setPlatformNickName(String platformNickName) {
        this.platformNickName = platformNickName;
    }

    public Constants.Genders getPlatformGender() {
        return platformGender;
    }

    public void setPlatformGender(Constants.Genders platformGender) {
        this.platformGender = platformGender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public Constants.SmsTypes getSmsType() {
        return smsType;
    }

    public void setSmsType(Constants.SmsTypes smsType) {
        this.smsType = smsType;
    }

    private Constants.SmsTypes smsType;//短信验证码处理类型

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the held list itself, so changes by the caller show through; it stays null until
     * setContacts is called, since neither the database methods nor any constructor fill it.
     */
    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list are visible here, and
     * passing null clears it.
     */
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public String getPlatformLocation() {
        return platformLocation;
    }

    public void setPlatformLocation(String platformLocation) {
        this.platformLocation = platformLocation;
    }

    private int score;
    private String code;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private FaithBean faithBean;

    public FaithBean getFaithBean() {
        return faithBean;
    }

    public void setFaithBean(FaithBean faithBean) {
        this.faithBean = faithBean;
    }

    /**
     * Static, so it can be constructed on its own, without an enclosing User instance.
     */
    public static class FaithBean {
        @Expose
        private int id;
        @Expose
        private String head;
        @Expose
        private String name;
        @Expose
        private String team;
        @Expose
        private String logo;

        @Override
        public String toString() {
            return "FaithBean{" +
                    "id=" + id +
                    ", head='" + head + '\'' +
                    ", name='" + name + '\'' +
                    ", team='" + team + '\'' +
                    ", logo='" + logo + '\'' +
                    '}';
        }

        /**
         * The no-argument constructor lets reflective builders such as Gson create an instance and
         * then set the fields directly.
         */
        public FaithBean() {
        }

        /**
         * Sets all five fields at once, storing each value as given, with no null or range checks.
         */
        public FaithBean(int id, String head, String name, String team, String logo) {
            this.id = id;
            this.head = head;
            this.name = name;
            this.team = team;
            this.logo = logo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }


}
