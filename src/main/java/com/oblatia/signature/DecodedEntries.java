/*
 * Plain container that exposes an array of EncodedBytes through a public field.
 */
package com.oblatia.signature;

public class DecodedEntries{
  public EncodedBytes[] items;
}
