/*
 * Callback interface that hands a RequestResponse to a listener.
 */
package com.zenreren.iotdevice2.net;

public interface NetWorkResponseListener {
	
	void onResponse(RequestResponse requestResult);
}
