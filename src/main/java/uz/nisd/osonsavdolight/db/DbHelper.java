/*
 * A SQLite store for warehouses (ombor), products (tovar), partners (hamkor), units (ulchov) and
 * one table of movement rows (sotibolish), each of which links a partner, a warehouse and a
 * product by id and carries a date, a price, a quantity, a korzina flag and an amallar code.
 * Writes go through upsert methods that update a row when a match exists and insert one when none
 * does. Reads join the movement rows back to the lookup tables. Stock is worked out as amallar 0
 * quantities minus amallar 1 quantities, and a partner balance as price times quantity for codes 0
 * and 2 minus codes 1 and 3. Most methods open a database handle from the helper and close it
 * before returning, so no handle is kept between calls.
 */
package uz.nisd.osonsavdolight.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import uz.nisd.osonsavdolight.R;
import uz.nisd.osonsavdolight.entity.Hamkor;
import uz.nisd.osonsavdolight.entity.Ombor;
import uz.nisd.osonsavdolight.entity.Tovar;
import uz.nisd.osonsavdolight.entity.TovarOlish;
import uz.nisd.osonsavdolight.entity.UlchovBirligi;

/**
 * As a SQLiteOpenHelper subclass, the framework calls onCreate the first time a database handle is
 * requested and onUpgrade when DATABASE_VERSION is higher than the version stored in the file.
 * Building the helper already requests one, through insertUnits.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Table names used in every statement below. Changing one only affects a fresh database unless
     * DATABASE_VERSION is raised too, which drops and rebuilds all tables.
     */
    public static final String DATABASE_NAME = "savdo.db",
            TABLE_NAME_OMBOR = "ombor",
            TABLE_NAME_TOVAR = "tovar",
            TABLE_NAME_HAMKOR = "hamkor",
            TABLE_NAME_TOVAR_SOTIB_OLISH = "sotibolish",
            TABLE_NAME_ULCHOV_BIRLIGI = "ulchov";


    /**
     * Every table names its key "_id". Most join queries therefore rename the joined keys (hid,
     * oid, tid, uid), so that "_id" in a result that includes s.* points at the movement row.
     */
    public static final String COLUMN_OMBOR_ID = "_id",
            COLUMN_OMBOR_NOMI = "omborNomi",
            COLUMN_OMBOR_IZOH = "omborIzoh";


    /**
     * The unit column holds the id of an ulchov row, stored as text because the column is declared
     * TEXT. tovarlarList and other readers join it to ulchov._id.
     */
    public static final String COLUMN_TOVAR_ID = "_id",
            COLUMN_TOVAR_NOMI = "tovarNomi",
            COLUMN_TOVAR_ARTIKL = "tovarArtikl",
            COLUMN_TOVAR_ULCHOV_BIRLIGI = "tovarUlchovBirligi";


    /**
     * Partner name, address and phone columns, all plain TEXT with no uniqueness constraint. The
     * upsert below looks rows up by name.
     */
    public static final String COLUMN_HAMKOR_ID = "_id",
            COLUMN_HAMKOR_NOMI = "hamkorNomi",
            COLUMN_HAMKOR_MANZILI = "hamkorManzil",
            COLUMN_HAMKOR_TEL_RAQAM = "hamkorTelRaqam";

    /**
     * The hamkor, ombor and tovar columns hold ids from the other tables. narxi and miqdori are
     * summed and multiplied in the stock and balance queries. The ISKORZINA constant maps to the
     * column "sotib_olish_korzina", which holds 0 or 1. amallar holds a small integer code that
     * the queries split into groups {0,2} and {1,3}.
     */
    public static final String COLUMN_TOVAR_SOTIB_OLISH_ID = "_id",
            COLUMN_TOVAR_SOTIB_OLISH_DATE = "sotib_olish_date",
            COLUMN_TOVAR_SOTIB_OLISH_HAMKOR = "sotib_olish_hamkor",
            COLUMN_TOVAR_SOTIB_OLISH_OMBOR = "sotib_olish_ombor",
            COLUMN_TOVAR_SOTIB_OLISH_TOVAR = "sotib_olish_tovar",
            COLUMN_TOVAR_SOTIB_OLISH_NARXI = "sotib_olish_narxi",
            COLUMN_TOVAR_SOTIB_OLISH_MIQDORI = "sotib_olish_miqdori",
            COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA = "sotib_olish_korzina",
            COLUMN_TOVAR_SOTIB_OLISH_AMALLAR = "sotib_olish_amallar";

    /**
     * Unit table columns. The rows are seeded by insertUnits and managed through
     * addUlchovBirligiFromUpdate.
     */
    public static final String COLUMN_ULCHOV_BIRLIGI_ID = "_id",
            COLUMN_ULCHOV_BIRLIGI_NOMI = "ulchovNomi";

    /**
     * Raising this number makes the next open run onUpgrade, which deletes every table with its
     * data.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * Used only to resolve string resources: the "select" placeholder names and the seeded unit
     * names.
     */
    private final Context mContext;
    SQLiteDatabase db;


    /**
     * The super constructor only records the name and version. The first real open happens in
     * insertUnits, and that is also when onCreate or onUpgrade runs.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        // seeds the default units when the unit table is empty
        insertUnits();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Warehouse table. AUTOINCREMENT keeps ids from being reused after a delete, so an id seen
        // once never comes back for a different warehouse.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME_OMBOR + "("
                + COLUMN_OMBOR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_OMBOR_NOMI + " TEXT,"
                + COLUMN_OMBOR_IZOH + " TEXT"
                + ")");
        // Product table. The unit column is TEXT, so a numeric unit id written through
        // ContentValues is stored as its text form, for example 3 becomes '3'.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME_TOVAR + "("
                + COLUMN_TOVAR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_TOVAR_NOMI + " TEXT,"
                + COLUMN_TOVAR_ARTIKL + " TEXT,"
                + COLUMN_TOVAR_ULCHOV_BIRLIGI + " TEXT"
                + ")");
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME_HAMKOR + "("
                + COLUMN_HAMKOR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_HAMKOR_NOMI + " TEXT,"
                + COLUMN_HAMKOR_MANZILI + " TEXT,"
                + COLUMN_HAMKOR_TEL_RAQAM + " TEXT"
                + ")");
        // Movement table. Only the date and amallar columns are numeric. Prices and quantities go
        // into TEXT columns, and SQLite turns them back into numbers for sum(), multiplication and
        // Cursor.getDouble. Dates are compared as integers against sana values and the fixed lower
        // bound 26157600000.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME_TOVAR_SOTIB_OLISH + "("
                + COLUMN_TOVAR_SOTIB_OLISH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_TOVAR_SOTIB_OLISH_DATE + " INTEGER,"
                + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " TEXT,"
                + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + " TEXT,"
                + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + " TEXT,"
                + COLUMN_TOVAR_SOTIB_OLISH_NARXI + " TEXT,"
                + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + " TEXT,"
                + COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA + " TEXT,"
                + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " integer"
                + ")");
        // Unit table. insertUnits fills it with three names when it is empty.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME_ULCHOV_BIRLIGI + "("
                + COLUMN_ULCHOV_BIRLIGI_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_ULCHOV_BIRLIGI_NOMI + " TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // i is the stored version and i1 the new one. Every table is dropped and rebuilt from
        // onCreate, so all rows are lost. When the open comes from insertUnits, the seed check
        // that follows finds the new unit table empty and fills it again.
        if (i < i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_OMBOR);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TOVAR);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_HAMKOR);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TOVAR_SOTIB_OLISH);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ULCHOV_BIRLIGI);
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Upsert for a warehouse. It looks for a row with the same id or the same name. If any row
     * matches, it updates the row whose id equals ombor.getId() and returns true. Otherwise it
     * inserts a new row and returns false. Example: id 0 with the name "Main" while "Main" already
     * exists as id 2 takes the update branch, so no row changes and the method returns true.
     */
    public boolean addOmborFromUpdate(Ombor ombor) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME_OMBOR, new String[]{COLUMN_OMBOR_NOMI, COLUMN_OMBOR_ID},
                COLUMN_OMBOR_ID + "= " + ombor.getId() + " or " + COLUMN_OMBOR_NOMI + "= ?",
                new String[]{String.valueOf(ombor.getOmborNomi())}, null, null, null, null);
        boolean result = false;
        // Any match counts, whether by id or by name. The row count alone picks between update and
        // insert.
        if (cursor.getCount() != 0) {
            cv.put(COLUMN_OMBOR_NOMI, ombor.getOmborNomi());
            cv.put(COLUMN_OMBOR_IZOH, ombor.getOmborIzoh());
            // The update is keyed on the id only, so a name match with a different id does not
            // touch that other row.
            sqLiteDatabase.update(TABLE_NAME_OMBOR, cv, COLUMN_OMBOR_ID + " =?", new String[]{String.valueOf(ombor.getId())});
            result = true;
        } else {
            cv.put(COLUMN_OMBOR_NOMI, ombor.getOmborNomi());
            cv.put(COLUMN_OMBOR_IZOH, ombor.getOmborIzoh());

            // The new id comes from AUTOINCREMENT. It is not returned, so the caller's Ombor keeps
            // the id it had.
            sqLiteDatabase.insert(TABLE_NAME_OMBOR, null, cv);
        }
        sqLiteDatabase.close();
        return result;
    }

    /**
     * Returns true when at least one warehouse has exactly this name. The = comparison uses
     * SQLite's default binary collation, so "main" and "Main" are different names.
     */
    public boolean isExistOmbor(Ombor ombor) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME_OMBOR, new String[]{COLUMN_OMBOR_NOMI},
                " " + COLUMN_OMBOR_NOMI + "=?", new String[]{String.valueOf(ombor.getOmborNomi())}, null, null, null, null);
        boolean result = false;
        if (cursor.getCount() != 0) {
            result = true;
        }
        cursor.close();
        sqLiteDatabase.close();
        return result;
    }

    /**
     * Returns every warehouse, with a placeholder at position 0 that has id 0 and the "select"
     * text. Real rows start at position 1.
     */
    public List<Ombor> omborlarListi() {
        List<Ombor> omborList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME_OMBOR, null);
        // Id 0 can never belong to a stored row, because AUTOINCREMENT ids start at 1. Callers can
        // therefore treat id 0 as "nothing chosen".
        omborList.add(new Ombor(0, mContext.getResources().getString(R.string.select), ""));
        if (cursor.moveToFirst()) {
            do {
                omborList.add(new Ombor(cursor.getInt(cursor.getColumnIndex(COLUMN_OMBOR_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_IZOH))));
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return omborList;
    }


    /**
     * Deletes only the warehouse row. The schema declares no foreign keys, so movement rows that
     * point at this id stay, and the left joins below then return a null warehouse name for them.
     */
    public void deleteBittaOmbor(Ombor ombor) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(TABLE_NAME_OMBOR, COLUMN_OMBOR_ID + " = ?",
                new String[]{String.valueOf(ombor.getId())});
        sqLiteDatabase.close();
    }


    /**
     * Finds warehouses whose name contains key anywhere. The result has no placeholder row, unlike
     * omborlarListi. A null key throws at toLowerCase.
     */
    public List<Ombor> searchWords(String key) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String query = "select * from " + TABLE_NAME_OMBOR + " where " + COLUMN_OMBOR_NOMI + " like ?";
        List<Ombor> omborList = new ArrayList<>();
        // The key is wrapped in % on both sides. A % or _ typed inside key also acts as a LIKE
        // wildcard. Example: "ain" matches "Main".
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{"%" + key.toLowerCase() + "%"});
        if (cursor.moveToFirst()) {
            do {
                Ombor ombor = new Ombor();
                ombor.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_OMBOR_ID)));
                ombor.setOmborNomi(cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_NOMI)));
                ombor.setOmborIzoh(cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_IZOH)));
                omborList.add(ombor);
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return omborList;
    }

    /**
     * Same upsert rule as addOmborFromUpdate. A match by id or by name updates the row with
     * tovar.getId() and returns true, and no match inserts and returns false. The unit is stored
     * as its id.
     */
    public boolean addTovarFromUpdate(Tovar tovar) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME_TOVAR, new String[]{COLUMN_TOVAR_NOMI, COLUMN_TOVAR_ID},
                COLUMN_TOVAR_ID + "= " + tovar.getId() + " or " + COLUMN_TOVAR_NOMI + "= ?",
                new String[]{String.valueOf(tovar.getTovarNomi())}, null, null, null, null);
        boolean result = false;
        if (cursor.getCount() != 0) {
            cv.put(COLUMN_TOVAR_NOMI, tovar.getTovarNomi());
            cv.put(COLUMN_TOVAR_ARTIKL, tovar.getTovarArtikl());
            // getUlchovBirligi() must not be null here, or the call throws before anything is
            // written. The same holds for the insert branch.
            cv.put(COLUMN_TOVAR_ULCHOV_BIRLIGI, tovar.getUlchovBirligi().getId());
            sqLiteDatabase.update(TABLE_NAME_TOVAR, cv, COLUMN_TOVAR_ID + " =?", new String[]{String.valueOf(tovar.getId())});
            result = true;
        } else {
            cv.put(COLUMN_TOVAR_NOMI, tovar.getTovarNomi());
            cv.put(COLUMN_TOVAR_ARTIKL, tovar.getTovarArtikl());
            cv.put(COLUMN_TOVAR_ULCHOV_BIRLIGI, tovar.getUlchovBirligi().getId());

            sqLiteDatabase.insert(TABLE_NAME_TOVAR, null, cv);
        }
        sqLiteDatabase.close();
        return result;
    }


    /**
     * Tells whether any movement row refers to the given product, warehouse or partner. Only one
     * of them is tested, picked in this order: product id > 0, then warehouse id > 0, then partner
     * id > 0. Example: product 5 and warehouse 2 test only the product.
     */
    public boolean isExistsTovarolish(TovarOlish tovarOlish) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String strSql = "";
        if (tovarOlish.getTovarTovarOlish().getId() > 0) {
            strSql = "select * from " + TABLE_NAME_TOVAR_SOTIB_OLISH
                    + " where " + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "=" + tovarOlish.getTovarTovarOlish().getId();
        } else if (tovarOlish.getOmborTovarOlish().getId() > 0) {
            strSql = "select * from " + TABLE_NAME_TOVAR_SOTIB_OLISH
                    + " where " + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + "=" + tovarOlish.getOmborTovarOlish().getId();
        } else if (tovarOlish.getHamkorTovarOlish().getId() > 0) {
            strSql = "select * from " + TABLE_NAME_TOVAR_SOTIB_OLISH
                    + " where " + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + "=" + tovarOlish.getHamkorTovarOlish().getId();
        }
        // The chosen id is put straight into the SQL text. The movement columns are TEXT, so
        // SQLite compares the stored text such as '5' with the integer literal by numeric rules.
        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        boolean result = false;
        if (cursor.getCount() != 0) {
            result = true;
        }
        cursor.close();
        sqLiteDatabase.close();
        return result;
    }

    /**
     * True when a product with exactly this name exists. getYesNoProductName gives the opposite
     * answer for a plain name string.
     */
    public boolean isExistTovar(Tovar tovar) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME_TOVAR, new String[]{COLUMN_TOVAR_NOMI},
                " " + COLUMN_TOVAR_NOMI + "=?", new String[]{String.valueOf(tovar.getTovarNomi())}, null, null, null, null);
        boolean result = false;
        if (cursor.getCount() != 0) {
            result = true;
        }
        cursor.close();
        sqLiteDatabase.close();
        return result;
    }

    /**
     * True when at least one product uses this unit id. The id is quoted, so the test is a text
     * comparison with the '3'-style values that addTovarFromUpdate stores.
     */
    public boolean isExistTovarByUnit(UlchovBirligi ulchovBirligi) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME_TOVAR, new String[]{COLUMN_TOVAR_NOMI},
                " " + COLUMN_TOVAR_ULCHOV_BIRLIGI + "=" + "'" + ulchovBirligi.getId() + "'", null, null, null, null, null);
        boolean result = false;
        if (cursor.getCount() != 0) {
            result = true;
        }
        cursor.close();
        sqLiteDatabase.close();
        return result;
    }

    /**
     * Returns all products with their unit names, with a placeholder at position 0 that has id 0
     * and a null unit. The left join keeps a product whose unit row is gone, and its unit name is
     * then null.
     */
    public List<Tovar> tovarlarList(int omborId) {
        List<Tovar> tovarList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        tovarList.add(new Tovar(0, mContext.getResources().getString(R.string.select), "", null));
        Cursor cursor;
        // The product key is renamed tid and the unit key uid, so that the two "_id" columns can
        // be read apart by name.
        String str = "select t." + COLUMN_TOVAR_ID + " as tid," +
                "t." + COLUMN_TOVAR_NOMI +
                ",t." + COLUMN_TOVAR_ARTIKL +
                ",t." + COLUMN_TOVAR_ULCHOV_BIRLIGI +
                ",u." + COLUMN_ULCHOV_BIRLIGI_NOMI +
                ",u." + COLUMN_ULCHOV_BIRLIGI_ID + " as uid from " + TABLE_NAME_TOVAR + " t left join " + TABLE_NAME_ULCHOV_BIRLIGI + " u" +
                " on u." + COLUMN_ULCHOV_BIRLIGI_ID + "=t." + COLUMN_TOVAR_ULCHOV_BIRLIGI + " ";

        cursor = sqLiteDatabase.rawQuery(str, null);

        if (cursor.moveToFirst()) {
            do {
                // The UlchovBirligi carries only the name. Its id is not read, although uid is
                // selected.
                tovarList.add(new Tovar(
                        cursor.getInt(cursor.getColumnIndex("tid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_ARTIKL)),
                        new UlchovBirligi(cursor.getString(cursor.getColumnIndex(COLUMN_ULCHOV_BIRLIGI_NOMI)))
                ));
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return tovarList;
    }

    /**
     * Deletes the product row only. Movement rows that point at it stay, and the joins then show a
     * null product name for them.
     */
    public void deleteBittaTovar(Tovar tovar) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(TABLE_NAME_TOVAR, COLUMN_TOVAR_ID + " = ?",
                new String[]{String.valueOf(tovar.getId())});
        sqLiteDatabase.close();
    }


    /**
     * Same upsert rule as the warehouse and product versions, matching by id or name. It returns
     * true when it updates and false when it inserts.
     */
    public boolean addHamkorFromUpdate(Hamkor hamkor) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME_HAMKOR, new String[]{COLUMN_HAMKOR_NOMI, COLUMN_HAMKOR_ID},
                COLUMN_HAMKOR_ID + "= " + hamkor.getId() + " or " + COLUMN_HAMKOR_NOMI + "= ?",
                new String[]{String.valueOf(hamkor.getHamkorNomi())}, null, null, null, null);
        boolean result = false;
        if (cursor.getCount() != 0) {
            cv.put(COLUMN_HAMKOR_NOMI, hamkor.getHamkorNomi());
            cv.put(COLUMN_HAMKOR_MANZILI, hamkor.getHamkorManzili());
            cv.put(COLUMN_HAMKOR_TEL_RAQAM, hamkor.getHamkorTelRaqami());
            sqLiteDatabase.update(TABLE_NAME_HAMKOR, cv, COLUMN_HAMKOR_ID + " =?", new String[]{String.valueOf(hamkor.getId())});
            result = true;
        } else {
            cv.put(COLUMN_HAMKOR_NOMI, hamkor.getHamkorNomi());
            cv.put(COLUMN_HAMKOR_MANZILI, hamkor.getHamkorManzili());
            cv.put(COLUMN_HAMKOR_TEL_RAQAM, hamkor.getHamkorTelRaqami());

            sqLiteDatabase.insert(TABLE_NAME_HAMKOR, null, cv);
        }
        sqLiteDatabase.close();
        return result;
    }

    public void deleteBittaHamkor(Hamkor hamkor) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(TABLE_NAME_HAMKOR, COLUMN_HAMKOR_ID + " = ?",
                new String[]{String.valueOf(hamkor.getId())});
        sqLiteDatabase.close();
    }


    /**
     * Upsert for a movement row, keyed by id alone. Id 7 that exists is overwritten in all eight
     * data columns. Id 0, or an id not in the table, inserts a new row with a fresh id.
     */
    public void addTOVAR_SOTIB_OLISH(TovarOlish tovarOlish) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();


        // No name-like key exists for movement rows, so the id is the only match test.
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME_TOVAR_SOTIB_OLISH, new String[]{COLUMN_TOVAR_SOTIB_OLISH_ID},
                COLUMN_TOVAR_SOTIB_OLISH_ID + "= " + tovarOlish.getId(), null, null, null, null, null);
        if (cursor.getCount() != 0) {

            // The partner, warehouse and product must all be non-null, because each is read
            // through getId. A 0 id is stored as is, and a left join then finds no matching row
            // for it.
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_DATE, tovarOlish.getDateTovarOlish());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_HAMKOR, tovarOlish.getHamkorTovarOlish().getId());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_OMBOR, tovarOlish.getOmborTovarOlish().getId());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_TOVAR, tovarOlish.getTovarTovarOlish().getId());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_NARXI, tovarOlish.getNarxTovarOlish());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_MIQDORI, tovarOlish.getMiqdorTovarOlish());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA, tovarOlish.getKorzina());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR, tovarOlish.getAmallar());

            sqLiteDatabase.update(TABLE_NAME_TOVAR_SOTIB_OLISH, cv, COLUMN_TOVAR_SOTIB_OLISH_ID + "=?", new String[]{String.valueOf(tovarOlish.getId())});
        } else {


            cv.put(COLUMN_TOVAR_SOTIB_OLISH_DATE, tovarOlish.getDateTovarOlish());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_HAMKOR, tovarOlish.getHamkorTovarOlish().getId());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_OMBOR, tovarOlish.getOmborTovarOlish().getId());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_TOVAR, tovarOlish.getTovarTovarOlish().getId());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_NARXI, tovarOlish.getNarxTovarOlish());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_MIQDORI, tovarOlish.getMiqdorTovarOlish());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA, tovarOlish.getKorzina());
            cv.put(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR, tovarOlish.getAmallar());

            sqLiteDatabase.insert(TABLE_NAME_TOVAR_SOTIB_OLISH, null, cv);
        }
        sqLiteDatabase.close();
    }

    /**
     * Returns every partner, with a placeholder at position 0 that has id 0, the "select" name and
     * empty address and phone.
     */
    public List<Hamkor> hamkorlarList() {
        List<Hamkor> hamkorList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME_HAMKOR, null);
        hamkorList.add(new Hamkor(0, mContext.getResources().getString(R.string.select), "", ""));
        if (cursor.moveToFirst()) {
            do {

                hamkorList.add(new Hamkor(cursor.getInt(cursor.getColumnIndex(COLUMN_HAMKOR_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_MANZILI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_TEL_RAQAM))));
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return hamkorList;
    }

    /**
     * Lists movement rows whose korzina flag is 1, joined to partner, warehouse and product names.
     * A sana of 0 lifts the date bound. Any other sana keeps rows dated from the fixed lower bound
     * up to sana inclusive. Rows are grouped by partner and, within each partner, come newest
     * first.
     */
    public List<TovarOlish> tovarOlishesAmallar(long sana) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<TovarOlish> tovarOlishList = new ArrayList<>();
        // The joined keys are renamed hid, oid and tid, so that "_id" read later is the movement
        // row's own id. narxi and miqdori appear twice, once in s.* and once by name, and both
        // copies hold the same value.
        String strSql = "select s.*,h._id as hid," +
                " h." + COLUMN_HAMKOR_NOMI + "," +
                "    o." + COLUMN_OMBOR_NOMI + ",o." + COLUMN_OMBOR_IZOH + ", o._id as oid," +
                "    t." + COLUMN_TOVAR_ID + " as tid, t." + COLUMN_TOVAR_NOMI + ", t." + COLUMN_TOVAR_ARTIKL + ", t." + COLUMN_TOVAR_ULCHOV_BIRLIGI + "," +
                "    s." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + ",s." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI +
                " from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s" +
                " LEFT JOIN " + TABLE_NAME_HAMKOR + " h on h." + COLUMN_HAMKOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + "\n" +
                "    LEFT JOIN " + TABLE_NAME_OMBOR + " o on o." + COLUMN_OMBOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + "\n" +
                "    LEFT JOIN " + TABLE_NAME_TOVAR + " t on t." + COLUMN_TOVAR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "\n" +
                "    where s." + COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA + " = 1 " +
                (sana != 0 ? " and (s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana + ")" : "") +
                " order by s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + ",s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + " desc";

        // Rows whose partner, warehouse or product id has no match still come back, because all
        // three joins are left joins. Their names read as null.
        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        if (cursor.moveToFirst()) {
            do {
                TovarOlish tovarOlish = new TovarOlish();

                // "_id" comes from s.*. The joined ids all carry aliases, so this is the movement
                // id.
                tovarOlish.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_ID)));
                tovarOlish.setDateTovarOlish(cursor.getLong(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_DATE)));
                // The two-argument Hamkor holds only the id and the name. Address and phone are
                // not selected.
                tovarOlish.setHamkorTovarOlish(new Hamkor(
                        cursor.getInt(cursor.getColumnIndex("hid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_NOMI))
                ));
                tovarOlish.setOmborTovarOlish(new Ombor(
                        cursor.getInt(cursor.getColumnIndex("oid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_IZOH))
                ));
                tovarOlish.setTovarTovarOlish(new Tovar(
                        cursor.getInt(cursor.getColumnIndex("tid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_ARTIKL))
                ));
                // narxi and miqdori are stored as text. getDouble returns their numeric value, for
                // example '12.5' gives 12.5.
                tovarOlish.setNarxTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_NARXI)));
                tovarOlish.setMiqdorTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_MIQDORI)));
                tovarOlish.setKorzina(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA)));
                tovarOlish.setAmallar(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR)));
                tovarOlishList.add(tovarOlish);
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return tovarOlishList;
    }

    /**
     * One row per distinct date, taken from movement rows that have a partner. The remaining
     * fields of each returned object come from whichever row SQLite picks within that date group.
     */
    public List<TovarOlish> sanaBuyicha() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<TovarOlish> tovarOlishList = new ArrayList<>();
        // The WHERE tests the partner column as a truth value, so rows whose partner id is 0 or
        // null are left out. GROUP BY has no aggregate here, so the bare columns come from one row
        // of each group.
        Cursor cursor = sqLiteDatabase.rawQuery("select s.*,h." + COLUMN_HAMKOR_ID + " as hid,h." + COLUMN_HAMKOR_NOMI +
                ",o." + COLUMN_OMBOR_ID + " as oid,o." + COLUMN_OMBOR_NOMI + ",o." + COLUMN_OMBOR_IZOH +
                ",t." + COLUMN_TOVAR_ID + " as tid,t." + COLUMN_TOVAR_NOMI + ",t." + COLUMN_TOVAR_ARTIKL +
                " from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s" +
                " left join " + TABLE_NAME_HAMKOR + " h on h." + COLUMN_HAMKOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR +
                " left join " + TABLE_NAME_OMBOR + " o on o." + COLUMN_OMBOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR +
                " left join " + TABLE_NAME_TOVAR + " t on t." + COLUMN_TOVAR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR +
                " where s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " group by s." + COLUMN_TOVAR_SOTIB_OLISH_DATE, null);
        if (cursor.moveToFirst()) {
            do {
                TovarOlish tovarOlish = new TovarOlish();

                tovarOlish.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_ID)));
                tovarOlish.setDateTovarOlish(cursor.getLong(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_DATE)));
                tovarOlish.setHamkorTovarOlish(new Hamkor(
                        cursor.getInt(cursor.getColumnIndex("hid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_NOMI))
                ));
                tovarOlish.setOmborTovarOlish(new Ombor(
                        cursor.getInt(cursor.getColumnIndex("oid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_IZOH))
                ));
                tovarOlish.setTovarTovarOlish(new Tovar(
                        cursor.getInt(cursor.getColumnIndex("tid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_ARTIKL))
                ));
                tovarOlish.setNarxTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_NARXI)));
                tovarOlish.setMiqdorTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_MIQDORI)));
                tovarOlish.setKorzina(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA)));
                tovarOlish.setAmallar(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR)));
                tovarOlishList.add(tovarOlish);
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return tovarOlishList;
    }


    /**
     * Lists movement rows newest id first, with the unit name. date, when not 0, must equal the
     * stored date exactly. type 0 keeps amallar 0, type 1 keeps amallar 1, and any other type
     * keeps all codes. hamkorId, when not 0, keeps one partner.
     */
    public List<TovarOlish> tovarOlishes(int hamkorId, int type, long date) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<TovarOlish> tovarOlishList = new ArrayList<>();
        // " 1=1" is always true, so each optional filter can be added with a leading " and "
        // without checking whether it is the first.
        String where = " 1=1";
        // An exact equality on the date, not a range. Only rows stored with the same number match.
        if (date != 0) {
            where += " and " + COLUMN_TOVAR_SOTIB_OLISH_DATE + "=" + date;
        }
        if (type == 0) {
            where += " and  s." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " = 0";
        }
        if (type == 1) {
            where += " and  s." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " = 1";
        }
        String strSql = "select s.*,h._id as hid," +
                " h." + COLUMN_HAMKOR_NOMI + "," +
                "    o." + COLUMN_OMBOR_NOMI + ",o." + COLUMN_OMBOR_IZOH + ",o._id as oid," +
                "    t." + COLUMN_TOVAR_ID + " as tid,t." + COLUMN_TOVAR_NOMI + ",t." + COLUMN_TOVAR_ARTIKL + ",t." + COLUMN_TOVAR_ULCHOV_BIRLIGI + "," +
                "    s." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + ",s." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ",u." + COLUMN_ULCHOV_BIRLIGI_NOMI + " as ulchov" +
                " from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s" +
                " LEFT JOIN " + TABLE_NAME_HAMKOR + " h" +
                " on h." + COLUMN_HAMKOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + "\n" +
                "    LEFT JOIN " + TABLE_NAME_OMBOR + " o" +
                " on o." + COLUMN_OMBOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + "\n" +
                "    LEFT JOIN " + TABLE_NAME_TOVAR + " t" +
                " on t." + COLUMN_TOVAR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "\n" +
                "    LEFT JOIN " + TABLE_NAME_ULCHOV_BIRLIGI + " u" +
                " on u." + COLUMN_ULCHOV_BIRLIGI_ID + "=t." + COLUMN_TOVAR_ULCHOV_BIRLIGI + "\n" +
                "    where ";
        // Example: hamkorId 4, type 1 and date 0 give " 1=1 and  s.sotib_olish_amallar = 1 and
        // s.sotib_olish_hamkor=4".
        strSql += hamkorId != 0 ? (where + " and s.sotib_olish_hamkor=" + hamkorId) : where;
        // Newest first by id, which follows insert order rather than the stored date.
        strSql += " order by s." + COLUMN_TOVAR_SOTIB_OLISH_ID + " desc";
        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        if (cursor.moveToFirst()) {
            do {
                TovarOlish tovarOlish = new TovarOlish();

                tovarOlish.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_ID)));
                tovarOlish.setDateTovarOlish(cursor.getLong(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_DATE)));
                // The partner name is read by the literal "hamkorNomi", which equals
                // COLUMN_HAMKOR_NOMI.
                tovarOlish.setHamkorTovarOlish(new Hamkor(
                        cursor.getInt(cursor.getColumnIndex("hid")),
                        cursor.getString(cursor.getColumnIndex("hamkorNomi"))
                ));
                tovarOlish.setOmborTovarOlish(new Ombor(
                        cursor.getInt(cursor.getColumnIndex("oid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_IZOH))
                ));
                // The unit name comes from the alias "ulchov", set in the select list above.
                tovarOlish.setTovarTovarOlish(new Tovar(
                        cursor.getInt(cursor.getColumnIndex("tid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_ARTIKL)),
                        new UlchovBirligi(cursor.getString(cursor.getColumnIndex("ulchov")))
                ));
                tovarOlish.setNarxTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_NARXI)));
                tovarOlish.setMiqdorTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_MIQDORI)));
                tovarOlish.setKorzina(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA)));
                tovarOlish.setAmallar(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR)));
                tovarOlishList.add(tovarOlish);
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return tovarOlishList;
    }

    /**
     * One update sets korzina to 1 on every row where it is 0, whichever row was passed in. After
     * this, those rows show up in tovarOlishesAmallar and in the first getAllDebtsAndCreadit,
     * which both require korzina 1.
     */
    public void cardPublish(TovarOlish tovarOlish) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA, 1);
        sqLiteDatabase.update(TABLE_NAME_TOVAR_SOTIB_OLISH, cv, COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA + " =?", new String[]{String.valueOf(0)});
        sqLiteDatabase.close();
    }

    /**
     * Removes the single movement row with this object's id. Nothing else refers to movement ids,
     * so no other row is affected.
     */
    public void deleteCard(TovarOlish tovarOlish) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.delete(TABLE_NAME_TOVAR_SOTIB_OLISH, COLUMN_TOVAR_SOTIB_OLISH_ID + " = ?", new String[]{String.valueOf(tovarOlish.getId())});
    }

    /**
     * Returns the stock left for one product: the sum of miqdori over amallar 0 rows (dated up to
     * sana) minus the sum over amallar 1 rows. Negative results are clamped to 0. For example,
     * rows in of 10 and 5 and a row out of 4 give 11, while an out of 20 gives 0. Both subqueries
     * count only the warehouse omborId. With no amallar 0 row for this product and warehouse,
     * nothing is returned and the result is 0.
     */
    public double qoldiqTovarSotish(int tovarId, int omborId, long sana) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        // The outer table has no alias, so the correlated subqueries refer to it by its full table
        // name. GROUP BY on the product makes the outer query return at most one row, because
        // product and warehouse are already fixed by the WHERE clause.
        String strSql = "SELECT \n" +
                "(select sum(sb1." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ")" +
                " from  " + TABLE_NAME_TOVAR_SOTIB_OLISH + " sb1" +
                " where ( sb1." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and sb1." + COLUMN_TOVAR_SOTIB_OLISH_DATE +
                "<=" + sana + " and sb1." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + "=0 and sb1." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "=" + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR +
                " and sb1." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + "=" + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + ")" +

                ") as miqdori1,\n" +

                "(select sum(sb2." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ")" +
                " from  " + TABLE_NAME_TOVAR_SOTIB_OLISH + " sb2" +
                " where (sb2." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + "=1 and sb2." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "=" + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR +
                " and sb2." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + "=" + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR +
                ")) as miqdori2  \n" +
                " from " + TABLE_NAME_TOVAR_SOTIB_OLISH +
                " WHERE " + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + "=0 and " + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "=" + tovarId + " and " + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + "=" + omborId +
                (sana != 0 ? " and " + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and " + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana : "") +
                " GROUP BY " + TABLE_NAME_TOVAR_SOTIB_OLISH + "." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR;
        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        double miqdor = 0;
        // Only the first row is read. With the product fixed there can be no second one.
        if (cursor.moveToFirst()) {
            double miqdor1 = cursor.getDouble(cursor.getColumnIndex("miqdori1"));
            double miqdor2 = cursor.getDouble(cursor.getColumnIndex("miqdori2"));
            miqdor = miqdor1 - miqdor2;
            if (miqdor <= 0) {
                miqdor = 0;
            }
        }
        sqLiteDatabase.close();
        return miqdor;
    }

    /**
     * Reads the narxi column of the first amallar 0 row for this product and warehouse within the
     * date bound. No ORDER BY is given, so SQLite decides which row comes first. No row gives 0.
     * The value is one row's price, not a sum over rows.
     */
    public double getTovarKirimSumma(int tovarId, int omborId, long sana) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        double summa = 0;
        String strSql = "SELECT * from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " sb" +
                " left join " + TABLE_NAME_TOVAR + " t on t." + COLUMN_TOVAR_ID + "=sb." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR +
                " where sb." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + "=0 and sb." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "=" + tovarId + " and sb." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + "=" + omborId +
                (sana != 0 ? " and sb." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and sb." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana : "");
        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        if (cursor.moveToFirst()) {
            // SELECT * over the joined product table also holds a "_id" column, but only narxi is
            // read, and its name is unique.
            summa = cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_NARXI));
        }
        sqLiteDatabase.close();
        return summa;
    }

    /**
     * Unit upsert with the same rule as the others. A match on id or name updates the row with
     * ulchovBirligi.getId() and returns true. Otherwise a new unit is inserted and the method
     * returns false.
     */
    public boolean addUlchovBirligiFromUpdate(UlchovBirligi ulchovBirligi) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME_ULCHOV_BIRLIGI, new String[]{COLUMN_ULCHOV_BIRLIGI_NOMI, COLUMN_ULCHOV_BIRLIGI_ID},
                COLUMN_ULCHOV_BIRLIGI_ID + "= " + ulchovBirligi.getId() + " or " + COLUMN_ULCHOV_BIRLIGI_NOMI + "= ?",
                new String[]{String.valueOf(ulchovBirligi.getUlchovBirligiNomi())}, null, null, null, null);
        boolean result = false;
        if (cursor.getCount() != 0) {
            cv.put(COLUMN_ULCHOV_BIRLIGI_NOMI, ulchovBirligi.getUlchovBirligiNomi());
            sqLiteDatabase.update(TABLE_NAME_ULCHOV_BIRLIGI, cv, COLUMN_ULCHOV_BIRLIGI_ID + " =?", new String[]{String.valueOf(ulchovBirligi.getId())});
            result = true;
        } else {
            cv.put(COLUMN_ULCHOV_BIRLIGI_NOMI, ulchovBirligi.getUlchovBirligiNomi());
            sqLiteDatabase.insert(TABLE_NAME_ULCHOV_BIRLIGI, null, cv);
        }
        sqLiteDatabase.close();
        return result;
    }


    /**
     * Products that still hold this unit id keep the text value. The left join in tovarlarList
     * then yields a null unit name for them. isExistTovarByUnit reports whether any product refers
     * to the unit.
     */
    public void deleteBittaUlchovBirligi(UlchovBirligi ulchovBirligi) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(TABLE_NAME_ULCHOV_BIRLIGI, COLUMN_ULCHOV_BIRLIGI_ID + " = ?",
                new String[]{String.valueOf(ulchovBirligi.getId())});
        sqLiteDatabase.close();
    }

    /**
     * Returns every unit with id and name. Unlike the warehouse, product and partner lists, it has
     * no placeholder row.
     */
    public List<UlchovBirligi> ulchovBirligist() {
        List<UlchovBirligi> ulchovBirligiList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME_ULCHOV_BIRLIGI, null);
        if (cursor.moveToFirst()) {
            do {

                ulchovBirligiList.add(new UlchovBirligi(cursor.getInt(cursor.getColumnIndex(COLUMN_ULCHOV_BIRLIGI_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_ULCHOV_BIRLIGI_NOMI))));
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return ulchovBirligiList;
    }

    /**
     * Always inserts a new movement row, with no id lookup. The same object passed twice gives two
     * rows. The eight columns match those written by addTOVAR_SOTIB_OLISH.
     */
    public void addPulOlish(TovarOlish tovarOlish) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TOVAR_SOTIB_OLISH_DATE, tovarOlish.getDateTovarOlish());
        cv.put(COLUMN_TOVAR_SOTIB_OLISH_HAMKOR, tovarOlish.getHamkorTovarOlish().getId());
        cv.put(COLUMN_TOVAR_SOTIB_OLISH_OMBOR, tovarOlish.getOmborTovarOlish().getId());
        cv.put(COLUMN_TOVAR_SOTIB_OLISH_TOVAR, tovarOlish.getTovarTovarOlish().getId());
        cv.put(COLUMN_TOVAR_SOTIB_OLISH_NARXI, tovarOlish.getNarxTovarOlish());
        cv.put(COLUMN_TOVAR_SOTIB_OLISH_MIQDORI, tovarOlish.getMiqdorTovarOlish());
        cv.put(COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA, tovarOlish.getKorzina());
        cv.put(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR, tovarOlish.getAmallar());

        sqLiteDatabase.insert(TABLE_NAME_TOVAR_SOTIB_OLISH, null, cv);
        sqLiteDatabase.close();
    }


    /**
     * One row per partner with a balance. balans1 sums narxi*miqdori over amallar 0 and 2, and
     * balans2 over amallar 1 and 3, both for that partner and dated from the fixed lower bound up
     * to sana. The outer query only takes partners that have a korzina 1 row inside the sana
     * bound, or at any date when sana is 0.
     */
    public List<TovarOlish> getAllDebtsAndCreadit(long sana, String... order) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<TovarOlish> tovarOlishArrayList = new ArrayList<>();
        // The subqueries look at all rows of the partner, whatever their korzina flag. The outer
        // korzina test only decides which partners appear.
        String strSql = "select s.*,h._id as hid,h." + COLUMN_HAMKOR_NOMI + "," +
                "(select sum(ss1." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + "*ss1." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " ss1 where ((ss1." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and ss1." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana + ") and ss1." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " in " + "(0,2) and ss1." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " =s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + ")) as balans1," +

                "              (select sum(ss2." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + "*ss2." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " ss2 where ((ss2." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and ss2." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana + ") and ss2." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " in " + "(1,3) and ss2." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " =s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + ")) as balans2," +
                "    (cast((select sum(ss1." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + "*ss1." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " ss1 where ((ss1." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and ss1." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana + ") and ss1." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " in " + "(0,2) and ss1." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " =s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + ")) as int)-   " +
                "    cast((select sum(ss2." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + "*ss2." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " ss2 where ((ss2." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and ss2." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana + ") and ss2." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " in " + "(1,3) and ss2." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " =s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + ")) as int))  as balance   " +
                "                from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s " +
                "                 left join " + TABLE_NAME_HAMKOR + " h on h." + COLUMN_HAMKOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " " +
                "                 left join " + TABLE_NAME_OMBOR + " o on o." + COLUMN_OMBOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + " " +
                "                 LEFT JOIN " + TABLE_NAME_TOVAR + " t on t." + COLUMN_TOVAR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR +
                "                 where  " + (sana != 0 ? " s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana : " 1=1") + " and s." + COLUMN_TOVAR_SOTIB_OLISH_ISKORZINA + "=1 " +
                "                 GROUP BY s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR +

                " ";
        System.out.println(strSql);
        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        if (cursor.moveToFirst()) {
            do {
                TovarOlish tovarOlish = new TovarOlish();
                tovarOlish.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_ID)));
                // The id and date come from one row of the partner's group, chosen by SQLite,
                // because the GROUP BY has no aggregate for them.
                tovarOlish.setDateTovarOlish(cursor.getLong(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_DATE)));

                tovarOlish.setHamkorTovarOlish(new Hamkor(
                        cursor.getInt(cursor.getColumnIndex("hid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_NOMI))
                ));
                // The amallar code is likewise taken from a single row of the group. It does not
                // sum up the partner's movements.
                tovarOlish.setAmallar(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR)));


                // Example: amallar 0 at 100×3 and amallar 2 at 50×1 give balans1 350. amallar 1 at
                // 20×4 gives balans2 80. The balance is 270.
                double balance1 = cursor.getDouble(cursor.getColumnIndex("balans1"));
                double balance2 = cursor.getDouble(cursor.getColumnIndex("balans2"));
                tovarOlish.setBalance(balance1 - balance2);
                tovarOlishArrayList.add(tovarOlish);
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return tovarOlishArrayList;

    }

    /**
     * The same balance as above for a single partner, hamkorId. There is no korzina test in the
     * outer query, and a sana of 0 drops the outer date bound. The result holds one object, or
     * none when the partner has no row in range.
     */
    public List<TovarOlish> getAllDebtsAndCreadit(long sana, int hamkorId) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<TovarOlish> tovarOlishArrayList = new ArrayList<>();
        // h.* brings in every partner column. The partner name and id are then read by their plain
        // column names.
        String strSql = "select s.*,h.*," +
                "(select sum(ss1." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + "*ss1." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " ss1 where ((ss1." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and ss1." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana + ") and ss1." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " in " + "(0,2) and ss1." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " =s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + ")) as balans1,\n" +
                "               (select sum(ss2." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + "*ss2." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " ss2 where ((ss2." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and ss2." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana + ") and ss2." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " in " + "(1,3) and ss2." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " =s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + ")) as balans2 \n" +
                "                from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s \n" +
                "                 left join " + TABLE_NAME_HAMKOR + " h on h." + COLUMN_HAMKOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " \n" +
                "                 left join " + TABLE_NAME_OMBOR + " o on o." + COLUMN_OMBOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + " \n" +
                "                 LEFT JOIN " + TABLE_NAME_TOVAR + " t on t." + COLUMN_TOVAR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "\n" +
                "               where  " + (sana != 0 ? " s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana : " 1=1") + " and s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + "=" + hamkorId + " " +
                "                 GROUP BY s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR;
        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        if (cursor.moveToFirst()) {
            do {
                TovarOlish tovarOlish = new TovarOlish();
                tovarOlish.setHamkorTovarOlish(new Hamkor(
                        cursor.getInt(cursor.getColumnIndex(COLUMN_HAMKOR_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_NOMI))
                ));
                tovarOlish.setAmallar(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR)));

                // The Java side subtracts balans2 from balans1, the same way as in the first
                // overload.
                double balance1 = cursor.getDouble(cursor.getColumnIndex("balans1"));
                double balance2 = cursor.getDouble(cursor.getColumnIndex("balans2"));
                tovarOlish.setBalance(balance1 - balance2);
                tovarOlishArrayList.add(tovarOlish);
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return tovarOlishArrayList;
    }

    /**
     * Balance of partner idNow over the closed window sana to sana2. The subqueries always use
     * this window. The outer filter applies it only when both bounds are non-zero, and otherwise
     * only the partner test remains.
     */
    public List<TovarOlish> getAllDebtsAndCreadit(long sana, long sana2, int idNow) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<TovarOlish> tovarOlishArrayList = new ArrayList<>();
        // Unlike the other two overloads, the lower bound here is the caller's sana instead of the
        // fixed literal.
        String strSql = "select s.*,h._id as hid,h." + COLUMN_HAMKOR_NOMI + "," +
                "(select sum(ss1." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + "*ss1." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " ss1 where ((ss1." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=" + sana + " and ss1." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana2 + ") and ss1." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " in " + "(0,2) and ss1." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " =s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + ")) as balans1,\n" +
                "               (select sum(ss2." + COLUMN_TOVAR_SOTIB_OLISH_NARXI + "*ss2." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " ss2 where ((ss2." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=" + sana + " and ss2." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana2 + ") and ss2." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " in " + "(1,3) and ss2." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " =s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + ")) as balans2 \n" +
                "                from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s \n" +
                "                 left join " + TABLE_NAME_HAMKOR + " h on h." + COLUMN_HAMKOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " \n" +
                "                 left join " + TABLE_NAME_OMBOR + " o on o." + COLUMN_OMBOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + " \n" +
                "                 LEFT JOIN " + TABLE_NAME_TOVAR + " t on t." + COLUMN_TOVAR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "\n" +
                "               where  " + (sana != 0 && sana2 != 0 ? " s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=" + sana + " and s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana2 : " 1=1") + " and s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + "=" + idNow + " " +
                "                 GROUP BY s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR;
        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        if (cursor.moveToFirst()) {
            do {
                TovarOlish tovarOlish = new TovarOlish();
                tovarOlish.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_ID)));
                tovarOlish.setDateTovarOlish(cursor.getLong(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_DATE)));

                tovarOlish.setHamkorTovarOlish(new Hamkor(
                        cursor.getInt(cursor.getColumnIndex(COLUMN_HAMKOR_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_NOMI))
                ));
                tovarOlish.setAmallar(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR)));

                double balance1 = cursor.getDouble(cursor.getColumnIndex("balans1"));
                double balance2 = cursor.getDouble(cursor.getColumnIndex("balans2"));
                tovarOlish.setBalance(balance1 - balance2);
                tovarOlishArrayList.add(tovarOlish);
            } while (cursor.moveToNext());
        } else {
            // When the partner has no row, one default TovarOlish is added. Callers always receive
            // at least one element and can read position 0 without checking the size.
            tovarOlishArrayList.add(new TovarOlish());
        }
        sqLiteDatabase.close();
        return tovarOlishArrayList;
    }

    /**
     * Lists individual rows for one partner, or for all partners when hamkor_id is 0. Rows are
     * ordered by amallar and then by date, both ascending. Balance is set to 0 on each row. A
     * sana of 0 means no date bound.
     */
    public List<TovarOlish> getAllDebtsAndCreaditDetails(long sana, int hamkor_id) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<TovarOlish> tovarOlishArrayList = new ArrayList<>();
        // Example: sana 0 gives " 1=1". hamkor_id 4 then adds " and s.sotib_olish_hamkor=4", so
        // every date for partner 4 is listed.
        String str = (sana != 0 ? " s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana : " 1=1");
        String strSql = "select s.*,h._id as hid," +
                "h." + COLUMN_HAMKOR_NOMI + "," +
                "t." + COLUMN_TOVAR_ID + " as tid," +
                "t." + COLUMN_TOVAR_NOMI + "," +
                "t." + COLUMN_TOVAR_ARTIKL + "," +
                "u." + COLUMN_ULCHOV_BIRLIGI_NOMI + "," +
                "o." + COLUMN_OMBOR_ID + " as oid," +
                "o." + COLUMN_OMBOR_NOMI +
                " from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s " +
                " left join " + TABLE_NAME_HAMKOR + " h on h." + COLUMN_HAMKOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " " +
                " left join " + TABLE_NAME_OMBOR + " o on o." + COLUMN_OMBOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + " " +
                " LEFT JOIN " + TABLE_NAME_TOVAR + " t on t." + COLUMN_TOVAR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR +
                " left join " + TABLE_NAME_ULCHOV_BIRLIGI + " u on u." + COLUMN_ULCHOV_BIRLIGI_ID + "=t." + COLUMN_TOVAR_ULCHOV_BIRLIGI +
                " where  " + (hamkor_id != 0 ? str + " and s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + "=" +
                        hamkor_id : str) + "    ORDER BY s." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " asc,s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + " asc";

        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        if (cursor.moveToFirst()) {
            do {
                TovarOlish tovarOlish = new TovarOlish();
                // A new unit object is filled per row, with only its name. It is then passed into
                // the Tovar built below.
                UlchovBirligi ulchovBirligi = new UlchovBirligi();
                tovarOlish.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_ID)));
                ulchovBirligi.setUlchovBirligiNomi(cursor.getString(cursor.getColumnIndex(COLUMN_ULCHOV_BIRLIGI_NOMI)));
                tovarOlish.setDateTovarOlish(cursor.getLong(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_DATE)));
                // The warehouse comment is not selected, so an empty string is set in its place.
                tovarOlish.setOmborTovarOlish(new Ombor(
                        cursor.getInt(cursor.getColumnIndex("oid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_OMBOR_NOMI)),
                        ""
                ));
                tovarOlish.setHamkorTovarOlish(new Hamkor(
                        cursor.getInt(cursor.getColumnIndex("hid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_NOMI))
                ));
                tovarOlish.setTovarTovarOlish(new Tovar(cursor.getInt(cursor.getColumnIndex("tid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_ARTIKL)), ulchovBirligi));
                tovarOlish.setMiqdorTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_MIQDORI)));
                tovarOlish.setNarxTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_NARXI)));

                tovarOlish.setAmallar(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR)));

                tovarOlish.setBalance(0);
                tovarOlishArrayList.add(tovarOlish);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return tovarOlishArrayList;

    }

    /**
     * The same detail listing with an explicit window. The bound is applied only when both sana
     * and sana2 are non-zero, and otherwise all dates are listed. The movement id is not copied
     * into the returned objects. idNow plays no part in the query.
     */
    public List<TovarOlish> getAllDebtsAndCreaditDetails(long sana, long sana2, int hamkor_id, int idNow) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        List<TovarOlish> tovarOlishArrayList = new ArrayList<>();
        String str = " 1=1";
        // Example: sana 100 and sana2 200 give " s.sotib_olish_date>=100 and
        // s.sotib_olish_date<=200". Zero for either bound leaves " 1=1".
        if (sana != 0 && sana2 != 0) {
            str = " s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=" + sana + " and s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana2;
        }
        String strSql = "select s.*,h.*,t." + COLUMN_TOVAR_ID + " as tid,t." + COLUMN_TOVAR_NOMI + ",t." + COLUMN_TOVAR_ARTIKL + ",u." + COLUMN_ULCHOV_BIRLIGI_NOMI + ",o." + COLUMN_OMBOR_ID + " as oid,o." + COLUMN_OMBOR_NOMI + ",o." + COLUMN_OMBOR_IZOH + " " +
                " from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s " +
                " left join " + TABLE_NAME_HAMKOR + " h on h." + COLUMN_HAMKOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + " " +
                " left join " + TABLE_NAME_OMBOR + " o on o." + COLUMN_OMBOR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + " " +
                " LEFT JOIN " + TABLE_NAME_TOVAR + " t on t." + COLUMN_TOVAR_ID + "=s." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR +
                " left join " + TABLE_NAME_ULCHOV_BIRLIGI + " u on u." + COLUMN_ULCHOV_BIRLIGI_ID + "=t." + COLUMN_TOVAR_ULCHOV_BIRLIGI +
                " where  " + (hamkor_id != 0 ? str + " and " + " s." + COLUMN_TOVAR_SOTIB_OLISH_HAMKOR + "=" + hamkor_id : str) +
                "      ORDER BY s." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " asc,s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + " asc ";
        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        if (cursor.moveToFirst()) {
            do {
                TovarOlish tovarOlish = new TovarOlish();
                UlchovBirligi ulchovBirligi = new UlchovBirligi();
                ulchovBirligi.setUlchovBirligiNomi(cursor.getString(cursor.getColumnIndex(COLUMN_ULCHOV_BIRLIGI_NOMI)));
                tovarOlish.setDateTovarOlish(cursor.getLong(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_DATE)));
                // getColumnIndexOrThrow throws IllegalArgumentException if the alias or column is
                // missing from the result, instead of returning -1 as getColumnIndex does.
                tovarOlish.setOmborTovarOlish(new Ombor(
                        cursor.getInt(cursor.getColumnIndexOrThrow("oid")),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OMBOR_NOMI)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_OMBOR_IZOH))
                ));
                // The partner id and name come from h.*. No alias is used for the partner key in
                // this query.
                tovarOlish.setHamkorTovarOlish(new Hamkor(
                        cursor.getInt(cursor.getColumnIndex(COLUMN_HAMKOR_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_HAMKOR_NOMI))
                ));
                tovarOlish.setTovarTovarOlish(new Tovar(cursor.getInt(cursor.getColumnIndex("tid")),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_NOMI)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_ARTIKL)), ulchovBirligi));
                tovarOlish.setMiqdorTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_MIQDORI)));
                tovarOlish.setNarxTovarOlish(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_NARXI)));

                tovarOlish.setAmallar(cursor.getInt(cursor.getColumnIndex(COLUMN_TOVAR_SOTIB_OLISH_AMALLAR)));

                tovarOlish.setBalance(0);
                tovarOlishArrayList.add(tovarOlish);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return tovarOlishArrayList;
    }

    /**
     * Reports stock per product: qoldiq1 (amallar 0) minus qoldiq2 (amallar 1). The subquery sums
     * span all dates, and only the chosen warehouse when omborID is not 0. The date and omborID
     * conditions also decide which products appear. Because the WHERE clause tests columns of the
     * left-joined s, a product with no amallar 0 or 1 row in range is left out entirely. For example, 12 in and 5 out give 7.
     */
    public List<TovarOlish> getAllOmborOper(long sana, String order, int omborID) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String strOrder = "";
        // order must be non-null. An empty order leaves the output unsorted. "asc" or "desc" is
        // appended as given, for example " order by t.tovarNomi desc".
        if (!order.isEmpty()) {
            strOrder = " order by t." + COLUMN_TOVAR_NOMI + " " + order;
        }
        String otbor = "";
        String otbor1 = "";
        // Example: omborID 3 gives an outer filter " and s.sotib_olish_ombor=3" and ties each
        // subquery to that warehouse. omborID 0 adds neither, so the sums cover every warehouse.
        if (omborID != 0) {
            otbor = " and s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + "=" + omborID;
            otbor1 = " and s1." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR + "=s." + COLUMN_TOVAR_SOTIB_OLISH_OMBOR;
        }
        List<TovarOlish> tovarOlishList = new ArrayList<>();
        // A sana of 0 gives an empty list, since no row can be dated at or above 26157600000 and
        // at most 0. GROUP BY on the product id collapses each product's joined movement rows into
        // one output row.
        String strSql = "select t." + COLUMN_TOVAR_NOMI + "," +
                "u." + COLUMN_ULCHOV_BIRLIGI_NOMI + "," +
                "\n(select sum(s1." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s1 where s1." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + "=0 and s1." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "=t." + COLUMN_TOVAR_ID + otbor1 + ") as qoldiq1," +
                "\n(select sum(s1." + COLUMN_TOVAR_SOTIB_OLISH_MIQDORI + ") from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s1 where s1." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + "=1 and s1." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "=t." + COLUMN_TOVAR_ID + otbor1 + ") as qoldiq2\n" +
                "from " + TABLE_NAME_TOVAR + " t" +
                " \t\t\t\tleft join " + TABLE_NAME_TOVAR_SOTIB_OLISH + " s on s." + COLUMN_TOVAR_SOTIB_OLISH_TOVAR + "=t." + COLUMN_TOVAR_ID +
                "\n        left join " + TABLE_NAME_ULCHOV_BIRLIGI + " u on u." + COLUMN_ULCHOV_BIRLIGI_ID + "=t." + COLUMN_TOVAR_ULCHOV_BIRLIGI +
                "         where s." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " in (0,1) and (s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + ">=26157600000 and s." + COLUMN_TOVAR_SOTIB_OLISH_DATE + "<=" + sana + ")" +
                "\n" + otbor + " GROUP BY t." + COLUMN_TOVAR_ID + strOrder;

        Cursor cursor = sqLiteDatabase.rawQuery(strSql, null);
        if (cursor.moveToFirst()) {
            do {
                TovarOlish tovarOlish = new TovarOlish();
                // Only the name and unit name are known here. The id is set to 0 and the article
                // to "", so the object is for display rather than for writing back.
                tovarOlish.setTovarTovarOlish(new Tovar(
                        0,
                        cursor.getString(cursor.getColumnIndex(COLUMN_TOVAR_NOMI)),
                        "",
                        new UlchovBirligi(cursor.getString(cursor.getColumnIndex(COLUMN_ULCHOV_BIRLIGI_NOMI)))
                ));
                // A product with no amallar 1 rows has a null qoldiq2, and its result is then
                // simply qoldiq1.
                double qoldiq1 = cursor.getDouble(cursor.getColumnIndex("qoldiq1"));
                double qoldiq2 = cursor.getDouble(cursor.getColumnIndex("qoldiq2"));
                tovarOlish.setMiqdorTovarOlish(qoldiq1 - qoldiq2);
                tovarOlishList.add(tovarOlish);
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return tovarOlishList;
    }


    /**
     * Fills the unit table with three names when it has no rows. The local db hides the field of
     * the same name, and only this handle is used and closed.
     */
    private void insertUnits() {
        SQLiteDatabase db = getWritableDatabase();
        // getWritableDatabase above runs onCreate or onUpgrade if needed, so the unit table exists
        // before it is counted here.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME_ULCHOV_BIRLIGI + " ", null);
        ContentValues values = new ContentValues();
        // The names come from string resources at the moment of seeding. The stored text stays as
        // it was if the app language changes later.
        String[] nomlar = new String[]{
                mContext.getString(R.string.dona),
                mContext.getString(R.string.kg),
                mContext.getString(R.string.gr)};

        // The check runs on every construction of DbHelper. Deleting all units therefore brings
        // the three defaults back the next time a helper is built.
        if (cursor.getCount() == 0) {
            for (int i = 0; i < nomlar.length; i++) {
                // One ContentValues is reused. Each put replaces the single name key, so each
                // insert writes exactly one name.
                values.put(COLUMN_ULCHOV_BIRLIGI_NOMI, nomlar[i]);
                db.insert(TABLE_NAME_ULCHOV_BIRLIGI, null, values);
            }
        }
        db.close();
    }

    /**
     * Returns true when no product has exactly this name, meaning the name is free to use. This is
     * the reverse of isExistTovar.
     */
    public boolean getYesNoProductName(String name) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME_TOVAR + " where " + COLUMN_TOVAR_NOMI + "=?", new String[]{String.valueOf(name)});
        boolean free = cursor.getCount() == 0;
        cursor.close();
        db.close();
        return free;
    }

    /**
     * Returns the id of the unit with exactly this name, or 0 when there is none. Real ids start
     * at 1, so 0 is never a stored unit.
     */
    public int getYesNoProductUnitsId(String unit) {
        SQLiteDatabase db = this.getWritableDatabase();
        int id = 0;
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME_ULCHOV_BIRLIGI + " where " + COLUMN_ULCHOV_BIRLIGI_NOMI + "=?", new String[]{String.valueOf(unit)});
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(COLUMN_ULCHOV_BIRLIGI_ID));
        }
        cursor.close();
        db.close();
        return id;
    }

    /**
     * Returns one TovarOlish per distinct amallar value found in the movement table, built through
     * the int constructor. An empty table gives an empty list.
     */
    public List<TovarOlish> getTovarByAmllar() {
        List<TovarOlish> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select sb." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR + " as amallar from " + TABLE_NAME_TOVAR_SOTIB_OLISH + " sb\n" +
                "GROUP BY sb." + COLUMN_TOVAR_SOTIB_OLISH_AMALLAR, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(new TovarOlish(cursor.getInt(cursor.getColumnIndexOrThrow("amallar"))));
            } while (cursor.moveToNext());
        }
        db.close();
        return list;
    }
}
