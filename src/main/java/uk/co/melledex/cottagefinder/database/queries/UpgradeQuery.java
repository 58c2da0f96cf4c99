/*
 * Adds the favourites group table and seeds it with one default group. setQueries queues both
 * steps, and Query.execute runs them in one transaction.
 */
package uk.co.melledex.cottagefinder.database.queries;

/**
 * Create extra tables called by the upgrade
 */
public class UpgradeQuery extends Query {

	@Override
	public void setQueries() {
		// The table must exist before its seed row is inserted, so this order matters. Dropping
		// the table first also removes any groups already in it.
		this.setFavouritesPrototype();
		this.createFavouritesGroupsData();
	}

	public void createFavouritesGroupsData() {
		String[] values, columns = new String[] {
			"favourites_group_name"
				, "favourites_group_description"
				, "favourites_group_created"
				, "favourites_group_default"
		};

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			"Phone Favourites"
				,""
				,"0"
				,"1"
		};

		// insert
		insert("__cf__favourites_group", columns, values);

	}

	/*
	 * Create favourites group
	 */
	public void setFavouritesPrototype() {
		
		mQueries.add("DROP TABLE IF EXISTS `__cf__favourites_group`;");

		mQueries.add(
			"CREATE TABLE `__cf__favourites_group` ( "
				+ "`favourites_group_id` INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "`favourites_group_name` VARCHAR, "
				+ "`favourites_group_description` VARCHAR, "
				+ "`favourites_group_default` TINYINT, "
				+ "`favourites_group_created` INTEGER "
			+ ");"
		);
		
	}
	
}
