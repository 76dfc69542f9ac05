/*
 * Reads the first signing certificate of AppInfo's package as a character string and converts
 * between byte arrays and hex text. getSignature uses the reflected application Context and
 * returns "" when the package is not found.
 */
package com.oblatia.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignatureUtils {
  AppInfo app = null;

  public SignatureUtils(AppInfo app) {
    this.app = app;
  }

  public HexDecoder createDecoder() {
    return new HexDecoder(app);
  }
  
  /** 返回String */
  public String getSignature() {
    String signature = "";
    Context context = AppInfo.getContext();
    try {
      PackageInfo packageInfo = context.getPackageManager()
          .getPackageInfo(app.getPackageName(),
              PackageManager.GET_SIGNATURES);
      // Only the first entry of the signatures array is read. toCharsString renders it as hex
      // characters.
      signature = packageInfo.signatures[0].toCharsString();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return signature;
  }

  /**
   * 字节数组换成16进制字符串
   */
  public static String toHex(byte[] bArray) {
    StringBuilder sb = new StringBuilder("");
    // Null or empty input yields null rather than "".
    if (bArray == null || bArray.length <= 0) {
      return null;
    }

    for (int i = 0; i < bArray.length; i++) {
      String sTemp = Integer.toHexString(0xFF & bArray[i]);
      // Pads single-digit values. For example, byte 0x0A gives "a", which becomes "0a". All output
      // is lowercase.
      if (sTemp.length() < 2) {
        sb.append(0);
      }
      sb.append(sTemp);
    }
    return sb.toString();
  }

  /**
   * 16进制字符串转字节
   */
  public static byte[] fromHex(String hexString) {
    if (hexString == null || hexString.equals("")) {
      return null;
    }
    // Uppercasing lets hexValue match lowercase digits too. length is rounded down, so an odd
    // trailing character is ignored: "abc" gives the single byte 0xAB.
    hexString = hexString.toUpperCase();
    int length = hexString.length() / 2;
    byte[] b = new byte[length];
    char[] hexChars = hexString.toCharArray();
    for (int i = 0; i < length; i++) {
      int pos = i * 2;
      b[i] = (byte) ((hexValue(hexChars[pos]) << 4)
          | hexValue(hexChars[pos + 1]));
    }
    return b;
  }

  /** 字符转字节 */
  private static byte hexValue(char c) {
    // The digit's value is its position in the table, for example 'B' gives 11.
    return (byte) "0123456789ABCDEF".indexOf(c);
  }
}
