package com.quadavex.dailynotes.kutup;

import com.quadavex.dailynotes.menu.SpinnerItem;

public interface SpinnerItemCallback<T> {

	/**
	 * The method that will get executed on completion of the asychronous method
	 * in the calling context
	 */
	public void handleResponse(SpinnerItem spinneritem);

	/**
	 * Called instead of handleResponse when no item can be delivered.
	 */
	public void handleFail();

}
