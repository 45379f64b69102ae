/*
 * Stores and reads back route data (lines, route variants, ordered geometry points, stops and one
 * metadata row) in a Room SQLite database, with every operation exposed as a suspend-style call
 * that takes a Continuation. Each write goes through that table's insertion adapter, and each
 * delete through that table's reusable DELETE statement. Every such single-table write or delete
 * runs in its own transaction on Room's write path. Reads acquire a pooled query, bind any key
 * argument on the calling thread, and map cursor rows into entity objects on Room's query path.
 * replaceAll and clearAll instead run the interface's own default bodies inside one
 * withTransaction block, so the single-table calls made there commit or roll back as one unit.
 */
package com.welmevex.lubusnavigator.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RouteDataDao_Impl implements RouteDataDao {
  // The one database that every adapter, shared statement and query in this class is bound to; it
  // also supplies the beginTransaction, setTransactionSuccessful and endTransaction calls used
  // around each write.
  private final RoomDatabase db;

  // One insertion adapter per table: each supplies its INSERT text once and binds an entity's
  // getters to the placeholders in the same column order as the statement.
  private final EntityInsertionAdapter<RouteLineEntity> __insertionAdapterOfRouteLineEntity;

  private final EntityInsertionAdapter<RouteVariantEntity> __insertionAdapterOfRouteVariantEntity;

  private final EntityInsertionAdapter<RouteGeometryPointEntity> __insertionAdapterOfRouteGeometryPointEntity;

  private final EntityInsertionAdapter<RouteStopEntity> __insertionAdapterOfRouteStopEntity;

  private final EntityInsertionAdapter<RouteDataMetadataEntity> __insertionAdapterOfRouteDataMetadataEntity;

  // One shared DELETE statement per table. A caller must acquire it before use and release it
  // afterwards, so the compiled statement can be handed to the next call instead of being rebuilt.
  private final SharedSQLiteStatement __preparedStmtOfClearLines;

  private final SharedSQLiteStatement __preparedStmtOfClearVariants;

  private final SharedSQLiteStatement __preparedStmtOfClearGeometry;

  private final SharedSQLiteStatement __preparedStmtOfClearStops;

  private final SharedSQLiteStatement __preparedStmtOfClearMetadata;

  // Only the SQL text and binding logic are defined here; nothing is written or read until one of
  // the DAO methods runs.
  public RouteDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfRouteLineEntity = new EntityInsertionAdapter<RouteLineEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means that a new row conflicting with an existing row on a primary key or
        // unique constraint deletes the old row and inserts the new one. Re-inserting an entity
        // with the same key therefore overwrites it instead of failing the whole batch.
        return "INSERT OR REPLACE INTO `route_lines` (`number`,`transportType`,`description`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RouteLineEntity entity) {
        // Each nullable string getter is checked first: null is written as SQL NULL through
        // bindNull, because Android statements reject a null passed to bindString.
        if (entity.getNumber() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getNumber());
        }
        if (entity.getTransportType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTransportType());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescription());
        }
      }
    };
    this.__insertionAdapterOfRouteVariantEntity = new EntityInsertionAdapter<RouteVariantEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `route_variants` (`routeKey`,`lineNumber`,`destination`,`type`,`technicalDirection`,`vehicleCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RouteVariantEntity entity) {
        if (entity.getRouteKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRouteKey());
        }
        if (entity.getLineNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLineNumber());
        }
        if (entity.getDestination() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDestination());
        }
        if (entity.getType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getType());
        }
        if (entity.getTechnicalDirection() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTechnicalDirection());
        }
        // vehicleCount is a boxed Integer, so it may be null and is then stored as NULL; otherwise
        // it is unboxed and widened for bindLong, so a count of 12 binds as 12L.
        if (entity.getVehicleCount() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getVehicleCount());
        }
      }
    };
    this.__insertionAdapterOfRouteGeometryPointEntity = new EntityInsertionAdapter<RouteGeometryPointEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `route_geometry_points` (`routeKey`,`pointIndex`,`longitude`,`latitude`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RouteGeometryPointEntity entity) {
        if (entity.getRouteKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRouteKey());
        }
        // pointIndex, longitude and latitude come from primitive getters, so they are bound
        // directly with no null check and cannot be stored as NULL through this adapter.
        statement.bindLong(2, entity.getPointIndex());
        statement.bindDouble(3, entity.getLongitude());
        statement.bindDouble(4, entity.getLatitude());
      }
    };
    this.__insertionAdapterOfRouteStopEntity = new EntityInsertionAdapter<RouteStopEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `route_stops` (`routeKey`,`stopId`,`number`,`name`,`longitude`,`latitude`,`routePointIndex`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RouteStopEntity entity) {
        if (entity.getRouteKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRouteKey());
        }
        if (entity.getStopId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStopId());
        }
        if (entity.getNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNumber());
        }
        if (entity.getName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getName());
        }
        // The stop coordinates and routePointIndex are primitives bound directly; routePointIndex
        // is the column that getStops later sorts on.
        statement.bindDouble(5, entity.getLongitude());
        statement.bindDouble(6, entity.getLatitude());
        statement.bindLong(7, entity.getRoutePointIndex());
      }
    };
    this.__insertionAdapterOfRouteDataMetadataEntity = new EntityInsertionAdapter<RouteDataMetadataEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `route_data_metadata` (`id`,`lastUpdatedMillis`,`lineCount`,`variantCount`,`routeCount`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RouteDataMetadataEntity entity) {
        // All five metadata fields are primitives bound without null checks. The id bound here
        // must be 1 for getMetadata to find the row again, because that query filters on id = 1.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLastUpdatedMillis());
        statement.bindLong(3, entity.getLineCount());
        statement.bindLong(4, entity.getVariantCount());
        statement.bindLong(5, entity.getRouteCount());
      }
    };
    // Each of the five DELETE statements has no WHERE clause, so it empties its whole table and
    // leaves the other tables untouched.
    this.__preparedStmtOfClearLines = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM route_lines";
        return _query;
      }
    };
    this.__preparedStmtOfClearVariants = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM route_variants";
        return _query;
      }
    };
    this.__preparedStmtOfClearGeometry = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM route_geometry_points";
        return _query;
      }
    };
    this.__preparedStmtOfClearStops = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM route_stops";
        return _query;
      }
    };
    this.__preparedStmtOfClearMetadata = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM route_data_metadata";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If any row throws, endTransaction runs without
  // setTransactionSuccessful having been called, so none of that list's rows are kept. An empty
  // list opens and commits a transaction that writes nothing.
  @Override
  public Object insertLines(final List<RouteLineEntity> lines,
      final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable on its transaction executor instead of the query
    // executor, which serialises it with the other writes.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfRouteLineEntity.insert(lines);
          // setTransactionSuccessful must come after the insert and before endTransaction. The
          // finally block commits only if this line was reached and rolls back otherwise.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same single-transaction pattern for variants. Two variants in one list that conflict on a key
  // leave only the later one, because OR REPLACE overwrites the first within the same transaction.
  @Override
  public Object insertVariants(final List<RouteVariantEntity> variants,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfRouteVariantEntity.insert(variants);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same pattern for geometry points. The order of the list does not affect reads, because
  // getGeometry sorts by pointIndex.
  @Override
  public Object insertGeometry(final List<RouteGeometryPointEntity> points,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfRouteGeometryPointEntity.insert(points);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same pattern for stops. Their read order comes from routePointIndex, not from the order in
  // which they were inserted.
  @Override
  public Object insertStops(final List<RouteStopEntity> stops,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfRouteStopEntity.insert(stops);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Takes a single entity rather than a list and uses the adapter's single-entity insert, still
  // inside its own transaction.
  @Override
  public Object insertMetadata(final RouteDataMetadataEntity metadata,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfRouteDataMetadataEntity.insert(metadata);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the interface's default replaceAll body with this object as the DAO, all inside one
  // withTransaction block. The transactions opened by the per-table calls inside it nest within
  // this outer one, so an exception at any later step rolls back the steps already done.
  @Override
  public Object replaceAll(final List<RouteLineEntity> lines, final List<RouteVariantEntity> variants,
      final List<RouteGeometryPointEntity> geometry, final List<RouteStopEntity> stops,
      final RouteDataMetadataEntity metadata, final Continuation<? super Unit> $completion) {
    // The lambda receives the continuation of the transaction's coroutine. That continuation is
    // what gets passed on as __cont, so the body runs inside the transaction rather than on the
    // outer caller's continuation.
    return RoomDatabaseKt.withTransaction(db, (__cont) -> RouteDataDao.DefaultImpls.replaceAll(RouteDataDao_Impl.this, lines, variants, geometry, stops, metadata, __cont), $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    // Same wrapping for clearAll: whatever single-table clears the default body performs share
    // this one transaction and commit together.
    return RoomDatabaseKt.withTransaction(db, (__cont) -> RouteDataDao.DefaultImpls.clearAll(RouteDataDao_Impl.this, __cont), $completion);
  }

  // Empties route_lines in its own write transaction, reusing the shared DELETE statement instead
  // of compiling a new one.
  @Override
  public Object clearLines(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outermost finally.
        // This returns it for reuse even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLines.acquire();
        try {
          db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed, but that count is discarded.
            // The call completes with Unit either way, including on an already empty table.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearLines.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties route_variants using the same acquire, transaction and release order as clearLines.
  @Override
  public Object clearVariants(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearVariants.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearVariants.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties route_geometry_points using the same acquire, transaction and release order as
  // clearLines.
  @Override
  public Object clearGeometry(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearGeometry.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearGeometry.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties route_stops using the same acquire, transaction and release order as clearLines.
  @Override
  public Object clearStops(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearStops.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearStops.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties route_data_metadata, after which getMetadata returns null until a new row with id 1 is
  // inserted.
  @Override
  public Object clearMetadata(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMetadata.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMetadata.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns every line, with numbers that start with a digit sorted first and in numeric order
  // rather than text order.
  @Override
  public Object getLines(final Continuation<? super List<RouteLineEntity>> $completion) {
    // GLOB '[0-9]*' matches text whose first character is a digit, and CAST takes its leading
    // integer. Any other value, NULL included, gets the key 999999, and the raw text then breaks
    // ties. Example: "10", "3", "N1", "12A" get keys 10, 3, 999999, 12 and come out as 3, 10, 12A,
    // N1.
    final String _sql = "\n"
            + "        SELECT * FROM route_lines\n"
            + "        ORDER BY\n"
            + "            CASE WHEN number GLOB '[0-9]*' THEN CAST(number AS INTEGER) ELSE 999999 END,\n"
            + "            number\n"
            + "        ";
    // Takes a pooled query object with zero arguments. It is released in the finally block below,
    // after the cursor closes, and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the read runs on Room's query executor without a wrapping transaction.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<RouteLineEntity>>() {
      @Override
      @NonNull
      public List<RouteLineEntity> call() throws Exception {
        // The false flag reads the cursor directly rather than first copying its rows into memory.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if a mapped column is missing, so a schema mismatch fails here instead of
          // producing wrong data.
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "transportType");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          // The list is presized to the cursor's row count; an empty table yields an empty list,
          // never null.
          final List<RouteLineEntity> _result = new ArrayList<RouteLineEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RouteLineEntity _item;
            final String _tmpNumber;
            // A SQL NULL becomes a Java null instead of being read through getString.
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpTransportType;
            if (_cursor.isNull(_cursorIndexOfTransportType)) {
              _tmpTransportType = null;
            } else {
              _tmpTransportType = _cursor.getString(_cursorIndexOfTransportType);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item = new RouteLineEntity(_tmpNumber,_tmpTransportType,_tmpDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, on every path, including an
          // exception thrown during mapping.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns one line's variants sorted by destination, then type, then technicalDirection. A null
  // lineNumber binds NULL, and because "= NULL" is never true in SQL, the result is then an empty
  // list.
  @Override
  public Object getVariants(final String lineNumber,
      final Continuation<? super List<RouteVariantEntity>> $completion) {
    final String _sql = "SELECT * FROM route_variants WHERE lineNumber = ? ORDER BY destination, type, technicalDirection";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholders are 1-based, so the only argument binds at index 1.
    int _argIndex = 1;
    if (lineNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lineNumber);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<RouteVariantEntity>>() {
      @Override
      @NonNull
      public List<RouteVariantEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRouteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "routeKey");
          final int _cursorIndexOfLineNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lineNumber");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTechnicalDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "technicalDirection");
          final int _cursorIndexOfVehicleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCount");
          final List<RouteVariantEntity> _result = new ArrayList<RouteVariantEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RouteVariantEntity _item;
            final String _tmpRouteKey;
            if (_cursor.isNull(_cursorIndexOfRouteKey)) {
              _tmpRouteKey = null;
            } else {
              _tmpRouteKey = _cursor.getString(_cursorIndexOfRouteKey);
            }
            final String _tmpLineNumber;
            if (_cursor.isNull(_cursorIndexOfLineNumber)) {
              _tmpLineNumber = null;
            } else {
              _tmpLineNumber = _cursor.getString(_cursorIndexOfLineNumber);
            }
            final String _tmpDestination;
            if (_cursor.isNull(_cursorIndexOfDestination)) {
              _tmpDestination = null;
            } else {
              _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpTechnicalDirection;
            if (_cursor.isNull(_cursorIndexOfTechnicalDirection)) {
              _tmpTechnicalDirection = null;
            } else {
              _tmpTechnicalDirection = _cursor.getString(_cursorIndexOfTechnicalDirection);
            }
            // vehicleCount is read into a boxed Integer, so a NULL column stays null instead of
            // turning into 0.
            final Integer _tmpVehicleCount;
            if (_cursor.isNull(_cursorIndexOfVehicleCount)) {
              _tmpVehicleCount = null;
            } else {
              _tmpVehicleCount = _cursor.getInt(_cursorIndexOfVehicleCount);
            }
            _item = new RouteVariantEntity(_tmpRouteKey,_tmpLineNumber,_tmpDestination,_tmpType,_tmpTechnicalDirection,_tmpVehicleCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up one variant by key. LIMIT 1 together with moveToFirst means at most one row is read.
  // No match, including a null routeKey, returns null rather than throwing.
  @Override
  public Object getVariant(final String routeKey,
      final Continuation<? super RouteVariantEntity> $completion) {
    final String _sql = "SELECT * FROM route_variants WHERE routeKey = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (routeKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, routeKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<RouteVariantEntity>() {
      @Override
      @Nullable
      public RouteVariantEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRouteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "routeKey");
          final int _cursorIndexOfLineNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lineNumber");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTechnicalDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "technicalDirection");
          final int _cursorIndexOfVehicleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleCount");
          final RouteVariantEntity _result;
          // moveToFirst returns false on an empty cursor, which sends the method to the null
          // branch.
          if (_cursor.moveToFirst()) {
            final String _tmpRouteKey;
            if (_cursor.isNull(_cursorIndexOfRouteKey)) {
              _tmpRouteKey = null;
            } else {
              _tmpRouteKey = _cursor.getString(_cursorIndexOfRouteKey);
            }
            final String _tmpLineNumber;
            if (_cursor.isNull(_cursorIndexOfLineNumber)) {
              _tmpLineNumber = null;
            } else {
              _tmpLineNumber = _cursor.getString(_cursorIndexOfLineNumber);
            }
            final String _tmpDestination;
            if (_cursor.isNull(_cursorIndexOfDestination)) {
              _tmpDestination = null;
            } else {
              _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpTechnicalDirection;
            if (_cursor.isNull(_cursorIndexOfTechnicalDirection)) {
              _tmpTechnicalDirection = null;
            } else {
              _tmpTechnicalDirection = _cursor.getString(_cursorIndexOfTechnicalDirection);
            }
            final Integer _tmpVehicleCount;
            if (_cursor.isNull(_cursorIndexOfVehicleCount)) {
              _tmpVehicleCount = null;
            } else {
              _tmpVehicleCount = _cursor.getInt(_cursorIndexOfVehicleCount);
            }
            _result = new RouteVariantEntity(_tmpRouteKey,_tmpLineNumber,_tmpDestination,_tmpType,_tmpTechnicalDirection,_tmpVehicleCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a route's points in ascending pointIndex order, so callers get them in path order
  // whatever order they were inserted in. A null or unknown key gives an empty list.
  @Override
  public Object getGeometry(final String routeKey,
      final Continuation<? super List<RouteGeometryPointEntity>> $completion) {
    final String _sql = "SELECT * FROM route_geometry_points WHERE routeKey = ? ORDER BY pointIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (routeKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, routeKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<RouteGeometryPointEntity>>() {
      @Override
      @NonNull
      public List<RouteGeometryPointEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRouteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "routeKey");
          final int _cursorIndexOfPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pointIndex");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final List<RouteGeometryPointEntity> _result = new ArrayList<RouteGeometryPointEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RouteGeometryPointEntity _item;
            final String _tmpRouteKey;
            if (_cursor.isNull(_cursorIndexOfRouteKey)) {
              _tmpRouteKey = null;
            } else {
              _tmpRouteKey = _cursor.getString(_cursorIndexOfRouteKey);
            }
            // pointIndex and the coordinates are primitives and are read with no isNull check,
            // matching the way the insert adapter binds them.
            final int _tmpPointIndex;
            _tmpPointIndex = _cursor.getInt(_cursorIndexOfPointIndex);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item = new RouteGeometryPointEntity(_tmpRouteKey,_tmpPointIndex,_tmpLongitude,_tmpLatitude);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a route's stops sorted by routePointIndex ascending. A null or unknown key gives an
  // empty list.
  @Override
  public Object getStops(final String routeKey, final Continuation<? super List<RouteStopEntity>> $completion) {
    final String _sql = "SELECT * FROM route_stops WHERE routeKey = ? ORDER BY routePointIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (routeKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, routeKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<RouteStopEntity>>() {
      @Override
      @NonNull
      public List<RouteStopEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfRouteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "routeKey");
          final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfRoutePointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "routePointIndex");
          final List<RouteStopEntity> _result = new ArrayList<RouteStopEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RouteStopEntity _item;
            final String _tmpRouteKey;
            if (_cursor.isNull(_cursorIndexOfRouteKey)) {
              _tmpRouteKey = null;
            } else {
              _tmpRouteKey = _cursor.getString(_cursorIndexOfRouteKey);
            }
            final String _tmpStopId;
            if (_cursor.isNull(_cursorIndexOfStopId)) {
              _tmpStopId = null;
            } else {
              _tmpStopId = _cursor.getString(_cursorIndexOfStopId);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final int _tmpRoutePointIndex;
            _tmpRoutePointIndex = _cursor.getInt(_cursorIndexOfRoutePointIndex);
            _item = new RouteStopEntity(_tmpRouteKey,_tmpStopId,_tmpNumber,_tmpName,_tmpLongitude,_tmpLatitude,_tmpRoutePointIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads only the metadata row whose id is 1; rows with any other id are never returned. An empty
  // table returns null.
  @Override
  public Object getMetadata(final Continuation<? super RouteDataMetadataEntity> $completion) {
    final String _sql = "SELECT * FROM route_data_metadata WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<RouteDataMetadataEntity>() {
      @Override
      @Nullable
      public RouteDataMetadataEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLastUpdatedMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedMillis");
          final int _cursorIndexOfLineCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lineCount");
          final int _cursorIndexOfVariantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "variantCount");
          final int _cursorIndexOfRouteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "routeCount");
          final RouteDataMetadataEntity _result;
          // All five columns map to primitives, so they are read with no NULL checks.
          // lastUpdatedMillis is the only one read as a long, while the counts are read as ints.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpLastUpdatedMillis;
            _tmpLastUpdatedMillis = _cursor.getLong(_cursorIndexOfLastUpdatedMillis);
            final int _tmpLineCount;
            _tmpLineCount = _cursor.getInt(_cursorIndexOfLineCount);
            final int _tmpVariantCount;
            _tmpVariantCount = _cursor.getInt(_cursorIndexOfVariantCount);
            final int _tmpRouteCount;
            _tmpRouteCount = _cursor.getInt(_cursorIndexOfRouteCount);
            _result = new RouteDataMetadataEntity(_tmpId,_tmpLastUpdatedMillis,_tmpLineCount,_tmpVariantCount,_tmpRouteCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list: every column in this DAO binds and reads directly as a string, integer
  // or double, so no type converter classes are required.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
