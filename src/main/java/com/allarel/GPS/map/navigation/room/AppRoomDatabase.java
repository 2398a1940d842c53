/*
 * Holds one shared Room database named "place_database", built lazily by getDatabase with
 * double-checked locking. migration3To4 adds the clock table when the file is upgraded from
 * version 3.
 */
package com.allarel.GPS.map.navigation.room;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.AppDao;

public abstract class AppRoomDatabase extends RoomDatabase
{
	
	/**
	 * volatile so a thread that sees it non-null outside the lock also sees the finished database.
	 */
	public static volatile AppRoomDatabase INSTANCE;
	
	public abstract AppDao getDao();
	
	public static AppRoomDatabase getDatabase( final Context context ) {
		
		if ( INSTANCE==null ) {
			
			synchronized ( AppRoomDatabase.class ) {
				
				if ( INSTANCE==null ) {
					
					// Uses the application context so the shared instance holds no activity.
					RoomDatabase.Builder < AppRoomDatabase > builder = Room.databaseBuilder ( context.getApplicationContext ( ) , AppRoomDatabase.class ,
							"place_database" );
					// Version jumps with no matching migration drop and recreate the tables; a 3
					// to 4 upgrade uses migration3To4 instead.
					builder.fallbackToDestructiveMigration ( );
					builder.addMigrations ( migration3To4 );
					INSTANCE = builder.build ( );
				}
			}
		}
		return INSTANCE;
	}
	
	public static final Migration migration3To4
			= new Migration ( 3 , 4 ) {
		
		@Override
		public void migrate( @NonNull SupportSQLiteDatabase database ) {
			
			database.execSQL ( "CREATE TABLE IF NOT EXISTS clock (id INTEGER " +
			                   "PRIMARY KEY AUTOINCREMENT ," + " timeZone TEXT NOT NULL, isChecked INTEGER NOT NULL)" );
		}
	};
}
