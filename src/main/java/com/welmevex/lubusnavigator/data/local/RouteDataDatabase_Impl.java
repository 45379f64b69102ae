/*
 * Builds and opens the SQLite store behind RouteDataDatabase through Room's open helper.
 * createAllTables lays out five tables linked by cascading foreign keys, and onOpen turns
 * foreign-key enforcement on for each connection. onValidateSchema compares the live tables with
 * the descriptions built by the column, columns and table helpers. The TABLES array is shared by
 * dropping, clearing and the invalidation tracker, so a new table must be added there as well as
 * to createAllTables and the validation list. The DAO is created lazily once and is handed the
 * database itself.
 */
package com.welmevex.lubusnavigator.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room's processor generates, which this build does not run. The
 * tables, keys, indices and foreign keys follow the entities; RouteDataDao_Impl runs on them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RouteDataDatabase_Impl extends RouteDataDatabase {
  // Cached DAO. It is volatile so that the unlocked read in routeDataDao sees a fully built
  // instance published by another thread.
  private volatile RouteDataDao _routeDataDao;

  // Every user table, parents before children. dropAllTables, clearAllTables and the invalidation
  // tracker all iterate this array, so a table missing here is neither dropped, cleared nor
  // observed.
  private static final String[] TABLES = {"route_lines", "route_variants", "route_geometry_points", "route_stops", "route_data_metadata"};

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1 with no migrations of its own. The first of the two strings passed after
    // the delegate must equal the value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `route_lines` (`number` TEXT NOT NULL, `transportType` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`number`))");
        // Deleting a line cascades to its variants, and from there to their geometry points and
        // stops. Each child column gets its own index, which the table() helper also expects
        // during validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `route_variants` (`routeKey` TEXT NOT NULL, `lineNumber` TEXT NOT NULL, `destination` TEXT NOT NULL, `type` TEXT NOT NULL, `technicalDirection` TEXT NOT NULL, `vehicleCount` INTEGER, PRIMARY KEY(`routeKey`), FOREIGN KEY(`lineNumber`) REFERENCES `route_lines`(`number`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_route_variants_lineNumber` ON `route_variants` (`lineNumber`)");
        // The composite key (routeKey, pointIndex) allows one row per position along a variant, so
        // inserting the same pair twice violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `route_geometry_points` (`routeKey` TEXT NOT NULL, `pointIndex` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, PRIMARY KEY(`routeKey`, `pointIndex`), FOREIGN KEY(`routeKey`) REFERENCES `route_variants`(`routeKey`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_route_geometry_points_routeKey` ON `route_geometry_points` (`routeKey`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `route_stops` (`routeKey` TEXT NOT NULL, `stopId` TEXT NOT NULL, `number` TEXT, `name` TEXT NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `routePointIndex` INTEGER NOT NULL, PRIMARY KEY(`routeKey`, `stopId`), FOREIGN KEY(`routeKey`) REFERENCES `route_variants`(`routeKey`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_route_stops_routeKey` ON `route_stops` (`routeKey`)");
        // No foreign key and no index here, matching the null parent passed for this table in
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `route_data_metadata` (`id` INTEGER NOT NULL, `lastUpdatedMillis` INTEGER NOT NULL, `lineCount` INTEGER NOT NULL, `variantCount` INTEGER NOT NULL, `routeCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string must stay equal to the first hash passed to RoomOpenHelper below, or
        // Room rejects the file on open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f1d3b7c2a9e4f60b5d7c3e1a2f4b6d8')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops run in TABLES order. Afterwards every registered callback is told that the data
        // was discarded.
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // mCallbacks is read once into a local so that the loop uses one list. Null means no
        // callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeps the opened connection for the base class. The steps then run in this order so that
        // foreign keys are enforced and the tracker is attached before any user callback sees the
        // database.
        mDatabase = db;
        // The entities declare foreign keys, so SQLite must enforce them on every connection.
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Room's standard pre-migration step. None of the tables created above is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Expected shape of every table, with the same names, types, nullability and key positions
        // as the CREATE statements above. Editing one without the other makes validation fail on
        // the next open.
        final TableInfo[] _expected = {
            table("route_lines", columns(
                column("number", "TEXT", true, 1), column("transportType", "TEXT", true, 0),
                column("description", "TEXT", false, 0)), null, null),
            table("route_variants", columns(
                column("routeKey", "TEXT", true, 1), column("lineNumber", "TEXT", true, 0),
                column("destination", "TEXT", true, 0), column("type", "TEXT", true, 0),
                column("technicalDirection", "TEXT", true, 0), column("vehicleCount", "INTEGER", false, 0)),
                "route_lines", "lineNumber"),
            table("route_geometry_points", columns(
                column("routeKey", "TEXT", true, 1), column("pointIndex", "INTEGER", true, 2),
                column("longitude", "REAL", true, 0), column("latitude", "REAL", true, 0)),
                "route_variants", "routeKey"),
            table("route_stops", columns(
                column("routeKey", "TEXT", true, 1), column("stopId", "TEXT", true, 2),
                column("number", "TEXT", false, 0), column("name", "TEXT", true, 0),
                column("longitude", "REAL", true, 0), column("latitude", "REAL", true, 0),
                column("routePointIndex", "INTEGER", true, 0)),
                "route_variants", "routeKey"),
            table("route_data_metadata", columns(
                column("id", "INTEGER", true, 1), column("lastUpdatedMillis", "INTEGER", true, 0),
                column("lineCount", "INTEGER", true, 0), column("variantCount", "INTEGER", true, 0),
                column("routeCount", "INTEGER", true, 0)), null, null)
        };
        // Tables are checked in declaration order, and the first mismatch ends the loop.
        // TableInfo.read describes the table as SQLite reports it, and the comparison covers
        // columns, foreign keys and indices.
        for (TableInfo _info : _expected) {
          final TableInfo _existing = TableInfo.read(db, _info.name);
          if (!_info.equals(_existing)) {
            // The message carries both descriptions, so the differing column, key or index can be
            // read off the failure.
            return new RoomOpenHelper.ValidationResult(false, _info.name + "(com.welmevex.lubusnavigator.data.local).\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
          }
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8f1d3b7c2a9e4f60b5d7c3e1a2f4b6d8", "2c6a0e8f4b1d9c7a5e3f1b0d8c6a4e2f");
    // The database file name and the factory come from the builder's configuration. This callback
    // wires the delegate above into whatever helper the factory creates.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // primaryKeyPosition is 0 for a column outside the key, and 1 or 2 for its place in a composite
  // key. For example, route_stops gives routeKey 1 and stopId 2, matching PRIMARY KEY(routeKey,
  // stopId). No default value is expected.
  private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
    return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
  }

  // Keyed by column name, as TableInfo stores its columns, so a repeated name keeps only the last
  // column.
  private static HashMap<String, TableInfo.Column> columns(TableInfo.Column... columns) {
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
    for (TableInfo.Column _column : columns) {
      _columns.put(_column.name, _column);
    }
    return _columns;
  }

  /**
   * A table with at most one foreign key, from childColumn to its parent's primary key, cascading
   * deletes, and the index on childColumn that goes with it.
   */
  private static TableInfo table(String name, HashMap<String, TableInfo.Column> columns, String parentTable,
      String childColumn) {
    // Both sets stay empty when parentTable is null, which is how route_lines and
    // route_data_metadata are described.
    final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(1);
    final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(1);
    if (parentTable != null) {
      // The parent column is inferred from the parent's name: route_lines is keyed by number, and
      // any other parent is taken as keyed by routeKey.
      final String _parentColumn = parentTable.equals("route_lines") ? "number" : "routeKey";
      // The arguments are parent table, on-delete, on-update, then child and parent columns. This
      // reads as ON DELETE CASCADE ON UPDATE NO ACTION, as in the SQL.
      _foreignKeys.add(new TableInfo.ForeignKey(parentTable, "CASCADE", "NO ACTION", Arrays.asList(childColumn), Arrays.asList(_parentColumn)));
      // A non-unique ascending index named as in createAllTables. For route_stops and routeKey
      // this gives index_route_stops_routeKey.
      _indices.add(new TableInfo.Index("index_" + name + "_" + childColumn, false, Arrays.asList(childColumn), Arrays.asList("ASC")));
    }
    return new TableInfo(name, columns, _foreignKeys, _indices);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so invalidation is tracked directly on the five
    // TABLES names.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign keys are checked at commit instead of per statement, so the order of the deletes
      // cannot trip a constraint partway through.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it committed or rolled back. A full WAL
      // checkpoint moves the changes into the main file. VACUUM, which SQLite refuses inside a
      // transaction, runs only when no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks, when the database is built, that every converter class listed for the DAO was
    // supplied. The list comes from RouteDataDao_Impl.
    _typeConvertersMap.put(RouteDataDao.class, RouteDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Version 1 has no auto-migrations, so both the spec set and the migration list are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public RouteDataDao routeDataDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from each creating one.
    if (_routeDataDao != null) {
      return _routeDataDao;
    } else {
      synchronized (this) {
        if (_routeDataDao == null) {
          _routeDataDao = new RouteDataDao_Impl(this);
        }
        return _routeDataDao;
      }
    }
  }
}
