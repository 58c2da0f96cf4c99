/*
 * Callbacks signalling that a thread finished, with or without a result object.
 */
package uk.co.melledex.cottagefinder.wrappers;

public interface ThreadFragmentWrapper {

	void threadFinished();

	void threadFinished(Object object);
}
