package com.quadavex.dailynotes.kutup;

/**
 * To represent a generic callback to facilitate the user of asynchronous
 * methods
 */
public interface SearchCallback<T> {

	/**
	 * The method that will get executed on completion of the asychronous method
	 * in the calling context
	 */
	public void handleResponse(boolean results);
}
