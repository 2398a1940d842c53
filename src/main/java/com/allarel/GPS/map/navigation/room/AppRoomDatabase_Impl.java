package com.allarel.GPS.map.navigation.room;

import android.content.Context;

import app.database.AppDatabase;
import app.database.TrackingDaoImpl;
import f.y.f_2;
import f.y.g_2;
import f.y.h_2;
import f.y.o.c_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppRoomDatabase_Impl extends AppRoomDatabase
{
	public volatile AppDatabase placeDao;
	
	@Override
	public f_2 createInvalidationTracker() {
		
		HashMap < String , String > _shadowTablesMap = new HashMap < > ( 0 );
		HashMap < String , Set < String > > _viewTables   = new HashMap < > ( 0 );
		// The three table names here must match the tables created below, or changes to them will
		// not be reported to observers.
		return new f_2 ( this , _shadowTablesMap , _viewTables , "Location" , "Tracking" , "clock" );
	}
	
	@Override
	public f.a0.a.c_2 createOpenHelper( f.y.a config ) {
		
		// Schema version 4; the first hash must match the one written into room_master_table when
		// the database is created.
		h_2 _openCallback = new h_2 ( config , new h_2.a ( 4 ) {
			
			@Override
			public void a( f.a0.a.b _db ) {
				
				f.a0.a.f.a _database = ( f.a0.a.f.a ) _db;
				_database.c.execSQL ( "CREATE TABLE IF NOT EXISTS `Location` (`locationId` " +
				              "INTEGER PRIMARY KEY AUTOINCREMENT, `locationName` " +
				              "TEXT NOT NULL, `locationDate` TEXT NOT NULL, `locationTime` TEXT NOT NULL, `locationLat` REAL NOT NULL, `locationLon` REAL NOT NULL)" );
				_database.c.execSQL ( "CREATE TABLE IF NOT EXISTS `Tracking` (`trackingId` " +
				              "INTEGER PRIMARY KEY AUTOINCREMENT, `locationName` " +
				              "TEXT NOT NULL, `locationDate` TEXT NOT NULL, `locationLat` REAL NOT NULL, `locationLon` REAL NOT NULL, " +
				              "`distanceCovered` REAL NOT NULL, `maxSpeed` INTEGER NOT NULL, " +
				              "`averageSpeed` INTEGER NOT NULL, `duration` TEXT NOT NULL)" );
				_database.c.execSQL ( "CREATE TABLE IF NOT EXISTS `clock` (`id` " +
				              "INTEGER PRIMARY KEY AUTOINCREMENT, " + "`timeZone` TEXT NOT NULL, `isChecked` INTEGER NOT NULL)" );
				// The identity hash is stored in row 42 and checked when the database opens;
				// INSERT OR REPLACE keeps a single row.
				_database.c.execSQL ( "CREATE TABLE IF NOT EXISTS room_master_table " +
				              "(id INTEGER PRIMARY KEY," + "identity_hash TEXT)" );
				_database.c.execSQL ( "INSERT OR REPLACE INTO room_master_table (id,identity_hash) " +
				              "VALUES(42, 'e7e12b7a7c3a11344e1b60dcbe9f5f59')" );
			}
			
			@Override
			public void b( f.a0.a.b _db ) {
				
				f.a0.a.f.a _database = ( f.a0.a.f.a ) _db;
				// Dropping all three tables throws away stored data, so this path loses everything
				// in them.
				_database.c.execSQL ( "DROP TABLE IF EXISTS `Location`" );
				_database.c.execSQL ( "DROP TABLE IF EXISTS `Tracking`" );
				_database.c.execSQL ( "DROP TABLE IF EXISTS `clock`" );
				List < g_2.b > _callbacks = AppRoomDatabase_Impl.this.h;
				if ( _callbacks!=null ) {
					
					for ( int _i = 0 , _size = _callbacks.size ( ) ; _i < _size ; _i++ ) {
						
						g_2.b _callback = AppRoomDatabase_Impl.this.h.get ( _i );
					}
				}
			}
			
			@Override
			public void c( f.a0.a.b _db ) {
				
				List < g_2.b > _callbacks = AppRoomDatabase_Impl.this.h;
				if ( _callbacks!=null ) {
					
					for ( int _i = 0 , _size = _callbacks.size ( ) ; _i < _size ; _i++ ) {
						
						g_2.b _callback = AppRoomDatabase_Impl.this.h.get ( _i );
					}
				}
			}
			
			@Override
			public void d( f.a0.a.b _db ) {
				
				// The database is stored before the callbacks run, so that callbacks can use it.
				AppRoomDatabase_Impl.this.a_4 = _db;
				AppRoomDatabase_Impl.this.i ( _db );
				List < g_2.b > _callbacks = AppRoomDatabase_Impl.this.h;
				if ( _callbacks!=null ) {
					
					for ( int _i = 0 , _size = _callbacks.size ( ) ; _i < _size ; _i++ ) {
						
						_callbacks.get ( _i ).a ( _db );
					}
				}
			}
			
			@Override
			public void e( f.a0.a.b _db ) {
			}
			
			@Override
			public void f( f.a0.a.b _db ) {
				
				// The f.y.o.b helper is called on the database here, ahead of migration.
				f.y.o.b.a ( _db );
			}
			
			@Override
			public h_2.b g( f.a0.a.b _db ) {
				
				HashMap< String , c_2.a > _columnsLocation = new HashMap< String , c_2.a > ( 6 );
				// The arguments after the type are not-null, primary-key position, default and a
				// trailing 1; locationId is the only key column, at position 1.
				_columnsLocation.put ( "locationId" , new c_2.a ( "locationId" , "INTEGER" , false , 1 , null , 1 ) );
				_columnsLocation.put ( "locationName" , new c_2.a ( "locationName" , "TEXT" , true , 0 , null , 1 ) );
				_columnsLocation.put ( "locationDate" , new c_2.a ( "locationDate" , "TEXT" , true , 0 , null , 1 ) );
				_columnsLocation.put ( "locationTime" , new c_2.a ( "locationTime" , "TEXT" , true , 0 , null , 1 ) );
				_columnsLocation.put ( "locationLat" , new c_2.a ( "locationLat" , "REAL" , true , 0 , null , 1 ) );
				_columnsLocation.put ( "locationLon" , new c_2.a ( "locationLon" , "REAL" , true , 0 , null , 1 ) );
				HashSet< c_2.b > _foreignKeysLocation = new HashSet< c_2.b > ( 0 );
				HashSet< c_2.d > _indicesLocation     = new HashSet< c_2.d > ( 0 );
				c_2 _infoLocation = new c_2 ( "Location" , _columnsLocation , _foreignKeysLocation , _indicesLocation );
				c_2 _existingLocation = c_2.a ( _db , "Location" );
				if ( !_infoLocation.equals ( _existingLocation ) ) {
					
					return new h_2.b ( false , "Location(com.allarel.GPS.map.navigation.room.table.Place).\n" +
					                           " Expected:\n" + _infoLocation + "\n" + " Found:\n" + _existingLocation );
				}
				HashMap< String , c_2.a > _columnsTracking = new HashMap< String , c_2.a > ( 9 );
				_columnsTracking.put ( "trackingId" , new c_2.a ( "trackingId" , "INTEGER" , false , 1 , null , 1 ) );
				_columnsTracking.put ( "locationName" , new c_2.a ( "locationName" , "TEXT" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "locationDate" , new c_2.a ( "locationDate" , "TEXT" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "locationLat" , new c_2.a ( "locationLat" , "REAL" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "locationLon" , new c_2.a ( "locationLon" , "REAL" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "distanceCovered" , new c_2.a ( "distanceCovered" , "REAL" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "maxSpeed" , new c_2.a ( "maxSpeed" , "INTEGER" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "averageSpeed" , new c_2.a ( "averageSpeed" , "INTEGER" , true , 0 , null , 1 ) );
				_columnsTracking.put ( "duration" , new c_2.a ( "duration" , "TEXT" , true , 0 , null , 1 ) );
				HashSet< c_2.b > _foreignKeysTracking = new HashSet< c_2.b > ( 0 );
				HashSet< c_2.d > _indicesTracking     = new HashSet< c_2.d > ( 0 );
				c_2            _infoTracking     = new c_2 ( "Tracking" , _columnsTracking , _foreignKeysTracking , _indicesTracking );
				c_2            _existingTracking = c_2.a ( _db , "Tracking" );
				if ( !_infoTracking.equals ( _existingTracking ) ) {
					
					return new h_2.b ( false , "Tracking(com.allarel.GPS.map.navigation.room.table.Tracking).\n" +
					                           " Expected:\n" + _infoTracking + "\n" + " Found:\n" + _existingTracking );
				}
				HashMap< String , c_2.a > _columnsClock = new HashMap< String , c_2.a > ( 3 );
				_columnsClock.put ( "id" , new c_2.a ( "id" , "INTEGER" , false , 1 , null , 1 ) );
				_columnsClock.put ( "timeZone" , new c_2.a ( "timeZone" , "TEXT" , true , 0 , null , 1 ) );
				_columnsClock.put ( "isChecked" , new c_2.a ( "isChecked" , "INTEGER" , true , 0 , null , 1 ) );
				HashSet< c_2.b > _foreignKeysClock = new HashSet< c_2.b > ( 0 );
				HashSet< c_2.d > _indicesClock     = new HashSet< c_2.d > ( 0 );
				c_2            _infoClock     = new c_2 ( "clock" , _columnsClock , _foreignKeysClock , _indicesClock );
				c_2            _existingClock = c_2.a ( _db , "clock" );
				if ( !_infoClock.equals ( _existingClock ) ) {
					
					return new h_2.b ( false , "clock(com.allarel.GPS.map.navigation.room.table.Clock).\n" +
					                           " Expected:\n" + _infoClock + "\n" + " Found:\n" + _existingClock );
				}
				return new h_2.b ( true , null );
			}
		} , "e7e12b7a7c3a11344e1b60dcbe9f5f59" , "19276f2651e82a1a272426f423ec0e34" );
		// A null context ends the build with an exception; a null name is passed on unchanged.
		Context _context = config.b;
		String  _name    = config.c;
		if ( _context == null ) {
			
			throw new IllegalArgumentException ( "Must set a non-null context to create the configuration." );
		}
		f.a0.a.f.d _factory = ( f.a0.a.f.d ) config.a;
		return new f.a0.a.f.c_2 ( _context , _name , _openCallback );
	}
	
	@Override
	public AppDatabase getPlaceDao() {
		
		// Lazily built DAO; the check inside the lock stops two threads from each creating an
		// instance.
		if ( placeDao!=null ) {
			
			return placeDao;
		}
		else {
			
			synchronized ( this ) {
				
				if ( placeDao==null ) {
					
					placeDao = new TrackingDaoImpl ( this );
				}
				return placeDao;
			}
		}
	}
}
