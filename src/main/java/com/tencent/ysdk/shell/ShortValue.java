/*
 * Wraps a two-byte little-endian unsigned value, with equality and hash taken from the value.
 */
package com.tencent.ysdk.shell;

/**
 * 2byte
 */
public final class ShortValue implements Cloneable {
	private int value;

	public ShortValue(int value) {
		super();
		this.value = value;
	}

	public ShortValue(byte[] bytes) {
		this(bytes, 0);
	}

	public ShortValue(byte[] bytes, int offset) {
		super();
		// The low byte comes first: bytes {0x34, 0x12} give 0x1234 = 4660; the masks stop negative
		// bytes from sign-extending, so results stay in 0 to 65535.
		this.value = (bytes[offset + 1] << 8 & 65280)
				+ (bytes[offset] & 255);
	}

	public byte[] toBytes() {
		byte[] bytes = new byte[2];
		bytes[0] = ((byte) (this.value & 255));
		bytes[1] = ((byte) ((this.value & 65280) >> 8));
		return bytes;
	}

	public int getValue() {
		return this.value;
	}

	@Override
	public boolean equals(Object value) {
		return (value instanceof ShortValue)
				&& (this.value == ((ShortValue) value).getValue());
	}

	@Override
	public int hashCode() {
		return this.value;
	}

}
