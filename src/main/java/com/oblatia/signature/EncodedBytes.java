/*
 * Wraps a byte array without copying it. toString renders it as lowercase hex through
 * SignatureUtils.toHex.
 */
package com.oblatia.signature;

public class EncodedBytes{
  byte[] data = null;

  public EncodedBytes(byte[] data){
    this.data = data;
  }

  public byte[] getData() {
    return data;
  }

  @Override
  public String toString() {
    return SignatureUtils.toHex(this.data);
  }
}
