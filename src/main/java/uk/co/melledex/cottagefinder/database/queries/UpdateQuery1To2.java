package uk.co.melledex.cottagefinder.database.queries;

import uk.co.melledex.service.helpers.Utils;

/**
 * Modify property cache to add new columns
 */
public class UpdateQuery1To2 extends Query {

	@Override
	public void setQueries() {
		this.modifyPropertyTable();
	}

	public void modifyPropertyTable() {
		// Logged at error level so it shows when debugging.
		Utils.error("MODIFY PROPERTY", "TBL");
		// A single ADD COLUMN per ALTER TABLE is what SQLite accepts.
		mQueries.add(
			"ALTER TABLE `__cf__property_cache` "
				+ "ADD COLUMN `property_pets` INTEGER;"
		);
		mQueries.add(
			"ALTER TABLE `__cf__property_cache` "
				+ "ADD COLUMN `property_rating` INTEGER;"
		);

	}
	
}
