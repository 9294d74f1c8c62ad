/*
 * Two callback methods, each given the WheelView concerned, one for when scrolling starts and one
 * for when it finishes.
 */
package com.evmenia.common.view.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
