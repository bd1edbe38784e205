/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.zenreren.iotdevice2.presenter;

public interface IClassRoomPrensenter {
}
