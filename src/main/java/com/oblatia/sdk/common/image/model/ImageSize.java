/*
 * Immutable width and height pair, optionally swapped for rotation, with derived smaller or scaled
 * sizes and a WIDTHxHEIGHT string.
 */
package com.oblatia.sdk.common.image.model;

/**
 * 图片大小<br />
 * 例如：100x100
 */
public class ImageSize {

	private static final String SEPARATOR = "x";
	private static final int INITIAL_CAPACITY = 9;

	private final int width;
	private final int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public ImageSize(int width, int height, int rotation) {
		// Any multiple of 180 keeps the order and other angles swap it, e.g. (100, 200, 90) gives
		// 200x100.
		if (rotation % 180 == 0) {
			this.width = width;
			this.height = height;
		} else {
			this.width = height;
			this.height = width;
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ImageSize divide(int divider) {
		// Integer division truncates, e.g. 101x51 divided by 2 gives 50x25; a zero divider throws
		// ArithmeticException.
		return new ImageSize(width / divider, height / divider);
	}

	public ImageSize scale(float scale) {
		// The int cast truncates toward zero.
		return new ImageSize((int) (width * scale), (int) (height * scale));
	}

	@Override
	public String toString() {
		return new StringBuilder(INITIAL_CAPACITY).append(width).append(SEPARATOR).append(height).toString();
	}
}
