package com.evmenia.common.view.wheel;

/**
 * Wheel items for the whole numbers from min to max, written with at least two digits when
 * zeroPad is set (e.g. "03").
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int min;
	private final int max;
	private final boolean zeroPad;

	public NumericWheelAdapter(int min, int max, boolean zeroPad) {
		this.min = min;
		this.max = max;
		this.zeroPad = zeroPad;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = min + index;
		return zeroPad ? String.format("%02d", value) : String.valueOf(value);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(String.valueOf(max).length(), String.valueOf(min).length());
	}
}
