/*
 * Keeps the app's local SQLite database through ORMLite. It creates the recent-travel, flight
 * city, train station, hotel city and hotel history tables, seeds them from bundled XML resources
 * and JSON assets, and rebuilds or reseeds them step by step as the schema version rises. Each
 * seeding method empties its table and inserts rows with raw ContentValues inside one transaction.
 * It then records the data version in Preference under a per-table key, which onUpgrade resets to
 * 0 before reseeding. The static context set by init is used by instance() and by every resource
 * and asset loader, so init must come first. Public overloads accept fresh lists, JSON or parsers
 * so the same tables can be reloaded after creation, while the query and history methods go
 * through ORMLite DAOs.
 */
package com.jalvetix.smeclient.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalvetix.flight.domain.City;
import com.jalvetix.hotel.response.GetHotelCityListResponse;
import com.jalvetix.hotel.response.GetInternationalHotelCityListResponse;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lymobility.shanglv.R;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Shared open helper reached through instance(); its schema version and create/upgrade callbacks
 * decide which tables exist and what data they hold.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "sme.db";
    /**
     * Raising this makes Android call onUpgrade with the stored version as oldVersion, and each
     * block there runs only for versions below its threshold.
     */
    private static final int DATABASE_VERSION = 8;
    /**
     * Written by init and read by instance() and the resource and asset loaders; it stays null
     * until init runs.
     */
    protected static Context context;

    /**
     * Filled lazily by getRecentTravelDao and reset in close, so a reopened helper fetches a fresh
     * DAO.
     */
    private Dao<RecentTravel, Integer> recentTravelDao = null;
    private Dao<FlightCity, Integer> flightCityDao = null;
    /**
     * Filled on the first instance() call and never reset in this class, so later calls reuse that
     * first helper.
     */
    private static DatabaseHelper instance;

    /**
     * Call this before instance() or any seeding, since getHelper, getResources and getAssets all
     * depend on the stored context.
     */
    public static void init(Context context) {
        DatabaseHelper.context = context;
    }

    /**
     * Returns the cached helper, asking ORMLite's OpenHelperManager for it only when no helper has
     * been obtained yet.
     */
    public static DatabaseHelper instance() {
        if (instance == null) {
            instance = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return instance;
    }

    /**
     * No cursor factory is passed; the version given here decides whether onCreate or onUpgrade
     * runs when the database is first opened.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // All seven tables are created before any seeding, because each seeder clears its table
        // through ORMLite before inserting. A SQLException from table creation is rethrown
        // unchecked so the open fails. The seeders catch their own errors, so those never reach
        // this catch.
        try {
            Logger.i();
            TableUtils.createTable(connectionSource, RecentTravel.class);
            TableUtils.createTable(connectionSource, FlightCity.class);
            TableUtils.createTable(connectionSource, TrainStation.class);
            TableUtils.createTable(connectionSource, HotelCity.class);
            TableUtils.createTable(connectionSource, HistoryHotelCity.class);
            TableUtils.createTable(connectionSource, InternationalHotelCity.class);
            TableUtils.createTable(connectionSource, HistoryInternationalHotelCity.class);
            // Seeding order does not matter here because each seeder clears and fills only its own
            // table.
            initCityTable(db);
            initTrainStationTable(db);
            initHotelCityTable(db);
            initInternationalHotelCityTable(db);
        } catch (SQLException e) {
            Logger.e("Can't create database");
            throw new RuntimeException(e);
        }
    }

    /**
     * Steps are cumulative and run top to bottom. A database at version 4 skips the first two
     * blocks and runs the ones for below 5, 7 and 8. One at version 1 runs all five, so the flight
     * city table is cleared and reseeded three times.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Below version 2 the flight city table is reseeded from the bundled XML, which clears it
        // first.
        if (oldVersion < 2) {
            initCityTable(db);
        }
        // Below version 3 the hotel city and hotel history tables are created and seeded; a
        // SQLException here aborts the upgrade as an unchecked exception.
        if (oldVersion < 3) {
            try {
                TableUtils.createTable(connectionSource, HotelCity.class);
                TableUtils.createTable(connectionSource, HistoryHotelCity.class);
                initHotelCityTable(db);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        if (oldVersion < 5) {
            try {
                // Resetting both stored versions to 0 means the preference holds a positive
                // version only if the XML imports below record one.
                Preference.putInt("FLIGHT_CITY_VERSION", 0);
                Preference.putInt("TRAIN_STATION_VERSION", 0);
                // Dropping with ignoreErrors true tolerates a missing table, and recreating gives
                // the current column layout before the bundled data is loaded.
                TableUtils.dropTable(connectionSource, TrainStation.class, true);
                TableUtils.createTable(connectionSource, TrainStation.class);
                initTrainStationTable(db);
                TableUtils.dropTable(connectionSource, FlightCity.class, true);
                TableUtils.createTable(connectionSource, FlightCity.class);
                initCityTable(db);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        // Only reseeds the existing flight and station tables with no schema change; the seeders
        // catch and print their own failures.
        if (oldVersion < 7) {
            Preference.putInt("FLIGHT_CITY_VERSION", 0);
            Preference.putInt("TRAIN_STATION_VERSION", 0);
            initCityTable(db);
            initTrainStationTable(db);
        }
        // Rebuilds the domestic hotel tables and adds the international ones. The IfNotExists
        // variants avoid failing when those tables are already present. Unlike the earlier blocks,
        // a SQLException here is printed and the upgrade still completes.
        if (oldVersion < 8) {
            // Reset before the drop so the version stays 0 unless initHotelCityTable finishes its
            // insert loop and writes the asset's version.
            Preference.putInt("HOTEL_CITY_VERSION", 0);
            try {
                TableUtils.dropTable(connectionSource, HotelCity.class, true);
                TableUtils.dropTable(connectionSource, HistoryHotelCity.class, true);
                TableUtils.createTable(connectionSource, HotelCity.class);
                // Seeding runs before the history table is recreated; the seeder touches only
                // HotelCity, so this order does not affect it.
                initHotelCityTable(db);
                TableUtils.createTable(connectionSource, HistoryHotelCity.class);
                TableUtils.createTableIfNotExists(connectionSource, InternationalHotelCity.class);
                TableUtils.createTableIfNotExists(connectionSource, HistoryInternationalHotelCity.class);
                initInternationalHotelCityTable(db);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces every flight city row with the given list in one transaction. values is reused
     * without clearing because all five keys are written again for each city. The version is
     * stored only when positive, so passing 0 reloads the rows without changing the recorded
     * version. Any exception before setTransactionSuccessful makes endTransaction roll back.
     */
    public void initCityTable(SQLiteDatabase db, List<City> list, int version) {
        long startTime = System.currentTimeMillis();

        db.beginTransaction();
        try {
            TableUtils.clearTable(connectionSource, FlightCity.class);

            ContentValues values = new ContentValues();
            for (City city : list) {
                values.put("name", StringUtils.trimToEmpty(city.getName()));
                values.put("pinyin", StringUtils.trimToEmpty(city.getNameSpell()));
                values.put("uid", StringUtils.trimToEmpty(city.getId()));
                values.put("code", StringUtils.trimToEmpty(city.getCode()));
                values.put("hot_index", city.getHotIndex());
                // Inserts into the table named by the entity's simple class name, bypassing the
                // DAO, so these keys must match the entity's column names.
                db.insert(FlightCity.class.getSimpleName(), null, values);
            }

            db.setTransactionSuccessful();
            if (version > 0) {
                Preference.putInt("FLIGHT_CITY_VERSION", version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        Logger.d("Import city info cost " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Walks the pull parser event by event until END_DOCUMENT. A flightCity start tag clears the
     * pending row, known child tags fill its columns via nextText, and a row is inserted each time
     * an entry end tag closes. If no version tag was read, Integer.valueOf throws after the
     * transaction was marked successful, so the rows still commit and only the preference write is
     * skipped.
     */
    public void initCityTable(SQLiteDatabase db, XmlPullParser parser) {
        long startTime = System.currentTimeMillis();
        db.beginTransaction();
        try {
            TableUtils.clearTable(connectionSource, FlightCity.class);

            ContentValues values = new ContentValues();
            String version = null;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("version")) {
                        // nextText leaves the parser on the matching end tag, so the parser.next
                        // at the bottom of the loop moves past it.
                        version = parser.nextText();
                    } else if (name.equals("flightCity")) {
                        values.clear();
                    } else if (name.equals("name")) {
                        values.put("name", StringUtils.trimToEmpty(parser.nextText()));
                    } else if (name.equals("namePinyin")) {
                        values.put("pinyin", StringUtils.trimToEmpty(parser.nextText()));
                    } else if (name.equals("id")) {
                        values.put("uid", StringUtils.trimToEmpty(parser.nextText()));
                    } else if (name.equals("flightCityCode")) {
                        values.put("code", StringUtils.trimToEmpty(parser.nextText()));
                    } else if (name.equals("flightCityHotIndex")) {
                        // Stored as the raw text without trimming, unlike the string columns.
                        values.put("hot_index", parser.nextText());
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    // Insertion is keyed to the entry end tag, so values holds whatever columns
                    // were collected since the last flightCity start tag.
                    if (parser.getName().equals("entry")) {
                        db.insert(FlightCity.class.getSimpleName(), null, values);
                    }
                }
                parser.next();
            }

            db.setTransactionSuccessful();
            int number = Integer.valueOf(version);
            if (number > 0) {
                Preference.putInt("FLIGHT_CITY_VERSION", number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        Logger.d("Import city info cost " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Seeds from the bundled R.xml.flight_city resource through the parser overload.
     */
    private void initCityTable(SQLiteDatabase db) {
        initCityTable(db, context.getResources().getXml(R.xml.flight_city));
    }

    /**
     * Opens the hotel_city.json asset and delegates; if the asset cannot be opened the IOException
     * is printed and the table is left as it was.
     */
    private void initHotelCityTable(SQLiteDatabase db) {
        Logger.e("initHotelCityTable()--start");
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open("hotel_city.json");
            if (inputStream != null) {
                initHotelCityTable(db, inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole stream as one string: the \A delimiter matches only at the start of input,
     * so the scanner's single token is the entire content. Unknown JSON properties are ignored,
     * and the parsed cities and version go to the list overload. The stream is closed in finally
     * whether parsing succeeds or fails.
     */
    private void initHotelCityTable(SQLiteDatabase db, InputStream inputStream) {
        long start = System.currentTimeMillis();
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        Scanner s = new Scanner(inputStream, "utf-8").useDelimiter("\\A");
        String responseString = s.next();
        Logger.e("initHotelCityTable() -- response is " + responseString);
        try {
            GetHotelCityListResponse response = objectMapper.readValue(responseString, GetHotelCityListResponse.class);
            // A null response leaves the table untouched and stores no version.
            if (response != null) {
                initHotelCityTable(db, response.getCities(), response.getVersion());
            }
            Logger.e("initHotelCityTable() -- time is "+ (System.currentTimeMillis() - start));
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on this helper along with the international loader and both hotel queries, so a
     * reload cannot interleave with queryAllHotelCities. It clears HotelCity and inserts one row
     * per usable city. Unlike the flight and station loaders, it stores the version even when it
     * is 0 or negative.
     */
    public synchronized void initHotelCityTable(SQLiteDatabase db,
            List<com.jalvetix.hotel.domain.HotelCity> list, int version) {
        Logger.e("initHotelCityTable()--start");
        long startTime = System.currentTimeMillis();

        db.beginTransaction();

        try {
            TableUtils.clearTable(connectionSource, HotelCity.class);

            ContentValues values = new ContentValues();
            for (com.jalvetix.hotel.domain.HotelCity locationItem : list) {
                values.clear();
                // StringUtils.isEmpty treats null and "" alike, so a city missing either its name
                // or its pinyin is dropped entirely.
                if (StringUtils.isEmpty(locationItem.getName()) || StringUtils.isEmpty(locationItem.getNamePinyin())) {
                    continue;
                }
                Logger.e("initHotelCityTable() -- locationItem.getName is " + locationItem.getName());
                Logger.e("initHotelCityTable() -- locationItem.isHotCity is " + locationItem.isHotCity());
                values.put("name", StringUtils.trimToEmpty(locationItem.getName()));
                values.put("cityId", StringUtils.trimToEmpty(locationItem.getId()));
                values.put("cityCode", StringUtils.trimToEmpty(locationItem.getCityCode()));
                values.put("fullName", StringUtils.trimToEmpty(locationItem.getFullName()));
                // The boolean flag is stored as 1 or 0, which queryAllHotelCitiesRaw reads back
                // with getInt.
                if (locationItem.isHotCity()) {
                    Logger.e("initHotelCityTable() -- locationItem.isHotCity");
                    values.put("hotCity", 1);
                } else {
                    values.put("hotCity", 0);
                }
                values.put("latitude", locationItem.getLatitude());
                values.put("longitude", locationItem.getLongitude());
                values.put("namePinyin", locationItem.getNamePinyin());
                values.put("source", locationItem.getSource());
                values.put("sourceName", locationItem.getSourceName());
                Logger.e("initHotelCityTable() -- row is " + values);
                db.insert(HotelCity.class.getSimpleName(), null, values);
            }
            db.setTransactionSuccessful();
            // Written unconditionally once the loop completes, so a response version of 0
            // overwrites a stored 5 with 0.
            Preference.putInt("HOTEL_CITY_VERSION", version);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same flow as the domestic hotel asset loader, but reads international_hotel_city.json.
     */
    private void initInternationalHotelCityTable(SQLiteDatabase db) {
        Logger.e("initInternationalHotelCityTable()--start");
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open("international_hotel_city.json");
            if (inputStream != null) {
                initInternationalHotelCityTable(db, inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the domestic JSON reader but deserializes into the international response type
     * before delegating; the stream is closed in finally.
     */
    private void initInternationalHotelCityTable(SQLiteDatabase db, InputStream inputStream) {
        long start = System.currentTimeMillis();
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        Scanner s = new Scanner(inputStream, "utf-8").useDelimiter("\\A");
        String responseString = s.next();
        Logger.e("initInternationalHotelCityTable() -- response is " + responseString);
        try {
            GetInternationalHotelCityListResponse response =
                    objectMapper.readValue(responseString, GetInternationalHotelCityListResponse.class);
            if (response != null) {
                initInternationalHotelCityTable(db, response.getCities(), response.getVersion());
            }
            Logger.e("initInternationalHotelCityTable() -- time is "+ (System.currentTimeMillis() - start));
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same rules as the domestic list overload: rows with empty name or pinyin are
     * skipped, hotCity becomes 1 or 0, and the version goes to its own preference key even when
     * not positive. The list uses the domestic HotelCity domain type, so both responses share one
     * row mapping.
     */
    public synchronized void initInternationalHotelCityTable(SQLiteDatabase db,
            List<com.jalvetix.hotel.domain.HotelCity> list, int version) {
        Logger.e("initInternationalHotelCityTable()--start");
        long startTime = System.currentTimeMillis();

        db.beginTransaction();

        try {
            TableUtils.clearTable(connectionSource, InternationalHotelCity.class);

            ContentValues values = new ContentValues();
            for (com.jalvetix.hotel.domain.HotelCity locationItem : list) {
                values.clear();
                if (StringUtils.isEmpty(locationItem.getName()) || StringUtils.isEmpty(locationItem.getNamePinyin())) {
                    continue;
                }
                Logger.e("initInternationalHotelCityTable() -- locationItem.getName is " + locationItem.getName());
                Logger.e("initInternationalHotelCityTable() -- locationItem.isHotCity is " + locationItem.isHotCity());
                values.put("name", StringUtils.trimToEmpty(locationItem.getName()));
                values.put("cityId", StringUtils.trimToEmpty(locationItem.getId()));
                values.put("cityCode", StringUtils.trimToEmpty(locationItem.getCityCode()));
                values.put("fullName", StringUtils.trimToEmpty(locationItem.getFullName()));
                if (locationItem.isHotCity()) {
                    Logger.e("initInternationalHotelCityTable() -- locationItem.isHotCity");
                    values.put("hotCity", 1);
                } else {
                    values.put("hotCity", 0);
                }
                values.put("latitude", locationItem.getLatitude());
                values.put("longitude", locationItem.getLongitude());
                values.put("namePinyin", locationItem.getNamePinyin());
                values.put("source", locationItem.getSource());
                values.put("sourceName", locationItem.getSourceName());
                Logger.e("initInternationalHotelCityTable() -- row is " + values);
                db.insert(InternationalHotelCity.class.getSimpleName(), null, values);
            }
            db.setTransactionSuccessful();
            Preference.putInt("INTERNATIONAL_HOTEL_CITY_VERSION", version);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The raw ORDER BY clause sorts by namePinyin and then by name, so cities that share a pinyin
     * fall back to name order. Returns null, not an empty list, when the query throws.
     */
    public synchronized List<HotelCity> queryAllHotelCities() {
        List<HotelCity> hotelCities = null;
        try {
            hotelCities = getDao(HotelCity.class).queryBuilder().orderByRaw("namePinyin,name").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hotelCities;
    }

    /**
     * Builds entities by hand from a plain cursor with the same ordering as queryAllHotelCities.
     * Returns null when the table has no rows. Otherwise rows with an empty name or pinyin are
     * left out, so the returned list can still be empty.
     */
    public synchronized List<HotelCity> queryAllHotelCitiesRaw() {
        List<HotelCity> hotelCities = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(HotelCity.class.getSimpleName(), null,
                null, null, null, null, "namePinyin,name");
        if (cursor != null && cursor.getCount() > 0) {
            hotelCities = new ArrayList<HotelCity>();
            // The do-while relies on the getCount() check to guarantee a first row. The cursor
            // advances before the filter, so a skipped row still moves the loop forward.
            cursor.moveToFirst();
            do {
                HotelCity hotelCity = new HotelCity();
                hotelCity.setName(cursor.getString(cursor.getColumnIndex("name")));
                Logger.e("queryAllHotelCitiesRaw() -- hotelCity.getName is " + hotelCity.getName());
                hotelCity.setNamePinyin(cursor.getString(cursor.getColumnIndex("namePinyin")));
                hotelCity.setCityCode(cursor.getString(cursor.getColumnIndex("cityCode")));
                hotelCity.setCityId(cursor.getString(cursor.getColumnIndex("cityId")));
                hotelCity.setFullName(cursor.getString(cursor.getColumnIndex("fullName")));
                hotelCity.setId(cursor.getInt(cursor.getColumnIndex("id")));
                // Reads back the 1 or 0 written by the hotel loaders.
                hotelCity.setHotCity(cursor.getInt(cursor.getColumnIndex("hotCity")));
                hotelCity.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                hotelCity.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                hotelCity.setSource(cursor.getString(cursor.getColumnIndex("source")));
                hotelCity.setSourceName(cursor.getString(cursor.getColumnIndex("sourceName")));
                cursor.moveToNext();
                if (StringUtils.isNotEmpty(hotelCity.getName())
                        && StringUtils.isNotEmpty(hotelCity.getNamePinyin())) {
                    hotelCities.add(hotelCity);
                }
            } while (!cursor.isAfterLast());
        }
        Logger.e("queryAllHotelCitiesRaw() -- hotelCities is " + hotelCities);
        cursor.close();
        return  hotelCities;
    }

    /**
     * Parses responseString as a JSON array of station objects and replaces all station rows in
     * one transaction. code, name, namePinyin and nameShortPinyin are read with getString, which
     * throws for a missing key; that ends the loop before setTransactionSuccessful, so the
     * transaction rolls back. values is reused without clearing because every key is put again for
     * each station.
     */
    public void initTrainStationTable(SQLiteDatabase db, String responseString, int version) {
        long startTime = System.currentTimeMillis();

        db.beginTransaction();
        try {
            TableUtils.clearTable(connectionSource, TrainStation.class);
            ContentValues values = new ContentValues();
            JSONArray list = new JSONArray(responseString);
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                values.put("code", StringUtils.trimToEmpty(item.getString("code")));
                String name = item.getString("name");
                Logger.e("initTrainStationTable() -- name is " + name);
                values.put("name", StringUtils.trimToEmpty(name));
                String namePinyin = item.getString("namePinyin");
                Logger.e("initTrainStationTable() -- namePinyin is " + namePinyin);
                values.put("pinyin", StringUtils.trimToEmpty(namePinyin));
                // A station without hotIndex gets hot_index "0".
                if (item.has("hotIndex")) {
                    values.put("hot_index", StringUtils.trimToEmpty(item.getString("hotIndex")));
                } else {
                    values.put("hot_index", StringUtils.trimToEmpty("0"));
                }
                values.put("shortpinyin", StringUtils.trimToEmpty(item.getString("nameShortPinyin")));
                db.insert(TrainStation.class.getSimpleName(), null, values);
            }

            db.setTransactionSuccessful();
            // Only a positive version is recorded, so 0 reloads rows without touching the stored
            // version.
            if (version > 0) {
                Preference.putInt("TRAIN_STATION_VERSION", version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        Logger.d("Import station info cost " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Uses the same event walk as the flight city parser: a station start tag clears the pending
     * row, child tags fill columns via nextText, and the row is inserted at the station end tag. A
     * station without a hotIndex tag carries no hot_index value in its insert. A missing version
     * tag makes Integer.valueOf throw after the commit was marked, so the rows stay and the
     * preference is not written.
     */
    public void initTrainStationTable(SQLiteDatabase db, XmlPullParser parser) {
        long startTime = System.currentTimeMillis();

        db.beginTransaction();
        try {
            TableUtils.clearTable(connectionSource, TrainStation.class);
            ContentValues values = new ContentValues();
            String version = null;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equals("version")) {
                        version = parser.nextText();
                    } else if ("station".equals(name)) {
                        values.clear();
                    } else if ("code".equals(name)) {
                        values.put("code", StringUtils.trimToEmpty(parser.nextText()));
                    }  else if ("name".equals(name)) {
                        String stationName = parser.nextText();
                        Logger.e("initTrainStationTable() -- name is " + stationName);
                        values.put("name", StringUtils.trimToEmpty(stationName));
                    } else if ("namePinyin".equals(name)) {
                        String namePinyin = parser.nextText();
                        Logger.e("initTrainStationTable() -- namePinyin is " + namePinyin);
                        values.put("pinyin", StringUtils.trimToEmpty(namePinyin));
                    } else if ("hotIndex".equals(name)) {
                        values.put("hot_index", StringUtils.trimToEmpty(parser.nextText()));
                    } else if ("nameShortPinyin".equals(name)) {
                        values.put("shortpinyin", StringUtils.trimToEmpty(parser.nextText()));
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    if ("station".equals(parser.getName())) {
                        db.insert(TrainStation.class.getSimpleName(), null, values);
                    }
                }
                parser.next();
            }

            db.setTransactionSuccessful();
            int number = Integer.valueOf(version);
            if (number > 0) {
                Preference.putInt("TRAIN_STATION_VERSION", number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        Logger.d("Import station info cost " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Seeds from the bundled R.xml.train_station resource and logs the elapsed milliseconds.
     */
    private void initTrainStationTable(SQLiteDatabase db) {
        final long start = System.currentTimeMillis();
        initTrainStationTable(db, context.getResources().getXml(R.xml.train_station));
        Logger.e("initTrainStationTable() -- time is " + (System.currentTimeMillis() - start));
    }

    /**
     * Close the database connections and clear the cached DAO.
     */
    @Override
    public void close() {
        super.close();
        recentTravelDao = null;
    }

    /**
     * Fetches the DAO once and reuses it until close resets the field.
     */
    public Dao<RecentTravel, Integer> getRecentTravelDao() throws SQLException {
        if (recentTravelDao == null) {
            recentTravelDao = getDao(RecentTravel.class);
        }
        return recentTravelDao;
    }

    /**
     * Not held in a field; each call goes through ORMLite's getDao.
     */
    public Dao<FlightCity, Integer> getFlightCityDao() throws SQLException {
        return getDao(FlightCity.class);
    }

    public Dao<TrainStation, Integer> getTrainStationDao() throws SQLException {
        return getDao(TrainStation.class);
    }

    /**
     * Finds the first row in clazz's table whose name column equals place's name and copies only
     * its code into place. The cast means clazz's entities must be Place instances. If nothing
     * matches, or if a SQLException is printed, place keeps its current code.
     */
    public <T> void fillPlace(Place place, Class<T> clazz) {
        try {
            Dao<T, Integer> dao = getDao(clazz);
            T result = dao.queryBuilder().where().eq("name", place.getName()).queryForFirst();
            if (result != null) {
                Place storedPlace = (Place) result;
                place.setCode(storedPlace.getCode());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the first history row with the same name and then creates the new one, so repeated
     * selections of one name do not pile up and the latest selection is written as a new row
     * rather than updated in place.
     */
    public void updateHistoryHotelCity(HistoryHotelCity hotelCity) {
        try {
            Dao<HistoryHotelCity, Integer> dao = getDao(HistoryHotelCity.class);
            HistoryHotelCity localHotelCity = dao.queryBuilder().where().eq("name", hotelCity.getName())
                    .queryForFirst();
            if (localHotelCity != null) {
                dao.delete(localHotelCity);
            }
            dao.create(hotelCity);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the same delete-then-create rule to the international history table.
     */
    public void updateHistoryInternationalHotelCity(HistoryInternationalHotelCity hotelCity) {
        try {
            Dao<HistoryInternationalHotelCity, Integer> dao = getDao(HistoryInternationalHotelCity.class);
            HistoryInternationalHotelCity localHotelCity = dao.queryBuilder().where()
                    .eq("name", hotelCity.getName()).queryForFirst();
            if (localHotelCity != null) {
                dao.delete(localHotelCity);
            }
            dao.create(hotelCity);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the last element of queryForAll, which has no ORDER BY, so which row counts as last
     * follows the database's scan order. Returns null when the table is empty or the query fails.
     */
    public HistoryHotelCity queryHistoryHotelCity() {
        try {
            Dao<HistoryHotelCity, Integer> dao = getDao(HistoryHotelCity.class);
            List<HistoryHotelCity> hotelCities = dao.queryForAll();
            if (hotelCities != null && !hotelCities.isEmpty()) {
                return hotelCities.get(hotelCities.size() - 1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * International counterpart, with the same last-row and null rules.
     */
    public HistoryInternationalHotelCity queryHistoryInternationalHotelCity() {
        try {
            Dao<HistoryInternationalHotelCity, Integer> dao = getDao(HistoryInternationalHotelCity.class);
            List<HistoryInternationalHotelCity> hotelCities = dao.queryForAll();
            if (hotelCities != null && !hotelCities.isEmpty()) {
                return hotelCities.get(hotelCities.size() - 1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
