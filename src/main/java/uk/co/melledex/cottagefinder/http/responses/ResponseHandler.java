/*
 * Holds a parsed response payload and forwards processData or noData to it, choosing the map-based
 * or generic base type by an instanceof check.
 */
package uk.co.melledex.cottagefinder.http.responses;

import uk.co.melledex.android.utilites.logs.Logging;

public class ResponseHandler<T>
{
	public T data;

	public static final int UNKNOWN_RESPONSE = 0;
	public static final int GOOD_RESPONSE = 1;
	public static final int BAD_RESPONSE = 2;

	public int status;
	public String message;

	public void processData()
	{
		try
		{
			if(data != null)
			{
				if(data instanceof ResponseMapAbstract)
					((ResponseMapAbstract) data).processData();
				else
					((ResponseAbstract) data).processData();
			}
		}
		catch(Exception e)
		{
			// Any exception from the payload is logged and swallowed, and the boolean result of
			// processData is discarded.
			Logging.EXCEPTION(this, "processData", e);
		}
	}

	public void noData()
	{
		try
		{
			if(data != null)
			{
				if(data instanceof ResponseMapAbstract)
					((ResponseMapAbstract) data).noData();
				else
					((ResponseAbstract) data).noData();
			}
		}
		catch(Exception e)
		{
			Logging.EXCEPTION(this, "noData", e);
		}
	}
}
