/*
 * Turns a hex string into bytes, XORs each byte with the low byte of mask, and wraps the result as
 * a single-entry DecodedEntries.
 */
package com.oblatia.signature;

/**
 * Hex 解码
 */
public class HexDecoder{
	AppInfo app = null;

	public HexDecoder(AppInfo app){
		this.app = app;
	}

	public DecodedEntries decodeXor(String in, int mask){
		byte[] b = new byte[in.length() / 2];
		byte key = (byte)mask;
		for (int i = 0; i < in.length();) {
			// substring advances i by two before the store, hence the index i/2 - 1. For "0fa0",
			// the pairs land at indexes 0 and 1, and with mask 0xFF the byte 0x0f becomes 0xf0.
			int _b = Integer.parseInt(in.substring(i, i+=2), 16);
			b[i/2 - 1] = (byte) (_b ^ key);
		}
		EncodedBytes result = new EncodedBytes(b);
		DecodedEntries entries = new DecodedEntries();
		entries.items = new EncodedBytes[1];
		entries.items[0] = result;
		return entries;
	}
}
