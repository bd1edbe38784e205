/*
 * Empty base interface that the view callback interfaces here extend.
 */
package com.zenreren.iotdevice2.presenter;

public interface IViewBase {
}
