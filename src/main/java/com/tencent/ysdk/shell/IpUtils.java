/*
 * Checks whether a string is a literal IPv4 address or a full eight-group IPv6 address, choosing
 * IPv4 whenever the string contains any '.' and IPv6 otherwise.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class IpUtils {
  public static boolean isValidIpAddress(String ip) {
    if (TextUtils.isEmpty(ip)) {
      return false;
    }
    if (ip.indexOf('.') >= 0) {
      // IPv4: four decimal parts of 0-255, no leading zeros
      int prevSeparator = -1;
      for (int part = 0; part < 4; part++) {
        // The first three parts end at the next '.', and the last runs to the end of the string,
        // so "1.2.3.4.5" fails the digit check on "4.5".
        int end = part == 3 ? ip.length() : ip.indexOf('.', prevSeparator + 1);
        if (end < 0) {
          return false;
        }
        int digitCount = end - prevSeparator - 1;
        if (digitCount < 1 || digitCount > 3) {
          return false;
        }
        int start = prevSeparator + 1;
        int numberValue = 0;
        for (int i = start; i < end; i++) {
          if (!Character.isDigit(ip.charAt(i))) {
            return false;
          }
          numberValue = numberValue * 10 + (ip.charAt(i) - '0');
        }
        // Rejects values over 255 and leading zeros: "01" has value 1 but starts with '0', and
        // "00" has value 0 with two digits, while a lone "0" passes.
        if (numberValue > 255 || numberValue > 0 && ip.charAt(start) == '0' || numberValue == 0 && digitCount > 1) {
          return false;
        }
        prevSeparator = end;
      }
      return true;
    }
    // IPv6: eight hexadecimal groups of one to four digits
    int prevSeparator = -1;
    for (int group = 0; group < 8; group++) {
      // Groups must not be empty, so the "::" shorthand fails: "fe80::1" is rejected, while
      // "fe80:0:0:0:0:0:0:1" passes.
      int end = group == 7 ? ip.length() : ip.indexOf(':', prevSeparator + 1);
      if (end < 0) {
        return false;
      }
      int digitCount = end - prevSeparator - 1;
      if (digitCount < 1 || digitCount > 4) {
        return false;
      }
      for (int i = prevSeparator + 1; i < end; i++) {
        if (!Character.isDigit(ip.charAt(i))
            && !('a' <= Character.toLowerCase(ip.charAt(i)) && Character.toLowerCase(ip.charAt(i)) <= 'f')) {
          return false;
        }
      }
      prevSeparator = end;
    }
    return true;
  }
}
