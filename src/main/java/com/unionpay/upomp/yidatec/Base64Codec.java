/*
 * Converts bytes to and from standard Base64 text, using the alphabet A–Z, a–z, 0–9, '+', '/' with
 * '=' padding. The public encode methods and encodeChunked all pass through encodeChars, which
 * encodes any slice of an array. decode reverses the process through DECODE_TABLE. Both tables are
 * built once in the static block and only read afterwards, so the class keeps no per-call state
 * and has no instances.
 */
package com.unionpay.upomp.yidatec;

public final class Base64Codec
{
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");
  /**
   * '@' is char 64, so there is one slot per 6-bit value; the static block fills all 64 slots.
   */
  private static final char[] ALPHABET = new char['@'];

  /**
   * Indexed by ASCII code 0–127. Any char outside the alphabet, including '=', maps to -1.
   */
  private static final byte[]   DECODE_TABLE;

  public static String encode(String input)
  {
    // getBytes() uses the platform default charset.
    return new String(encodeToChars(input.getBytes()));
  }

  public static String encode(byte[] input) {
    return new String(encodeToChars(input));
  }

  // Encodes 57 input bytes per line, each line followed by the line separator
  public static String encodeChunked(byte[] input)
  {
    int length = input.length;
    String separator = LINE_SEPARATOR;
    // Example: 100 bytes gives lineCount (100+56)/57 = 2 and capacity 34*4 = 136 chars plus two
    // separators; the chunks are 57 bytes and then 43.
    int lineCount = (length + 57 - 1) / 57;
    int capacity = ((length + 2) / 3 << 2) + lineCount * separator.length();
    StringBuilder builder = new StringBuilder(capacity);
    int chunk;
    for (int offset = 0; offset < length; offset += chunk) {
      chunk = Math.min(length - offset, 57);
      // 57 is a multiple of 3, so only the last chunk can end in '=' padding. Empty input returns
      // an empty string.
      builder.append(encodeChars(input, offset, chunk));
      builder.append(separator);
    }
    return builder.toString();
  }

  private static char[] encodeToChars(byte[] input) {
    return encodeChars(input, 0, input.length);
  }

  private static char[] encodeChars(byte[] input, int offset, int length) {
    if (input == null)
      return null;
    // number of output characters before '=' padding
    int dataLength = ((length << 2) + 2) / 3;
    // The output always fills whole 4-char groups. Example: length 1 gives dataLength 2 and a
    // 4-char buffer ending "=="; length 2 gives one '='; length 3 gives no padding.
    char[] buffer = new char[(length + 2) / 3 << 2];
    int end = offset + length;
    int outputIndex = 0;

    int i = offset;
    while (i < end)
    {
      int b0 = input[i++] & 0xFF;
      // Missing trailing bytes count as zero; dataLength later replaces their output slots with
      // '='.
      int b1 = i < end ? input[i++] & 0xFF : 0;
      int b2 = i < end ? input[i++] & 0xFF : 0;

      int o0 = b0 >>> 2;
      int o1 = (b0 & 0x3) << 4 | b1 >>> 4;
      int o2 = (b1 & 0xF) << 2 | b2 >>> 6;
      int o3 = b2 & 0x3F;

      buffer[(outputIndex++)] = ALPHABET[o0];
      buffer[(outputIndex++)] = ALPHABET[o1];
      buffer[outputIndex] = outputIndex < dataLength ? ALPHABET[o2] : '=';
      outputIndex++;
      buffer[outputIndex] = outputIndex < dataLength ? ALPHABET[o3] : '=';
      outputIndex++;
    }
    return buffer;
  }

  public static String decodeToString(String s) {
    return new String(decode(s));
  }

  public static byte[] decode(String in) {
    int inputOffset = 0;
    char[] input = in.toCharArray();
    int inputLength = input.length;
    // Padding is required, so unpadded input is rejected before any decoding.
    if (inputLength % 4 != 0) {
      throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
    }

    while ((inputLength > 0) && (input[(inputOffset + inputLength - 1)] == '=')) {
      inputLength--;
    }

    // Example: "TWE=" strips to 3 chars, giving 3*3/4 = 2 output bytes. An empty or all-padding
    // string gives an empty array.
    int outputLength = inputLength * 3 / 4;
    byte[] output = new byte[outputLength];
    int inputIndex = inputOffset;
    int outputIndex = 0;
    int end = inputOffset + inputLength;
    while (inputIndex < end)
    {
      char i0 = input[(inputIndex++)];
      char i1 = input[(inputIndex++)];
      // A short final group is filled with 'A', which decodes to 0; the outputLength checks below
      // keep it from adding bytes.
      char i2 = inputIndex < end ? input[(inputIndex++)] : 'A';
      char i3 = inputIndex < end ? input[(inputIndex++)] : 'A';

      // This check runs before the table lookup, so the 128-entry DECODE_TABLE is never indexed
      // out of range.
      if ((i0 > 127) || (i1 > 127) || (i2 > 127) || (i3 > 127)) {
        throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
      }
      int b0 = DECODE_TABLE[i0];
      int b1 = DECODE_TABLE[i1];
      int b2 = DECODE_TABLE[i2];
      int b3 = DECODE_TABLE[i3];
      if ((b0 < 0) || (b1 < 0) || (b2 < 0) || (b3 < 0)) {
        throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
      }
      int o0 = b0 << 2 | b1 >>> 4;
      int o1 = (b1 & 0xF) << 4 | b2 >>> 2;
      int o2 = (b2 & 0x3) << 6 | b3;
      output[(outputIndex++)] = ((byte)o0);
      if (outputIndex < outputLength) {
        output[(outputIndex++)] = ((byte)o1);
      }
      if (outputIndex < outputLength) {
        output[(outputIndex++)] = ((byte)o2);
      }
    }
    return output;
  }

  private Base64Codec() {
  }

  static
  {
    int index = 0;
    for (char ch = 'A'; ch <= 'Z'; ch++) ALPHABET[(index++)] = ch;
    for (char ch = 'a'; ch <= 'z'; ch++) ALPHABET[(index++)] = ch;
    for (char ch = '0'; ch <= '9'; ch++) ALPHABET[(index++)] = ch;
    ALPHABET[(index++)] = '+';
    ALPHABET[index] = '/';

    DECODE_TABLE = new byte[128];
    for (int i = 0; i < DECODE_TABLE.length; i++) DECODE_TABLE[i] = -1;
    for (int i = 0; i < 64; i++) DECODE_TABLE[ALPHABET[i]] = ((byte)i);
  }
}
