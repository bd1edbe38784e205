/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): the library is not served
 * by any package registry this build can use. Pull-to-refresh is handed to the support library's
 * SwipeRefreshLayout; only the members the app calls exist.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as handed to the refresh and load-more callbacks.
 */
public interface RefreshLayout {
}
