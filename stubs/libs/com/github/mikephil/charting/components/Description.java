/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the library is not served by any
 * package registry this build can use, so this minimal version holds what the app sets and draws it
 * plainly. Only the members the app calls (plus what the stand-in itself draws from) exist.
 */
package com.github.mikephil.charting.components;

/**
 * The chart description text. The app only ever turns it off (setDescription(null)), so it carries
 * nothing.
 */
public class Description extends ComponentBase {
}
