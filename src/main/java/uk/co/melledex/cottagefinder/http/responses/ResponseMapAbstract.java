/*
 * Base for responses whose fields arrive as map entries of the response object itself.
 */
package uk.co.melledex.cottagefinder.http.responses;

import java.util.HashMap;

public abstract class ResponseMapAbstract extends HashMap<String, Object>
{
	private static final long serialVersionUID = -7950562939018314819L;

	public abstract boolean processData();
	public abstract void noData();
}
