/*
 * Callback that tells a fragment its data has finished loading.
 */
package uk.co.melledex.cottagefinder.wrappers;

public interface LoadDataFragment  {

	public void notifyDataLoaded();
	
}
