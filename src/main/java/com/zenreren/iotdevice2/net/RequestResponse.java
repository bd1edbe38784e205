/*
 * Holds the outcome of one network request: success, timeout, unknown-host and cancel flags, the
 * response code, the body and an error message.
 */
package com.zenreren.iotdevice2.net;

public class RequestResponse {
	public Boolean isSuccessful = false;
	
	public Boolean IsTimeout=false;
	
	public Boolean UnknownHost=false;
	
	public Boolean isCanceled=false;
	
	public int ResponseCode=-1;
	
	public String Data="";
	
	public String errorMessage="";


	@Override
	public String toString() {
		return "RequestResponse [isSuccessful=" + isSuccessful + ", IsTimeout=" + IsTimeout + ", UnknownHost="
				+ UnknownHost + ", isCanceled=" + isCanceled + ", ResponseCode=" + ResponseCode + ", Data=" + Data
				+ ", errorMessage=" + errorMessage + "]";
	}
}
