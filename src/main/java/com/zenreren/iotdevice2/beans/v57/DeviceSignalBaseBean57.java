/*
 * Abstract DeviceBaseBean57 subtype adding no members of its own.
 */
package com.zenreren.iotdevice2.beans.v57;

public abstract class DeviceSignalBaseBean57 extends DeviceBaseBean57 {
}
