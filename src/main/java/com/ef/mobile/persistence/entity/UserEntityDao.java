/*
 * Maps UserEntity objects to rows of the SQLite table USER_ENTITY for greenDAO's AbstractDao, with
 * the key being the user id string and not the SQLite row id. The static createTable and dropTable
 * methods manage the schema. The base DAO calls bindValues to write an entity, and it calls
 * readKey and the two readEntity methods to turn cursor rows back into entities. All of these
 * share one fixed column order, ordinals 0 to 19, which appears in Properties, in the CREATE TABLE
 * text, in the bind indexes (ordinal + 1) and in the cursor positions (offset + ordinal). Null
 * fields are stored as SQL NULL and come back as null, and Boolean fields are stored as 0 or 1.
 */
package com.ef.mobile.persistence.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER_ENTITY.
*/
public class UserEntityDao extends AbstractDao<UserEntity, String> {

    /**
     * Table name used by createTable and dropTable; it must stay equal to the quoted name in their
     * SQL.
     */
    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its column ordinal, Java type, field name, a primary-key flag and
         * the column name; the ordinal must match the column's place in createTable and the cursor
         * position used by readEntity.
         */
        public final static de.greenrobot.dao.Property IsNewHouse = new de.greenrobot.dao.Property(0, Boolean.class, "isNewHouse", false, "IS_NEW_HOUSE");
        public final static de.greenrobot.dao.Property TokenType = new de.greenrobot.dao.Property(1, String.class, "tokenType", false, "TOKEN_TYPE");
        public final static de.greenrobot.dao.Property EfidToken = new de.greenrobot.dao.Property(2, String.class, "efidToken", false, "EFID_TOKEN");
        public final static de.greenrobot.dao.Property AccessToken = new de.greenrobot.dao.Property(3, String.class, "accessToken", false, "ACCESS_TOKEN");
        /**
         * USER_ID is the only property flagged as primary key, and it is the value that getKey and
         * readKey return.
         */
        public final static de.greenrobot.dao.Property UserId = new de.greenrobot.dao.Property(4, String.class, "userId", true, "USER_ID");
        public final static de.greenrobot.dao.Property UserName = new de.greenrobot.dao.Property(5, String.class, "userName", false, "USER_NAME");
        public final static de.greenrobot.dao.Property MemberTypeCode = new de.greenrobot.dao.Property(6, String.class, "memberTypeCode", false, "MEMBER_TYPE_CODE");
        public final static de.greenrobot.dao.Property PartnerCode = new de.greenrobot.dao.Property(7, String.class, "partnerCode", false, "PARTNER_CODE");
        public final static de.greenrobot.dao.Property DivisionCode = new de.greenrobot.dao.Property(8, String.class, "divisionCode", false, "DIVISION_CODE");
        public final static de.greenrobot.dao.Property Email = new de.greenrobot.dao.Property(9, String.class, "email", false, "EMAIL");
        public final static de.greenrobot.dao.Property FirstName = new de.greenrobot.dao.Property(10, String.class, "firstName", false, "FIRST_NAME");
        public final static de.greenrobot.dao.Property LastName = new de.greenrobot.dao.Property(11, String.class, "lastName", false, "LAST_NAME");
        public final static de.greenrobot.dao.Property CountryCode = new de.greenrobot.dao.Property(12, String.class, "countryCode", false, "COUNTRY_CODE");
        /**
         * Declared as Integer so that a NULL column can be told apart from zero.
         */
        public final static de.greenrobot.dao.Property LocalLanguageType = new de.greenrobot.dao.Property(13, Integer.class, "localLanguageType", false, "LOCAL_LANGUAGE_TYPE");
        public final static de.greenrobot.dao.Property Gender = new de.greenrobot.dao.Property(14, String.class, "gender", false, "GENDER");
        public final static de.greenrobot.dao.Property ProfileId = new de.greenrobot.dao.Property(15, String.class, "profileId", false, "PROFILE_ID");
        public final static de.greenrobot.dao.Property SiteVersion = new de.greenrobot.dao.Property(16, String.class, "siteVersion", false, "SITE_VERSION");
        public final static de.greenrobot.dao.Property Settings = new de.greenrobot.dao.Property(17, String.class, "settings", false, "SETTINGS");
        /**
         * Like IsNewHouse, this Boolean is stored in an INTEGER column as 1 or 0.
         */
        public final static de.greenrobot.dao.Property Logined = new de.greenrobot.dao.Property(18, Boolean.class, "logined", false, "LOGINED");
        public final static de.greenrobot.dao.Property Features = new de.greenrobot.dao.Property(19, String.class, "features", false, "FEATURES");
    };


    /**
     * Creates the DAO from the table configuration alone, without a session.
     */
    public UserEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but the DaoSession is also handed to the base
     * class.
     */
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'USER_ENTITY' (",
        // so calling it on an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order; reordering them here without changing Properties,
        // bindValues and readEntity would make values land in the wrong fields; USER_ID is NOT
        // NULL, so inserting an entity whose userId is null fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'USER_ENTITY' (" + //
                "'IS_NEW_HOUSE' INTEGER," + // 0: isNewHouse
                "'TOKEN_TYPE' TEXT," + // 1: tokenType
                "'EFID_TOKEN' TEXT," + // 2: efidToken
                "'ACCESS_TOKEN' TEXT," + // 3: accessToken
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 4: userId
                "'USER_NAME' TEXT," + // 5: userName
                "'MEMBER_TYPE_CODE' TEXT," + // 6: memberTypeCode
                "'PARTNER_CODE' TEXT," + // 7: partnerCode
                "'DIVISION_CODE' TEXT," + // 8: divisionCode
                "'EMAIL' TEXT," + // 9: email
                "'FIRST_NAME' TEXT," + // 10: firstName
                "'LAST_NAME' TEXT," + // 11: lastName
                "'COUNTRY_CODE' TEXT," + // 12: countryCode
                "'LOCAL_LANGUAGE_TYPE' INTEGER," + // 13: localLanguageType
                "'GENDER' TEXT," + // 14: gender
                "'PROFILE_ID' TEXT," + // 15: profileId
                "'SITE_VERSION' TEXT," + // 16: siteVersion
                "'SETTINGS' TEXT," + // 17: settings
                "'LOGINED' INTEGER," + // 18: logined
                "'FEATURES' TEXT);"); // 19: features
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // The statement is reused across entities and its bindings persist, so it is cleared
        // first; otherwise a field that is null in this entity would keep the value bound for the
        // previous one instead of becoming NULL.
        stmt.clearBindings();
 
        // Each field goes to bind index ordinal + 1 because SQLiteStatement parameters are
        // 1-based, so isNewHouse with ordinal 0 binds to parameter 1; null fields are skipped and
        // remain NULL after clearBindings.
        Boolean isNewHouse = entity.getIsNewHouse();
        if (isNewHouse != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(1, isNewHouse ? 1L: 0L);
        }
 
        String tokenType = entity.getTokenType();
        if (tokenType != null) {
            stmt.bindString(2, tokenType);
        }
 
        String efidToken = entity.getEfidToken();
        if (efidToken != null) {
            stmt.bindString(3, efidToken);
        }
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(4, accessToken);
        }
 
        // The key column; if it is null, parameter 5 stays NULL, which the NOT NULL primary key
        // rejects on insert.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String memberTypeCode = entity.getMemberTypeCode();
        if (memberTypeCode != null) {
            stmt.bindString(7, memberTypeCode);
        }
 
        String partnerCode = entity.getPartnerCode();
        if (partnerCode != null) {
            stmt.bindString(8, partnerCode);
        }
 
        String divisionCode = entity.getDivisionCode();
        if (divisionCode != null) {
            stmt.bindString(9, divisionCode);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(11, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(12, lastName);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(13, countryCode);
        }
 
        // Integer ordinal 13, bound as a number rather than as text.
        Integer localLanguageType = entity.getLocalLanguageType();
        if (localLanguageType != null) {
            // The Integer is unboxed and widened to long for bindLong, so a value such as 3 is
            // stored as the integer 3.
            stmt.bindLong(14, localLanguageType);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(15, gender);
        }
 
        String profileId = entity.getProfileId();
        if (profileId != null) {
            stmt.bindString(16, profileId);
        }
 
        String siteVersion = entity.getSiteVersion();
        if (siteVersion != null) {
            stmt.bindString(17, siteVersion);
        }
 
        String settings = entity.getSettings();
        if (settings != null) {
            stmt.bindString(18, settings);
        }
 
        Boolean logined = entity.getLogined();
        if (logined != null) {
            // Stored as 1 or 0, the same way as isNewHouse.
            stmt.bindLong(19, logined ? 1L: 0L);
        }
 
        String features = entity.getFeatures();
        if (features != null) {
            stmt.bindString(20, features);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 4 relative to where this entity's columns start, so offset 0
        // reads cursor column 4 and offset 20 reads column 24; NULL gives a null key.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, reading column offset + ordinal for each constructor
        // argument in ordinal order; every column is null-checked first so that NULL becomes null
        // and not 0 or false, and Booleans are read as shorts where any non-zero value means true.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // isNewHouse
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tokenType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // efidToken
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accessToken
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // memberTypeCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // partnerCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // divisionCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // firstName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // countryCode
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // localLanguageType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // gender
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // profileId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // siteVersion
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // settings
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // logined
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // features
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Fills an existing entity in place with the same column mapping and null handling as the
        // constructor-based readEntity, overwriting every field, including userId, with the row's
        // values.
        entity.setIsNewHouse(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setTokenType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEfidToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccessToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMemberTypeCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPartnerCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDivisionCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFirstName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountryCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalLanguageType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setGender(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProfileId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSiteVersion(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSettings(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLogined(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setFeatures(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserEntity entity, long rowId) {
        // The key is the entity's own userId, so the SQLite row id produced by the insert is
        // ignored and the entity is left as it was.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserEntity entity) {
        // Returns null for a null entity instead of throwing; otherwise it returns the userId,
        // which may itself be null.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entities of this table may be changed after they
        // are loaded.
        return true;
    }
    
}
