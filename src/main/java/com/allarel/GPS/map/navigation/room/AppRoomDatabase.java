package com.allarel.GPS.map.navigation.room;

import android.content.Context;

import androidx.annotation.NonNull;

import app.database.AppDatabase;
import f.w.h_2;
import f.y.g_2;

public abstract class AppRoomDatabase extends g_2
{
	
	/**
	 * Volatile, so the double-checked lock below publishes a fully built instance to other
	 * threads.
	 */
	public static volatile AppRoomDatabase INSTANCE;
	
	public abstract AppDatabase getPlaceDao();
	
	/**
	 * Returns the single database instance; it is built from the application context so that no
	 * Activity is held by the instance.
	 */
	public static AppRoomDatabase getInstance( final Context context ) {
		
		if ( INSTANCE==null ) {
			
			synchronized ( AppRoomDatabase.class ) {
				
				if ( INSTANCE==null ) {
					
					g_2.a builder = h_2.f ( context.getApplicationContext ( ) , AppRoomDatabase.class ,
							"place_database" );
					builder.i = false;
					builder.j = true;
					// Only the upgrade from version 3 to 4 is registered; other version steps are
					// left to the builder's settings.
					builder.a ( migration3To4 );
					INSTANCE = ( AppRoomDatabase ) builder.b ( );
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * Version 4 adds the clock table; IF NOT EXISTS lets this run against a database that already
	 * has the table.
	 */
	public static final f.y.n.a migration3To4
			= new f.y.n.a ( 3 , 4 ) {
		
		@Override
		public void a( @NonNull f.a0.a.b database ) {
			
			( ( f.a0.a.f.a ) database ).c.execSQL ( "CREATE TABLE IF NOT EXISTS clock (id INTEGER " +
			                   "PRIMARY KEY AUTOINCREMENT ," + " timeZone TEXT NOT NULL, isChecked INTEGER NOT NULL)" );
		}
	};
}
