/*
 * Waiter parsed by Gson from the waiterid and waitername keys; toString yields only the name, or
 * null when it is absent.
 */
package com.telrono.kot.kotmanager.model;

import com.google.gson.annotations.SerializedName;

public final class Waiter {

	@SerializedName("waiterid")
	public long waiterId;

	@SerializedName("waitername")
	public String waiterName;
	
	@Override
    public String toString() {
    	return waiterName;
    }
	
}
