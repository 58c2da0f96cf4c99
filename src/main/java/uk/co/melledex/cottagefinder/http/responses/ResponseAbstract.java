/*
 * Base for responses whose payload sits in the generic output field.
 */
package uk.co.melledex.cottagefinder.http.responses;

public abstract class ResponseAbstract<T>
{
	public int count;
	public int page;

	public T output;

	public abstract boolean processData();

	public abstract void noData();
}
