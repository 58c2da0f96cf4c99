/*
 * Builds a getAvailabilityData request for the cached property. It asks for seven-night stays that
 * start on the property's changeover day, over a window from today to 18 months ahead. With no
 * cached property only key, action and entity are sent.
 */
package uk.co.melledex.cottagefinder.http.requests;

import uk.co.melledex.calendarview.utils.ExtendedCalendar;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.structure.Property;

public class PropertyAvailabilityRequest extends RequestAbstract {

	public PropertyAvailabilityRequest() {
		super("getAvailabilityData", "Property");

		Property property = PropertyCache.instance().getData();
		if (property != null) {

			int duration = 7;
			int arrival = property.getChangeOverDay();

			ExtendedCalendar calendar = new ExtendedCalendar();
			String fromDate = calendar.getYMD();

			// Availability is requested for the next 18 months.
			calendar.addMonth(18);
			String toDate = calendar.getYMD();

			setInputValue("propertyid", property.getID());
			setInputValue("duration", duration);
			setInputValue("arrival", arrival);
			setInputValue("start", fromDate);
			setInputValue("end", toDate);
		}
	}

}
