/*
 * Defines the app's Room database: sixteen entity tables, abstract DAO accessors that Room
 * implements, and a process-wide singleton that init() builds and getInstance() returns, so init()
 * must run first. When a new database file is first opened, a callback seeds it from bundled JSON
 * assets. For each of config, home and menu data it reads an English and an Arabic asset and hands
 * the parsed model to a background task that saves it. Older files are either rebuilt
 * destructively by Room or upgraded by one direct migration to version 69. That migration drops
 * and recreates most tables and reseeds them, or it only adds columns.
 */
package com.sydevan.me.data.db;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.Home;
import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.HomeUIDataModel;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.Result;

import java.io.IOException;
import java.io.InputStream;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItem3;
import app.base.core.shared.common.classes.CategoryMenuDbDto;
import app.base.core.shared.common.classes.ConfigDbDto;
import app.base.core.shared.common.classes.FavoriteItem;
import app.base.core.shared.common.classes.ItemClickListener;
import app.base.core.shared.common.classes.LocationCacheEntry;
import app.base.core.shared.common.classes.MenuIdsDbDto;
import app.base.core.shared.common.classes.OrderItemRecord;
import app.base.core.shared.common.classes.RatingFeedbackDbDto;
import app.shared.core.common.base.support.AddressDao;
import app.shared.core.common.base.support.CartDao;
import app.shared.core.common.base.support.CategoryMenuDao;
import app.shared.core.common.base.support.ConfigDao;
import app.base.core.shared.common.classes.CountryConfig;
import app.shared.core.common.base.support.CustomizationDao;
import app.base.core.shared.common.classes.ErrorLogger;
import app.shared.core.common.base.support.FavoriteProductDao;
import app.shared.core.common.base.support.HomeDao;
import app.shared.core.common.base.support.HomeWidgetDao;
import app.shared.core.common.base.support.ImageEtagDao;
import app.shared.core.common.base.support.JsonParser;
import app.shared.core.common.base.support.MenuIdsDao;
import app.shared.core.common.base.support.PendingOrderDao;
import app.shared.core.common.base.support.PickUpLocationDao;
import app.shared.core.common.base.support.PrevOrderedProductDao;
import app.shared.core.common.base.support.ProductMenuDao;
import app.base.core.shared.common.classes.ProductRepository;
import app.shared.core.common.base.support.RatingFeedbackDao;
import app.shared.core.common.base.support.SaveConfigDataTask;
import app.shared.core.common.base.support.SaveConfigParams;
import app.base.core.shared.common.classes.SaveHomeDataTask;
import app.base.core.shared.common.classes.SaveMenuDataTask;
import app.shared.core.common.base.support.StoreMenuDao;
import app.shared.core.common.base.support.MenuDao;

/**
 * Room compares this version with the one stored in the file when the file opens. The migrations
 * and the destructive list in init() must cover each older version still installed, because every
 * migration here ends at 69. With exportSchema off, no schema JSON is written at build time.
 */
@Database(entities = {CartItem3.class, FavoriteItem.class, StoreMenuDbDto.class, ProductDbDto.class, CategoryMenuDbDto.class,
        CartItem.class, Address.class, ItemClickListener.class, OrderItemRecord.class, PendingOrderUIDTO.class, Home.class,
        HomeWidgets.class, LocationCacheEntry.class, RatingFeedbackDbDto.class, ConfigDbDto.class, MenuIdsDbDto.class},
        version = 69, exportSchema = false)
@TypeConverters(DbConverters.class)
public abstract class DbHelper extends RoomDatabase {
    // Set once by init() and null until then; callers go through getInstance(), which throws
    // rather than return null.
    public static DbHelper instance;

    // Room generates the implementations of these abstract accessors, and each one reads and
    // writes through this database instance.
    public abstract CartDao cartDao();

    public abstract StoreMenuDao storeMenuDao();

    public abstract ProductMenuDao productMenuDao();

    public abstract CategoryMenuDao categoryMenuDao();

    public abstract AddressDao addressDao();

    public abstract ImageEtagDao imageEtagDao();

    public abstract PrevOrderedProductDao prevOrderedProductDao();

    public abstract PendingOrderDao pendingOrderDao();

    public abstract HomeDao homeDao();

    public abstract HomeWidgetDao homeWidgetDao();

    public abstract PickUpLocationDao pickUpLocationDao();

    public abstract ProductRepository productRepository();

    public abstract RatingFeedbackDao ratingFeedbackDao();

    public abstract CustomizationDao customizationDao();

    public abstract FavoriteProductDao favoriteProductDao();

    public abstract ConfigDao configDao();

    public abstract MenuIdsDao menuIdsDao();


    // Synchronized with init(), so a caller sees either null, and gets an IllegalStateException,
    // or the fully built instance.
    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call init before getInstance()");
        }
        return instance;
    }


    // Only the first call builds anything; later calls do nothing, so the first caller's context
    // is the one the creation callback keeps.
    public static synchronized void init(Context context) {
        if (instance == null) {
            // Existing data is found only while this file name stays the same.
            RoomDatabase.Builder<DbHelper> builder = Room.databaseBuilder(context, DbHelper.class, "kfc_db");

            // Files at versions 1 to 6, 9 and 12 are dropped and recreated empty. Room rejects, at
            // build time, a migration whose start or end version is also in this list, so each old
            // version belongs to only one of the two lists. No migration starts at versions such
            // as 20 to 68, so Room throws when it opens a file at one of those.
            builder.fallbackToDestructiveMigrationFrom(1, 2, 3, 4, 5, 6, 9, 12);
            // Each migration goes straight to 69, so Room runs exactly one migrate() per upgrade
            // instead of chaining steps.
            builder.addMigrations(MIGRATION_7_69, MIGRATION_8_69, MIGRATION_10_69, MIGRATION_11_69, MIGRATION_13_69, MIGRATION_14_69,
                    MIGRATION_15_69, MIGRATION_16_69, MIGRATION_17_69, MIGRATION_18_69, MIGRATION_19_69);
            // Room opens the file lazily, so onCreate fires on first use of a new file, not inside
            // build(), and by then instance is already assigned. It does not fire for a file that
            // a migration upgrades; those are reseeded from recreateTables instead.
            builder.addCallback(new RoomDatabase.Callback() {
                @Override
                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                    super.onCreate(db);

                    // All three seeds share one try. Any exception that escapes one of them, such
                    // as an IOException from close(), is logged, and the seeds after it are
                    // skipped.
                    try {
                        seedConfigData(context);
                        seedHomeData();
                        seedMenuData(context);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            });
            instance = builder.build();
        }
    }

    // Parses config_en.json and config_ar.json into ConfigModel objects and queues one
    // SaveConfigDataTask for each, paired with the English or Arabic code from CountryConfig. The
    // only IOException it declares comes from close() in a finally block.
    public static void seedConfigData(Context context) throws IOException {
        InputStream inStreamEn = null;

        try {
            JsonParser jsonParser = new JsonParser();
            // English and Arabic use separate try blocks, so a failure opening or reading the
            // English asset is logged and the Arabic asset is still tried.
            inStreamEn = context.getAssets().open("config_en.json");
            int size = inStreamEn.available();
            byte[] buffer = new byte[size];
            inStreamEn.read(buffer);
            // The bytes are decoded explicitly as UTF-8, not with the platform default charset.
            String jsonEn = new String(buffer, "UTF-8");
            ConfigModel configModel = jsonParser.fromJson(jsonEn, ConfigModel.class);

            // The task runs on the shared AsyncTask pool, so this method returns before anything
            // is saved, and the two language saves may finish in either order.
            new SaveConfigDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SaveConfigParams(configModel, CountryConfig.INSTANCE.getConfig().getEnglishCode()));
        } catch (IOException ex) {
            ErrorLogger.logException(ex);
        } finally {
            // An IOException from close() is not caught here. It leaves the method at once, so
            // failing to close the English stream skips the Arabic asset.
            if (inStreamEn != null) {
                inStreamEn.close();
            }
        }

        InputStream inStreamAr = null;

        try {
            JsonParser jsonParser = new JsonParser();
            inStreamAr = context.getAssets().open("config_ar.json");

            int size = inStreamAr.available();
            byte[] buffer = new byte[size];
            inStreamAr.read(buffer);
            String jsonAr = new String(buffer, "UTF-8");
            ConfigModel configModel = jsonParser.fromJson(jsonAr, ConfigModel.class);

            new SaveConfigDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SaveConfigParams(configModel, CountryConfig.INSTANCE.getConfig().getArabicCode()));
        } catch (IOException ex) {
            ErrorLogger.logException(ex);
        } finally {
            if (inStreamAr != null) {
                inStreamAr.close();
            }
        }

    }

    // Same two-language pattern as seedConfigData, for home_en.json and home_ar.json parsed into
    // HomeUIDataModel. It takes its assets from App.getInstance() rather than a Context parameter.
    public static void seedHomeData() throws IOException {

        InputStream inStreamEn = null;

        try {
            JsonParser jsonParser = new JsonParser();
            inStreamEn = App.getInstance().getAssets().open("home_en.json");
            int size = inStreamEn.available();
            byte[] buffer = new byte[size];
            inStreamEn.read(buffer);
            String jsonEn = new String(buffer, "UTF-8");
            HomeUIDataModel configModel = jsonParser.fromJson(jsonEn, HomeUIDataModel.class);
            // Before saving, the parsed model gets etag "0", the language code, and the country,
            // menuId and menuTempId stored in preferences. The country is upper-cased, so "xy"
            // becomes "XY". A null country makes toUpperCase() throw a NullPointerException, which
            // is not an IOException and so leaves this method.
            configModel.setEtag("0");
            configModel.setLanguage(CountryConfig.INSTANCE.getConfig().getEnglishCode());
            configModel.setCountry(AppComponent.getInstance().getPreferences().getCountry().toUpperCase());
            configModel.setMenuId(AppComponent.getInstance().getPreferences().getMenuId());
            configModel.setMenuTempId(AppComponent.getInstance().getPreferences().getMenuTempId());
            new SaveHomeDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, configModel);
        } catch (IOException ex) {
            ErrorLogger.logException(ex);
        } finally {
            if (inStreamEn != null) {
                inStreamEn.close();
            }
        }

        InputStream inStreamAr = null;

        try {
            JsonParser jsonParser = new JsonParser();
            inStreamAr = App.getInstance().getAssets().open("home_ar.json");

            int size = inStreamAr.available();
            byte[] buffer = new byte[size];
            inStreamAr.read(buffer);
            String jsonAr = new String(buffer, "UTF-8");

            HomeUIDataModel configModel = jsonParser.fromJson(jsonAr, HomeUIDataModel.class);
            // Stamped exactly like the English model, but with the Arabic language code.
            configModel.setEtag("0");
            configModel.setLanguage(CountryConfig.INSTANCE.getConfig().getArabicCode());
            configModel.setCountry(AppComponent.getInstance().getPreferences().getCountry().toUpperCase());
            configModel.setMenuId(AppComponent.getInstance().getPreferences().getMenuId());
            configModel.setMenuTempId(AppComponent.getInstance().getPreferences().getMenuTempId());

            new SaveHomeDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, configModel);
        } catch (IOException ex) {
            ErrorLogger.logException(ex);
        } finally {
            if (inStreamAr != null) {
                inStreamAr.close();
            }
        }

    }

    // Same pattern for menu_1_en.json and menu_1_ar.json parsed into StoreMenuDbDto. Each model
    // gets the upper-cased preference country and has isFromConfig set to true, the flag stored in
    // the isFromConfig column of t_store_menu.
    public static void seedMenuData(Context context) throws IOException {
        InputStream inStreamEn = null;

        try {
            JsonParser jsonParser = new JsonParser();
            inStreamEn = context.getAssets().open("menu_1_en.json");
            int size = inStreamEn.available();
            byte[] buffer = new byte[size];
            inStreamEn.read(buffer);
            String jsonEn = new String(buffer, "UTF-8");
            StoreMenuDbDto configModel = jsonParser.fromJson(jsonEn, StoreMenuDbDto.class);

            configModel.setCountry(AppComponent.getInstance().getPreferences().getCountry().toUpperCase());
            configModel.setIsFromConfig(true);

            // Queued on the shared pool, so the English and Arabic menu saves may overlap.
            new SaveMenuDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, configModel);
        } catch (IOException ex) {
            ErrorLogger.logException(ex);
        } finally {
            if (inStreamEn != null) {
                inStreamEn.close();
            }
        }

        InputStream inStreamAr = null;

        try {

            JsonParser jsonParser = new JsonParser();
            inStreamAr = context.getAssets().open("menu_1_ar.json");

            int size = inStreamAr.available();
            byte[] buffer = new byte[size];
            inStreamAr.read(buffer);
            String jsonAr = new String(buffer, "UTF-8");
            StoreMenuDbDto configModel = jsonParser.fromJson(jsonAr, StoreMenuDbDto.class);
            configModel.setCountry(AppComponent.getInstance().getPreferences().getCountry().toUpperCase());
            configModel.setIsFromConfig(true);
            new SaveMenuDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, configModel);
        } catch (IOException ex) {
            ErrorLogger.logException(ex);
        } finally {
            if (inStreamAr != null) {
                inStreamAr.close();
            }
        }

    }

    // Versions 7, 8, 10, 11, 13 and 14 take the full rebuild with isOldDb true. Every table is
    // recreated, and customizations and favorites are lost along with everything else.
    public static final Migration MIGRATION_7_69 = new Migration(7, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateTables(database, true);
        }
    };

    // Same full rebuild as MIGRATION_7_69, starting from version 8.
    public static final Migration MIGRATION_8_69 = new Migration(8, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateTables(database, true);
        }
    };

    // Same full rebuild, starting from version 10.
    public static final Migration MIGRATION_10_69 = new Migration(10, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateTables(database, true);
        }
    };

    public static final Migration MIGRATION_11_69 = new Migration(11, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateTables(database, true);
        }
    };

    // Same full rebuild, starting from versions 13 and, below, 14.
    public static final Migration MIGRATION_13_69 = new Migration(13, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateTables(database, true);
        }
    };

    public static final Migration MIGRATION_14_69 = new Migration(14, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateTables(database, true);
        }
    };

    // Versions 15 to 17 take the rebuild with isOldDb false. Favorites and customizations are
    // copied across, while every other table is still recreated empty.
    public static final Migration MIGRATION_15_69 = new Migration(15, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateTables(database, false);
        }
    };

    public static final Migration MIGRATION_16_69 = new Migration(16, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateTables(database, false);
        }
    };

    public static final Migration MIGRATION_17_69 = new Migration(17, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateTables(database, false);
        }
    };

    // Version 18 keeps all data and only adds the storeId, cityId and areaId columns to t_address
    // and the two discount columns to t_cart.
    public static final Migration MIGRATION_18_69 = new Migration(18, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateAddress(database);
            migrateCart(database);
        }
    };

    // Only the cart columns are added, so this path expects a version-19 t_address to already have
    // storeId, cityId and areaId.
    public static final Migration MIGRATION_19_69 = new Migration(19, 69) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
           migrateCart(database);
        }
    };

    // SQLite requires a default when it adds a NOT NULL column to a table with rows, so each
    // existing address reads 0 in all three new columns. Each ALTER throws if the column already
    // exists.
    public static void addAddressColumns(@NonNull SupportSQLiteDatabase database) {

        database.execSQL("ALTER TABLE `t_address`"
                + " ADD COLUMN `storeId` INTEGER NOT NULL DEFAULT 0 ");
        database.execSQL("ALTER TABLE `t_address`"
                + " ADD COLUMN `cityId` INTEGER NOT NULL DEFAULT 0 ");
        database.execSQL("ALTER TABLE `t_address`"
                + " ADD COLUMN `areaId` INTEGER NOT NULL DEFAULT 0 "
        );
    }

    // Existing cart rows get isDiscountItem 0 and discount 0.0. The ALTERs throw if these columns
    // already exist, as they do in a t_cart built by recreateTables.
    public static void addCartColumns(@NonNull SupportSQLiteDatabase database) {

        database.execSQL("ALTER TABLE `t_cart`"
                + " ADD COLUMN `isDiscountItem` INTEGER NOT NULL DEFAULT 0 ");
        database.execSQL("ALTER TABLE `t_cart`"
                + " ADD COLUMN `discount` FLOAT NOT NULL DEFAULT 0.0 ");
    }

    // isOldDb: customization and favorite tables are recreated empty instead of keeping their rows
    public static void recreateTables(@NonNull SupportSQLiteDatabase database, boolean isOldDb) {

        // Both branches leave t_customization and t_fav_products with the same column set; only
        // the kept rows differ.
        if (isOldDb) {
            database.execSQL("DROP TABLE  IF EXISTS `t_customization`");


            String CREATE_TABLE_CUSTOMIZATION = "CREATE TABLE IF NOT EXISTS `t_customization` "
                    + "("
                    + "`customizationTableProductId` INTEGER NOT NULL,"
                    + "`customization_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "`isAddOnAdded` INTEGER NOT NULL,"
                    + "`customizationUiDtoV1` TEXT"
                    + ")";

            database.execSQL(CREATE_TABLE_CUSTOMIZATION);

            // favorite prod table
            database.execSQL("DROP TABLE  IF EXISTS `t_fav_products`");

            String CREATE_TABLE_FAV_PRODUCT = "CREATE TABLE IF NOT EXISTS `t_fav_products` "
                    + "("
                    + "`favoriteProductTableProductId`  INTEGER NOT NULL,"
                    + "`id`                             INTEGER NOT NULL,"
                    + "`createdAt`                      INTEGER NOT NULL DEFAULT 'CURRENT_TIMESTAMP',"
                    + "`productsV1` TEXT,"
                    + "PRIMARY KEY(`id`)"
                    + ")";

            database.execSQL(CREATE_TABLE_FAV_PRODUCT);
        } else {
            // Each helper catches its own SQL errors and falls back to an empty table, so a failed
            // copy does not stop the rest of the rebuild.
            rebuildFavProductsTable(database);
            rebuildCustomizationTable(database);
        }

        //TableStoreMenu
        database.execSQL("DROP TABLE  `t_store_menu`");


        // From here every table is dropped and recreated empty in both branches. These DROP
        // statements have no IF EXISTS, so each table must already exist or execSQL throws and the
        // migration fails. After migrate() Room compares each table's columns, types, NOT NULL
        // flags, primary keys and indices with its entity, and throws on any mismatch. These
        // definitions must therefore change together with the entity classes.
        String CREATE_TABLE_STORE_MENU = "CREATE TABLE IF NOT EXISTS `t_store_menu` "
                + "("
                + "`id`         INTEGER NOT NULL,"
                + "`menuTempId` INTEGER NOT NULL,"
                + "`conceptId`  INTEGER NOT NULL,"
                + "`menuId`                 INTEGER NOT NULL,"
                + "`currency` TEXT,"
                + "`language` TEXT,"
                + "`updatedAt` INTEGER NOT NULL,"
                + "`langMenuId` TEXT NOT NULL,"
                + "`etag` TEXT,"
                + "`lastModified`                  TEXT,"
                + "`promoId`            INTEGER NOT NULL,"
                + "`sdmId`              INTEGER NOT NULL,"
                + "`sku`                INTEGER NOT NULL,"
                + "`country`            TEXT,"
                + "`isFromConfig`       INTEGER NOT NULL,"
                + "`version`            TEXT,"
                + "PRIMARY KEY(`langMenuId`)"
                + ")";

        database.execSQL(CREATE_TABLE_STORE_MENU);

        //TableProductMenu

        database.execSQL("DROP TABLE  `t_product_menu`");


        // Rows are keyed by the combined langMenuIdCatIdProductId string, so the same product may
        // appear once per language, menu and category.
        String CREATE_TABLE_PRODUCT_MENU = "CREATE TABLE IF NOT EXISTS `t_product_menu` "
                + "("
                + "`langMenuIdCatId`                        TEXT,"
                + "`langMenuIdCatIdProductId`               TEXT NOT NULL,"
                + "`langMenuIdProductId`                    TEXT NOT NULL,"
                + "`langMenuId`                             TEXT NOT NULL,"
                + "`id`                                     INTEGER NOT NULL,"
                + "`position`                               INTEGER NOT NULL,"
                + "`name`                                   TEXT,"
                + "`description`                            TEXT,"
                + "`inSide`                                 INTEGER NOT NULL,"
                + "`strikeOutPrice` REAL NOT NULL,"
                + "`finalPrice` REAL NOT NULL,"
                + "`specialPrice` REAL NOT NULL,"
                + "`sellingPrice` REAL NOT NULL,"
                + "`orignalPrice` REAL NOT NULL,"
                + "`typeId`                            TEXT,"
                + "`metaKeyword`                     TEXT,"
                + "`bundleProductOptions`               TEXT,"
                + "`selectedItem`                       INTEGER NOT NULL,"
                + "`configurableProductOptions`         TEXT,"
                + "`itemsList`                          TEXT,"
                + "`sku`                                INTEGER NOT NULL,"
                + "`imageSmall`                         TEXT,"
                + "`imageThumbnail`                     TEXT,"
                + "`image`                              TEXT,"
                + "`taxClassId`                         INTEGER NOT NULL,"
                + "`virtualGroup`                       INTEGER NOT NULL,"
                + "`visibility`                         INTEGER NOT NULL,"
                + "`associative`                        INTEGER NOT NULL,"
                + "`catId`                              INTEGER NOT NULL,"
                + "`Qty`                                INTEGER NOT NULL,"
                + "`viewIdentifier` INTEGER NOT NULL,"
                + "`menuId`                             INTEGER NOT NULL,"
                + "`language` TEXT,"
                + "`originalTypeId` TEXT,"
                + "`sdmId`                              INTEGER NOT NULL,"
                + "`promoId`                            INTEGER NOT NULL,"
                + "`isFromLocalDb`                      INTEGER NOT NULL,"
                + "`country`                            TEXT,"
                + "`menuTempId`                         INTEGER NOT NULL,"
                + "`services`                           TEXT,"
                + "`isAddOnData`                        TEXT,"
                + "`limitedOffer`                       INTEGER NOT NULL,"
                + "`displayDay`                            TEXT,"
                + "PRIMARY KEY(`langMenuIdCatIdProductId`)"
                + ")";

        database.execSQL(CREATE_TABLE_PRODUCT_MENU);

        //TableCategoryMenu

        database.execSQL("DROP TABLE  `t_category_menu`");

        // Keyed by langMenuIdCatId, so each category occurs once per language and menu.
        String CREATE_TABLE_CATEGORY_MENU = "CREATE TABLE IF NOT EXISTS `t_category_menu` "
                + "("
                + "`langMenuId`         TEXT,"
                + "`langMenuIdCatId`    TEXT NOT NULL,"
                + "`categoryTableMenuId`  INTEGER NOT NULL,"
                + "`id`                 INTEGER NOT NULL,"
                + "`position`           INTEGER NOT NULL,"
                + "`name`               TEXT,"
                + "`menuId`             INTEGER NOT NULL,"
                + "`language`           TEXT,"
                + "`country`            TEXT,"
                + "`isHidden`           TEXT,"
                + "`isToggle`           INTEGER NOT NULL,"
                + "`categoryCode`       TEXT,"
                + "`menuTempId`         INTEGER NOT NULL,"
                + "PRIMARY KEY(`langMenuIdCatId`)"
                + ")";

        database.execSQL(CREATE_TABLE_CATEGORY_MENU);

        //TableCart

        database.execSQL("DROP TABLE  `t_cart`");

        // Already includes isDiscountItem and discount. A file rebuilt here is at version 69 and
        // never reaches addCartColumns, which would fail on these existing columns.
        String CREATE_TABLE_CART = "CREATE TABLE IF NOT EXISTS `t_cart` "
                + "("
                + "`notAvailable`           INTEGER NOT NULL,"
                + "`customization`              TEXT,"
                + "`cart_id`                    INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "`productId`                      INTEGER NOT NULL,"
                + "`langMenuIdCatIdProductId` TEXT NOT NULL,"
                + "`langMenuIdProductId`      TEXT NOT NULL,"
                + "`cartTableProductId`                   INTEGER NOT NULL,"
                + "`prodId`                             INTEGER NOT NULL,"
                + "`product_json`                 TEXT,"
                + "`quantity`                      INTEGER NOT NULL,"
                + "`orignalPrice`                    REAL NOT NULL,"
                + "`sellingPrice`                   REAL NOT NULL,"
                + "`isFromReorder`                 INTEGER NOT NULL,"
                + "`isDiscountItem`                 INTEGER NOT NULL DEFAULT 0,"
                + "`discount`                       FLOAT NOT NULL DEFAULT 0.0"
                + ")";

        database.execSQL(CREATE_TABLE_CART);

        database.execSQL("DROP TABLE  `t_address`");

        // Already includes storeId, cityId and areaId, the columns that addAddressColumns adds on
        // the version-18 path.
        String CREATE_TABLE_CARD = "CREATE TABLE IF NOT EXISTS `t_address` "
                + "("
                + "`id` TEXT NOT NULL,"
                + "`description` TEXT,"
                + "`lat` REAL NOT NULL,"
                + "`lng` REAL NOT NULL,"
                + "`flatNum` TEXT,"
                + "`buildingName` TEXT,"
                + "`floorNum` TEXT,"
                + "`streetName` TEXT,"
                + "`villaName` TEXT,"
                + "`tag` TEXT,"
                + "`savedAddressType` INTEGER NOT NULL DEFAULT 1,"
                + "`updatedAt` INTEGER NOT NULL DEFAULT 'CURRENT_TIMESTAMP',"
                + "`country` TEXT,"
                + "`addressId` TEXT,"
                + "`menuId` INTEGER NOT NULL,"
                + "`menuTempId` INTEGER NOT NULL,"
                + "`addressSubType` TEXT,"
                + "`howToReach` TEXT,"
                + "`storeId` INTEGER NOT NULL,"
                + "`cityId` INTEGER NOT NULL,"
                + "`areaId` INTEGER NOT NULL,"
                + "PRIMARY KEY(`id`)" +
                ")";

        database.execSQL(CREATE_TABLE_CARD);

        // The index name follows Room's index_<table>_<column> pattern; Room checks it during
        // validation like the columns.
        String CREATE_INDEX_TABLE_CARD = "CREATE INDEX IF NOT EXISTS `index_t_address_savedAddressType` ON `t_address`(`savedAddressType`)";

        database.execSQL(CREATE_INDEX_TABLE_CARD);

        //TableImageEtag

        database.execSQL("DROP TABLE  `t_image_etag`");

        String CREATE_TABLE_IMAGE_ETAG = "CREATE TABLE IF NOT EXISTS `t_image_etag` "
                + "("
                + "`imageName` TEXT NOT NULL,"
                + "`etag` TEXT,"
                + "`lastModified` TEXT,"
                + "`imageRefreshTime` INTEGER NOT NULL,"
                + "PRIMARY KEY(`imageName`)"
                + ")";

        database.execSQL(CREATE_TABLE_IMAGE_ETAG);

        //TablePrevOrderedProduct

        database.execSQL("DROP TABLE  `t_prev_ordered_products`");

        String CREATE_TABLE_PREV_ORDERED_PRODUCT = "CREATE TABLE IF NOT EXISTS `t_prev_ordered_products` "
                + "("
                + "`prevOrderProductId` INTEGER NOT NULL,"
                + "`id` INTEGER NOT NULL,"
                + "`updatedAt` INTEGER NOT NULL DEFAULT 'CURRENT_TIMESTAMP',"
                + "PRIMARY KEY(`id`)"
                + ")";

        database.execSQL(CREATE_TABLE_PREV_ORDERED_PRODUCT);

        //TablePendingOrders

        database.execSQL("DROP TABLE  `t_pending_orders`");

        // Pending orders are keyed by orderId, so a second row with the same orderId conflicts
        // with the first.
        String CREATE_TABLE_HOME_ENTITY = "CREATE TABLE IF NOT EXISTS `t_pending_orders` "
                + "("
                + "`orderId` TEXT NOT NULL,"
                + "`status` TEXT NOT NULL,"
                + "`updatedAt` INTEGER NOT NULL,"
                + "`orderPlaced` INTEGER NOT NULL,"
                + "`createdAt` INTEGER NOT NULL,"
                + "`orderInfo` TEXT NOT NULL,"
                + "PRIMARY KEY(`orderId`)"
                + ")";

        database.execSQL(CREATE_TABLE_HOME_ENTITY);

        //TableHome

        database.execSQL("DROP TABLE  `t_home`");

        // homeId is auto-incremented, so seeded and later home rows each get a new id.
        String CREATE_TABLE_HOME = "CREATE TABLE IF NOT EXISTS `t_home` "
                + "("
                + "`homeId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "`language` TEXT NOT NULL,"
                + "`eTag` TEXT NOT NULL,"
                + "`lastModified` TEXT,"
                + "`country` TEXT,"
                + "`langCountry` TEXT,"
                + "`menuId` INTEGER NOT NULL,"
                + "`menuTempId` INTEGER NOT NULL"
                + ")";

        database.execSQL(CREATE_TABLE_HOME);

        //TableHomeWidgets

        database.execSQL("DROP TABLE  `t_home_widgets`");

        String CREATE_TABLE_HOME_WIDGETS = "CREATE TABLE IF NOT EXISTS `t_home_widgets` "
                + "("
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "`homeId` INTEGER NOT NULL,"
                + "`sequence` INTEGER NOT NULL,"
                + "`homeWidget ` TEXT NOT NULL,"
                + "`language` TEXT NOT NULL,"
                + "`langCountry` TEXT,"
                + "`menuId` INTEGER NOT NULL,"
                + "`menuTempId` INTEGER NOT NULL,"
                + "`country` TEXT"
                + ")";

        database.execSQL(CREATE_TABLE_HOME_WIDGETS);


        //TablePickUpLocationConfig

        database.execSQL("DROP TABLE  `t_pick_up_location`");

        // Keyed by country, so the table holds at most one pick-up location row per country.
        String CREATE_TABLE_PICK_UP_LOCATION_CONFIG = "CREATE TABLE IF NOT EXISTS `t_pick_up_location` "
                + "("
                + "`id` INTEGER NOT NULL,"
                + "`etag` TEXT,"
                + "`lastModified` TEXT,"
                + "`pickupLocations` TEXT,"
                + "`country` TEXT NOT NULL,"
                + "PRIMARY KEY(`country`)"
                + ")";

        database.execSQL(CREATE_TABLE_PICK_UP_LOCATION_CONFIG);

        //TableRatingFeedback

        database.execSQL("DROP TABLE  `t_rating_feedback`");

        String CREATE_TABLE_RATING_FEEDBACK = "CREATE TABLE IF NOT EXISTS `t_rating_feedback` "
                + "("
                + "`id` TEXT NOT NULL,"
                + "`feedback` INTEGER NOT NULL,"
                + "`rating` INTEGER NOT NULL,"
                + "PRIMARY KEY(`id`)"
                + ")";

        database.execSQL(CREATE_TABLE_RATING_FEEDBACK);

        //TableConfig

        database.execSQL("DROP TABLE  `t_config`");

        // Keyed by language, so at most one config row exists per language code.
        String CREATE_TABLE_CONFIG = "CREATE TABLE IF NOT EXISTS `t_config` "
                + "("
                + "`language` TEXT NOT NULL,"
                + "`configModel` TEXT NOT NULL,"
                + "PRIMARY KEY(`language`)"
                + ")";

        database.execSQL(CREATE_TABLE_CONFIG);

        //TableMenuId

        database.execSQL("DROP TABLE  `t_menu_ids`");

        // Keyed by the menuId text, so at most one timeStamp is stored per menu id.
        String CREATE_TABLE_MENU_IDS = "CREATE TABLE IF NOT EXISTS `t_menu_ids` "
                + "("
                + "`menuId` TEXT NOT NULL,"
                + "`timeStamp` INTEGER NOT NULL,"
                + "PRIMARY KEY(`menuId`)"
                + ")";

        database.execSQL(CREATE_TABLE_MENU_IDS);

        // t_address has just been emptied; the address sync status is stored as FAILURE to match.
        AppComponent.getInstance().getPreferences().setAddressSyncStatus(Result.Status.FAILURE);

        // Migrations receive no Context, so the application instance supplies the assets. Each
        // seed has its own try, so one failing seed does not skip the others. The seed tasks are
        // only queued here and run after this method returns.
        try {
            seedConfigData(App.getInstance());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        try {
            seedHomeData();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        try {
            seedMenuData(App.getInstance());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }


    // Copies the rows into t_customization_backup, drops t_customization and renames the backup
    // into its place. customization_id is copied explicitly, so existing ids survive despite
    // AUTOINCREMENT. If any step throws, the catch leaves t_customization recreated empty, so the
    // rows are lost rather than the migration failing.
    public static void rebuildCustomizationTable(SupportSQLiteDatabase database) {

        try {
            String CREATE_BACKUP_TABLE_CUSTOMIZATION = "CREATE TABLE IF NOT EXISTS"
                    + " `t_customization_backup` "
                    + " ("
                    + "`customization_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "`isAddOnAdded` INTEGER NOT NULL,"
                    + "`customizationUiDtoV1` TEXT,"
                    + " 'customizationTableProductId' INTEGER NOT NULL"
                    + ") ";

            database.execSQL(CREATE_BACKUP_TABLE_CUSTOMIZATION);

            String INSERT_BACKUP_TABLE_CUSTOMIZATION = "INSERT INTO "
                    + " `t_customization_backup` "
                    + "("
                    + "`customization_id`,"
                    + "`isAddOnAdded`,"
                    + "`customizationUiDtoV1`,"
                    + "`customizationTableProductId` "
                    + ") "
                    + "SELECT "
                    + "`customization_id`,"
                    + "`isAddOnAdded`,"
                    + "`customizationUiDtoV1`,"
                    + "`customizationTableProductId`"
                    + " FROM "
                    + "`t_customization` " + " ";

            database.execSQL(INSERT_BACKUP_TABLE_CUSTOMIZATION);

            String DELETE_WIDGET_TABLE = "DROP TABLE "
                    + " IF EXISTS "
                    + "`t_customization` ";

            database.execSQL(DELETE_WIDGET_TABLE);

            String RENAME_BACKUP_TABLE = "ALTER TABLE "
                    + "`t_customization_backup` "
                    + "RENAME TO"
                    + " `t_customization`";

            database.execSQL(RENAME_BACKUP_TABLE);
        } catch (Exception e) {
            // Fallback: a partial copy is discarded. IF EXISTS keeps this working whether or not
            // the drop above already ran.
            database.execSQL("DROP TABLE  IF EXISTS `t_customization`");

            String CREATE_TABLE_CUSTOMIZATION = "CREATE TABLE IF NOT EXISTS `t_customization` "
                    + "("
                    + "`customizationTableProductId` INTEGER NOT NULL,"
                    + "`customization_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "`isAddOnAdded` INTEGER NOT NULL,"
                    + "`customizationUiDtoV1` TEXT"
                    + ")";

            database.execSQL(CREATE_TABLE_CUSTOMIZATION);
        }
    }


    // Same copy, drop and rename sequence as rebuildCustomizationTable, through t_fav_backup,
    // preserving id, createdAt, productsV1 and the product id. Any exception leaves t_fav_products
    // empty instead.
    public static void rebuildFavProductsTable(SupportSQLiteDatabase database) {
        try {
            String CREATE_BACKUP_TABLE_FAV_PRODUCTS = "CREATE TABLE IF NOT EXISTS"
                    + " `t_fav_backup` "
                    + " ("
                    + "`id` INTEGER PRIMARY KEY NOT NULL,"
                    + "`createdAt` INTEGER NOT NULL DEFAULT 'CURRENT_TIMESTAMP',"
                    + "`productsV1` TEXT,"
                    + " 'favoriteProductTableProductId' INTEGER NOT NULL"
                    + ") ";

            database.execSQL(CREATE_BACKUP_TABLE_FAV_PRODUCTS);


            String INSERT_BACKUP_TABLE_FAV_PRODUCTS = "INSERT INTO "
                    + " `t_fav_backup` "
                    + "("
                    + "`id`,"
                    + "`createdAt`,"
                    + "`productsV1`,"
                    + "`favoriteProductTableProductId` "
                    + ") "
                    + "SELECT "
                    + "`id`,"
                    + "`createdAt`,"
                    + "`productsV1`,"
                    + "`favoriteProductTableProductId`"
                    + " FROM "
                    + "`t_fav_products` " + " ";

            database.execSQL(INSERT_BACKUP_TABLE_FAV_PRODUCTS);

            String DELETE_WIDGET_TABLE = "DROP TABLE "
                    + " IF EXISTS "
                    + "`t_fav_products` ";

            database.execSQL(DELETE_WIDGET_TABLE);

            String RENAME_BACKUP_TABLE = "ALTER TABLE "
                    + "`t_fav_backup` "
                    + "RENAME TO"
                    + " `t_fav_products`";

            database.execSQL(RENAME_BACKUP_TABLE);
        } catch (Exception e) {
            // Fallback: favorites are recreated empty with the same columns and primary key as the
            // copied table.
            database.execSQL("DROP TABLE  IF EXISTS `t_fav_products`");

            String CREATE_TABLE_FAV_PRODUCT = "CREATE TABLE IF NOT EXISTS `t_fav_products` "
                    + "("
                    + "`favoriteProductTableProductId`  INTEGER NOT NULL,"
                    + "`id`                             INTEGER NOT NULL,"
                    + "`createdAt`                      INTEGER NOT NULL DEFAULT 'CURRENT_TIMESTAMP',"
                    + "`productsV1` TEXT,"
                    + "PRIMARY KEY(`id`)"
                    + ")";

            database.execSQL(CREATE_TABLE_FAV_PRODUCT);
        }
    }

    // Single entry point used by migrations 7 to 17; isOldDb decides whether favorites and
    // customizations are copied or reset.
    public static void migrateTables(@NonNull SupportSQLiteDatabase database, boolean isOldDb) {
        recreateTables(database, isOldDb);
    }

    // Used only by MIGRATION_18_69; it adds the address columns and changes no rows.
    public static void migrateAddress(@NonNull SupportSQLiteDatabase database) {
        addAddressColumns(database);
    }

    // Used by migrations 18 and 19 to add the cart discount columns.
    public static void migrateCart(@NonNull SupportSQLiteDatabase database) {
        addCartColumns(database);

    }

    // Another Room-generated accessor, bound to this database like the ones above.
    public abstract MenuDao menuDao();
}
