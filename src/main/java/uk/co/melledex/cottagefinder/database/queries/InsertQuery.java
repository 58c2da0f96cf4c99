package uk.co.melledex.cottagefinder.database.queries;

/**
 * Seed rows for __cf__features_list; run after CreateQuery so the table exists.
 */
public class InsertQuery extends Query {

	@Override
	public void setQueries() {
		setFeaturedData();
	}
	
	public void setFeaturedData() {
		// Rows with three values leave features_list_order as null; only rows with four values set
		// it.
		String[] values, columns = new String[] {
			  "features_list_name"
			, "features_list_key"
			, "features_list_default"
			, "features_list_order"
		};
		
		// Each row takes the next order number, so moving a row changes the numbers of the rows
		// after it.
		int order = 1;
		
		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "WiFi"
			  ,"broadband"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Hot Tub"
			  ,"hottub"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Near Sea"
			  ,"costal"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Swimming Pool"
			  ,"pool"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Open Fire"
			  ,"openfire"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Washing Machine"
			  ,"washingmachine"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Dishwasher"
			  ,"dishwasher"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Garden"
			  ,"dishwasher"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Parking"
			  ,"offroadparking"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Games Room"
			  ,"games"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Detached"
			  ,"propertytype"
			  ,"" + order++
			  ,"D"
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Near Pub"
			  ,"nearpub"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);

		// insert row (do it it's own line for easy viewing)
		values = new String[] {
			  "Near Shop"
			  ,"nearshop"
			  ,"" + order++
		};

		// insert
		insert("__cf__features_list", columns, values);
	}
	
	

}
