/*
 * Holds a 32-bit record signature and emits it in the byte order a ZIP file stores it.
 */
package com.tencent.ysdk.shell;

public final class ZipSignature
  implements Cloneable
{
  private long value;

  public ZipSignature(long value)
  {
    this.value = value;
  }

  public byte[] toLittleEndianBytes()
  {
    byte[] bytes = { 0, 0, 0, 0 };
    int i = 0;
    while (i < bytes.length)
    {
      // Byte i takes bits 8i to 8i+7, low byte first, so 0x01020304 gives 04, 03, 02, 01.
      bytes[i] = ((byte)(0xFF & this.value >> 8 * i));
      i++;
    }
    return bytes;
  }

  public long getValue()
  {
    return this.value;
  }

  @Override
  public boolean equals(Object o)
  {
    return ((o instanceof ZipSignature)) && (this.value == ((ZipSignature)o).getValue());
  }

  @Override
  public int hashCode()
  {
    // Truncates to int, which stays consistent with equals comparing the full value.
    return (int)this.value;
  }
}
