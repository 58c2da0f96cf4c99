/*
 * Base class for batches of SQL strings. The constructor resets mQueries and calls the subclass's
 * setQueries, execute runs the batch in one transaction, and insert appends INSERT statements
 * built from string values.
 */
package uk.co.melledex.cottagefinder.database.queries;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

import uk.co.melledex.cottagefinder.config.system.Environment;
import uk.co.melledex.service.helpers.Utils;

public abstract class Query {
	
	protected LinkedList<String> mQueries;
	
	/**
	 * setQueries runs here, before any subclass field initialisers, so a subclass's setQueries can
	 * rely only on static fields.
	 */
	public Query() {
		this.initialise();
		this.setQueries();
	}
	
	public void initialise() {
		mQueries = new LinkedList<String>();
	}
	
	public abstract void setQueries();

	public void execute(SQLiteDatabase db) {
		if (mQueries.size() > 0) {
			db.execSQL("BEGIN TRANSACTION;");
			
			try {
				Iterator<String> it = mQueries.iterator();
				while (it.hasNext()) {
					String query = it.next();

					// log it?
					if (Environment.getDebugging() == true) {
						Log.e("Executing", query);
					}

					db.execSQL(query);
				}
			}
			catch (Exception exception) {
				Utils.logException(this, "execute", exception);
			}
			
			// This also runs after a caught failure and commits the statements that ran before it;
			// the statements after the failing one are skipped.
			db.execSQL("END TRANSACTION;");
		}
	}
	
	public void insert(String table, String[] columns, String[] values) {
		StringBuilder strBuild = new StringBuilder(
			"INSERT INTO `" + table + "` ( "
		);

		int i = 0;
		
		for (i = 0; i < columns.length; i++) {
			if (i != 0) {
				strBuild.append(", ");
			}

			strBuild.append( "`" + columns[i] + "`" );
		}

		strBuild.append(" ) VALUES ( ");

		for (i = 0; i < columns.length; i++) {
			if (i != 0) {
				strBuild.append(", ");
			}

			// Columns that have no matching value get SQL null, and any extra values are ignored.
			if (i >= values.length) {
				strBuild.append("null");
			}
			else {
				// single quotes are doubled so a value can't end the literal early
				strBuild.append( "'" + String.valueOf(values[i]).replace("'", "''") + "'" );
			}
		}

		strBuild.append(");");

		mQueries.add( strBuild.toString() );
	}
	
}
