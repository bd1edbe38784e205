/*
 * Abstract subclass with no members; concrete subclasses still supply type and default name.
 */
package com.zenreren.iotdevice2.beans;

public abstract class DeviceSignalBaseBean extends DeviceBaseBean {
}
