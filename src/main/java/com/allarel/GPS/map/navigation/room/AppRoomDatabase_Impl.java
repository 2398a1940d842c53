/*
 * Backs AppRoomDatabase with schema version 4 of three tables: Location, Tracking and clock.
 * createOpenHelper gives Room an open helper whose delegate creates, drops and validates those
 * tables, stores the open database and runs the registered callbacks. createInvalidationTracker
 * watches the same three tables. clearAllTables empties them, and getDao lazily builds one
 * TrackingDaoImpl per database.
 */
package com.allarel.GPS.map.navigation.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.AppDao;
import app.database.TrackingDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppRoomDatabase_Impl extends AppRoomDatabase
{
	/**
	 * Created on the first getDao call; volatile for the unlocked read there.
	 */
	public volatile AppDao appDao;
	
	@Override
	public InvalidationTracker createInvalidationTracker() {
		
		HashMap < String , String > _shadowTablesMap = new HashMap < > ( 0 );
		HashMap < String , Set < String > > _viewTables   = new HashMap < > ( 0 );
		// No shadow tables or views are tracked, so both maps are empty; only changes to the three
		// named tables are reported.
		return new InvalidationTracker ( this , _shadowTablesMap , _viewTables , "Location" , "Tracking" , "clock" );
	}
	
	@Override
	public SupportSQLiteOpenHelper createOpenHelper( DatabaseConfiguration config ) {
		
		// Delegate version 4 is the schema version that migration3To4 leads to.
		SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper ( config , new RoomOpenHelper.Delegate ( 4 ) {
			
			@Override
			public void createAllTables( SupportSQLiteDatabase _db ) {
				
				// Each table gets an AUTOINCREMENT integer key and NOT NULL on every other column,
				// which onValidateSchema checks column by column.
				_db.execSQL ( "CREATE TABLE IF NOT EXISTS `Location` (`locationId` " +
				              "INTEGER PRIMARY KEY AUTOINCREMENT, `locationName` " +
				              "TEXT NOT NULL, `locationDate` TEXT NOT NULL, `locationTime` TEXT NOT NULL, `locationLat` REAL NOT NULL, `locationLon` REAL NOT NULL)" );
				_db.execSQL ( "CREATE TABLE IF NOT EXISTS `Tracking` (`trackingId` " +
				              "INTEGER PRIMARY KEY AUTOINCREMENT, `locationName` " +
				              "TEXT NOT NULL, `locationDate` TEXT NOT NULL, `locationLat` REAL NOT NULL, `locationLon` REAL NOT NULL, " +
				              "`distanceCovered` REAL NOT NULL, `maxSpeed` INTEGER NOT NULL, " +
				              "`averageSpeed` INTEGER NOT NULL, `duration` TEXT NOT NULL)" );
				_db.execSQL ( "CREATE TABLE IF NOT EXISTS `clock` (`id` " +
				              "INTEGER PRIMARY KEY AUTOINCREMENT, " + "`timeZone` TEXT NOT NULL, `isChecked` INTEGER NOT NULL)" );
				// The master table's single row, id 42, stores the identity string; the same
				// string is passed to RoomOpenHelper below, and Room compares the two when it
				// opens an existing file.
				_db.execSQL ( "CREATE TABLE IF NOT EXISTS room_master_table " +
				              "(id INTEGER PRIMARY KEY," + "identity_hash TEXT)" );
				_db.execSQL ( "INSERT OR REPLACE INTO room_master_table (id,identity_hash) " +
				              "VALUES(42, 'e7e12b7a7c3a11344e1b60dcbe9f5f59')" );
			}
			
			@Override
			public void dropAllTables( SupportSQLiteDatabase _db ) {
				
				// Runs during destructive migration; once the tables are gone, each registered
				// callback hears onDestructiveMigration.
				_db.execSQL ( "DROP TABLE IF EXISTS `Location`" );
				_db.execSQL ( "DROP TABLE IF EXISTS `Tracking`" );
				_db.execSQL ( "DROP TABLE IF EXISTS `clock`" );
				List < RoomDatabase.Callback > _callbacks = AppRoomDatabase_Impl.this.mCallbacks;
				if ( _callbacks!=null ) {
					
					for ( int _i = 0 , _size = _callbacks.size ( ) ; _i < _size ; _i++ ) {
						
						AppRoomDatabase_Impl.this.mCallbacks.get ( _i ).onDestructiveMigration ( _db );
					}
				}
			}
			
			@Override
			public void onCreate( SupportSQLiteDatabase _db ) {
				
				List < RoomDatabase.Callback > _callbacks = AppRoomDatabase_Impl.this.mCallbacks;
				if ( _callbacks!=null ) {
					
					for ( int _i = 0 , _size = _callbacks.size ( ) ; _i < _size ; _i++ ) {
						
						AppRoomDatabase_Impl.this.mCallbacks.get ( _i ).onCreate ( _db );
					}
				}
			}
			
			@Override
			public void onOpen( SupportSQLiteDatabase _db ) {
				
				// The database is stored before the invalidation tracker starts on it and before
				// the callbacks run, so both can use it.
				AppRoomDatabase_Impl.this.mDatabase = _db;
				AppRoomDatabase_Impl.this.internalInitInvalidationTracker ( _db );
				List < RoomDatabase.Callback > _callbacks = AppRoomDatabase_Impl.this.mCallbacks;
				if ( _callbacks!=null ) {
					
					for ( int _i = 0 , _size = _callbacks.size ( ) ; _i < _size ; _i++ ) {
						
						_callbacks.get ( _i ).onOpen ( _db );
					}
				}
			}
			
			@Override
			public void onPostMigrate( SupportSQLiteDatabase _db ) {
			}
			
			@Override
			public void onPreMigrate( SupportSQLiteDatabase _db ) {
				
				// Room's FTS sync triggers are dropped here, ahead of migration.
				DBUtil.dropFtsSyncTriggers ( _db );
			}
			
			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema( SupportSQLiteDatabase _db ) {
				
				// TableInfo.Column takes name, type, not-null flag, primary key position, default
				// and source. For example, locationId, the AUTOINCREMENT key, is INTEGER with
				// not-null false and position 1, while locationName is TEXT with not-null true and
				// position 0.
				HashMap< String , TableInfo.Column > _columnsLocation = new HashMap< String , TableInfo.Column > ( 6 );
				_columnsLocation.put ( "locationId" , new TableInfo.Column ( "locationId" , "INTEGER" , false , 1 , null , 1 ) );
				_columnsLocation.put ( "locationName" , new TableInfo.Column ( "locationName" , "TEXT" , true , 0 , null , 1 ) );
				_columnsLocation.put ( "locationDate" , new TableInfo.Column ( "locationDate" , "TEXT" , true , 0 , null , 1 ) );
				_columnsLocation.put ( "locationTime" , new TableInfo.Column ( "locationTime" , "TEXT" , true , 0 , null , 1 ) );
				_columnsLocation.put ( "locationLat" , new TableInfo.Column ( "locationLat" , "REAL" , true , 0 , null , 1 ) );
				_columnsLocation.put ( "locationLon" , new TableInfo.Column ( "locationLon" , "REAL" , true , 0 , null , 1 ) );
				HashSet< TableInfo.ForeignKey > _foreignKeysLocation = new HashSet< TableInfo.ForeignKey > ( 0 );
				HashSet< TableInfo.Index > _indicesLocation     = new HashSet< TableInfo.Index > ( 0 );
				TableInfo _infoLocation = new TableInfo ( "Location" , _columnsLocation , _foreignKeysLocation , _indicesLocation );
				// Reads the table as it exists on disk; a missing table, a missing or extra
				// column, or a changed type makes the two infos unequal.
				TableInfo _existingLocation = TableInfo.read ( _db , "Location" );
				// The first mismatching table ends validation with its expected and found layouts;
				// later tables are not checked.
				if ( !_infoLocation.equals ( _existingLocation ) ) {
					
					return new RoomOpenHelper.ValidationResult ( false , "Location(app.database.entity.Place).\n" +
					                           " Expected:\n" + _infoLocation + "\n" + " Found:\n" + _existingLocation );
				}
				// Same check for Tracking's nine columns, with trackingId as the key.
				HashMap< String , TableInfo.Column > _columnsTracking = new HashMap< String , TableInfo.Column > ( 9 );
				_columnsTracking.put ( "trackingId" , new TableInfo.Column ( "trackingId" , "INTEGER" , false , 1 , null , 1 ) );
				_columnsTracking.put ( "locationName" , new TableInfo.Column ( "locationName" , "TEXT" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "locationDate" , new TableInfo.Column ( "locationDate" , "TEXT" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "locationLat" , new TableInfo.Column ( "locationLat" , "REAL" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "locationLon" , new TableInfo.Column ( "locationLon" , "REAL" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "distanceCovered" , new TableInfo.Column ( "distanceCovered" , "REAL" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "maxSpeed" , new TableInfo.Column ( "maxSpeed" , "INTEGER" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "averageSpeed" , new TableInfo.Column ( "averageSpeed" , "INTEGER" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "duration" , new TableInfo.Column ( "duration" , "TEXT" , true , 0 , null , 1 ) );
				HashSet< TableInfo.ForeignKey > _foreignKeysTracking = new HashSet< TableInfo.ForeignKey > ( 0 );
				HashSet< TableInfo.Index > _indicesTracking     = new HashSet< TableInfo.Index > ( 0 );
				TableInfo            _infoTracking     = new TableInfo ( "Tracking" , _columnsTracking , _foreignKeysTracking , _indicesTracking );
				TableInfo            _existingTracking = TableInfo.read ( _db , "Tracking" );
				if ( !_infoTracking.equals ( _existingTracking ) ) {
					
					return new RoomOpenHelper.ValidationResult ( false , "Tracking(app.database.entity.Tracking).\n" +
					                           " Expected:\n" + _infoTracking + "\n" + " Found:\n" + _existingTracking );
				}
				// And for clock's three columns, the layout that migration3To4 also creates.
				HashMap< String , TableInfo.Column > _columnsClock = new HashMap< String , TableInfo.Column > ( 3 );
				_columnsClock.put ( "id" , new TableInfo.Column ( "id" , "INTEGER" , false , 1 , null , 1 ) );
				_columnsClock.put ( "timeZone" , new TableInfo.Column ( "timeZone" , "TEXT" , true , 0 , null , 1 ) );
				_columnsClock.put ( "isChecked" , new TableInfo.Column ( "isChecked" , "INTEGER" , true , 0 , null , 1 ) );
				HashSet< TableInfo.ForeignKey > _foreignKeysClock = new HashSet< TableInfo.ForeignKey > ( 0 );
				HashSet< TableInfo.Index > _indicesClock     = new HashSet< TableInfo.Index > ( 0 );
				TableInfo            _infoClock     = new TableInfo ( "clock" , _columnsClock , _foreignKeysClock , _indicesClock );
				TableInfo            _existingClock = TableInfo.read ( _db , "clock" );
				if ( !_infoClock.equals ( _existingClock ) ) {
					
					return new RoomOpenHelper.ValidationResult ( false , "clock(app.database.entity.Clock).\n" +
					                           " Expected:\n" + _infoClock + "\n" + " Found:\n" + _existingClock );
				}
				// Reached only when all three tables match.
				return new RoomOpenHelper.ValidationResult ( true , null );
			}
		} , "e7e12b7a7c3a11344e1b60dcbe9f5f59" , "19276f2651e82a1a272426f423ec0e34" );
		SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder ( config.context )
				.name ( config.name )
				.callback ( _openCallback )
				.build ( );
		// The configured factory builds the helper from the database name and this callback.
		return config.sqliteOpenHelperFactory.create ( _sqliteConfig );
	}
	
	/**
	 * Empties the three tables in one transaction, then checkpoints and compacts the file.
	 */
	@Override
	public void clearAllTables() {
		
		// Throws on the main thread unless main-thread queries were allowed when the database was
		// built.
		super.assertNotMainThread ( );
		final SupportSQLiteDatabase _db = super.getOpenHelper ( ).getWritableDatabase ( );
		try {
			
			super.beginTransaction ( );
			_db.execSQL ( "DELETE FROM `Location`" );
			_db.execSQL ( "DELETE FROM `Tracking`" );
			_db.execSQL ( "DELETE FROM `clock`" );
			super.setTransactionSuccessful ( );
		} finally {
			
			super.endTransaction ( );
			// The checkpoint and VACUUM run after the transaction ends, whether or not the deletes
			// succeeded. VACUUM is skipped while an outer transaction is still open, since it
			// cannot run inside one.
			_db.query ( "PRAGMA wal_checkpoint(FULL)" ).close ( );
			if ( !_db.inTransaction ( ) ) {
				
				_db.execSQL ( "VACUUM" );
			}
		}
	}
	
	@Override
	public AppDao getDao() {
		
		// The fast path skips the lock once appDao is set; inside the lock it is tested again so
		// two threads cannot build two DAOs.
		if ( appDao!=null ) {
			
			return appDao;
		}
		else {
			
			synchronized ( this ) {
				
				if ( appDao==null ) {
					
					appDao = new TrackingDaoImpl ( this );
				}
				return appDao;
			}
		}
	}
}
