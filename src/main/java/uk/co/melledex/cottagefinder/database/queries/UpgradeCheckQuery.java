/*
 * Checks only that __cf__favourites_group exists. It redeclares the array and setQueries because
 * CheckQuery.setQueries reads CheckQuery's own static table list.
 */
package uk.co.melledex.cottagefinder.database.queries;

public class UpgradeCheckQuery extends CheckQuery {
	
	protected static String[] mRequiredTables = {
		"__cf__favourites_group",
	};
	
	@Override
	public void setQueries() {
		String formattedString = "type='table' AND name='%1$s'";
		
		for (int i = 0; i < mRequiredTables.length; i++) {
			mQueries.add(String.format(formattedString, mRequiredTables[i]));
		}
	}
	
}
