/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes such text back, using a
 * 64-character table and a 128-entry reverse table built in the static block. encode walks the
 * whole 3-byte groups, then pads a tail of one or two bytes. decode strips spaces, tabs and line
 * breaks in place, decodes every group except the last, then reads the last group as full or
 * padded. A bad length, character or padding yields null.
 */
package com.mibenia.paysdk.channel.codec;

/**
 * Base64编解码工具
 */
public final class Base64Codec
{
	private static final int ASCII_LIMIT = 128;
	private static final int ALPHABET_SIZE = 64;
	private static final int GROUP_BITS = 24;
	private static final int PARTIAL_BITS_8 = 8;
	private static final int PARTIAL_BITS_16 = 16;
	private static final int CHARS_PER_GROUP = 4;
	/**
	 * A bit set above the low seven marks a negative byte, whose right shift copies the sign bit
	 * in and so needs masking.
	 */
	private static final int SIGN_MASK = 0xffffff80;

	private static char PAD_CHAR = '=';
	/**
	 * Maps an ASCII char to its 6-bit value, or to -1 when the char is not in the alphabet.
	 */
	private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
	private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

	static {
		int i;

		for (i = 0; i < ASCII_LIMIT; i++) {
			DECODE_TABLE[i] = -1;
		}

		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		int tableIndex = 26;
		for (int j = 0; tableIndex <= 51; j++) {
			ENCODE_TABLE[tableIndex] = (char) ('a' + j);
			tableIndex++;
		}

		tableIndex = 52;
		for (int k = 0; tableIndex <= 61; k++) {
			ENCODE_TABLE[tableIndex] = (char) ('0' + k);
			tableIndex++;
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isPadChar(char c)
	{
		return c == PAD_CHAR;
	}

	private static boolean isBase64Char(char c) {
		// The range check comes first, so chars at or above 128 never index past the table; '='
		// maps to -1 and fails here.
		return (c < ASCII_LIMIT) && DECODE_TABLE[c] != -1;
	}

	/**
	 * Base64加密
	 */
	public static String encode(byte[] sourceBytes)
	{
		if (sourceBytes == null) return null;

		int allBitCnt = sourceBytes.length * PARTIAL_BITS_8;
		if (allBitCnt == 0) return "";

		int encodeLen;// 加密后字符串的长度
		// Output is 4 chars per started 3-byte group: 5 bytes make 40 bits, which is one full
		// group plus a 16-bit tail, so 8 chars.
		int tailBits = allBitCnt % GROUP_BITS; // 末尾不足一整块的位数
		int finishedGroups = allBitCnt / GROUP_BITS; // 整块数量
		int encodeDataLen = tailBits != 0 ? finishedGroups + 1 : finishedGroups; // 加密数据单元的个数
		encodeLen = CHARS_PER_GROUP * encodeDataLen;

		char[] dstArrs = new char[encodeLen];
		int index;// 源数据数组index
		int dstIndex = 0;// 加密结果数组index
		int finishedCnt = 0;// 已加密整块个数
		// 对整块数据编码
		for (index = 0; finishedCnt < finishedGroups; finishedCnt++) {
			byte b1 = sourceBytes[index++];
			byte b2 = sourceBytes[index++];
			byte b3 = sourceBytes[index++];

			byte tmp1 = (byte) (b2 & 0x0f); // b2的低4位
			byte tmp2 = (byte) (b1 & 0x03); // b1的低2位

			// The XOR clears the copied sign bits so the index stays within 0..63; for 0xFF, b1 >>
			// 2 is -1, and XOR 0xc0 leaves 0x3F, index 63.
			b1 = (byte) ((b1 & SIGN_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
			b2 = (byte) ((b2 & SIGN_MASK) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
			byte high3 = (byte) ((b3 & SIGN_MASK) == 0 ? b3 >> 6 : (b3 >> 6) ^ 0xfc);

			dstArrs[dstIndex++] = ENCODE_TABLE[b1];
			dstArrs[dstIndex++] = ENCODE_TABLE[tmp2 << 4 | b2];
			dstArrs[dstIndex++] = ENCODE_TABLE[tmp1 << 2 | high3];
			dstArrs[dstIndex++] = ENCODE_TABLE[b3 & 0x3f];
		}
		// 对末尾残余数据编码
		if (tailBits == PARTIAL_BITS_8) {
			// One leftover byte gives two chars and two pads: 0x41 gives 0x41 >> 2 = 16 and (0x41
			// & 3) << 4 = 16, so "QQ==".
			byte b1 = sourceBytes[index];
			byte b2 = (byte) (b1 & 0x03);
			b1 = (byte) ((b1 & SIGN_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
			dstArrs[dstIndex++] = ENCODE_TABLE[b1];
			dstArrs[dstIndex++] = ENCODE_TABLE[b2 << 4];
			dstArrs[dstIndex++] = PAD_CHAR;
			dstArrs[dstIndex++] = PAD_CHAR;
		} else if (tailBits == PARTIAL_BITS_16) {
			// Two leftover bytes give three chars and one pad; the second byte's low 4 bits,
			// shifted left by 2, fill the third char.
			byte b1 = sourceBytes[index++];
			byte b2 = sourceBytes[index];
			byte tmp1 = (byte) (b2 & 0x0f);
			byte tmp2 = (byte) (b1 & 0x03);
			b1 = (byte) ((b1 & SIGN_MASK) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
			b2 = (byte) ((b2 & SIGN_MASK) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xF0);

			dstArrs[dstIndex++] = ENCODE_TABLE[b1];
			dstArrs[dstIndex++] = ENCODE_TABLE[tmp2 << 4 | b2];
			dstArrs[dstIndex++] = ENCODE_TABLE[tmp1 << 2];
			dstArrs[dstIndex++] = PAD_CHAR;
		}

		return new String(dstArrs);
	}

	/**
	 * Base64解密
	 */
	public static byte[] decode(String encodeStr)
	{
		if (encodeStr == null) {
			return null;
		}
		char[] charArr = encodeStr.toCharArray();
		int encodeLen = stripWhitespace(charArr);// 去除字符串中无效的空格，返回备选长度
		byte[] dstArr;
		// After stripping, the length must be a multiple of 4, and padding is required, so "QQ"
		// alone returns null.
		if (encodeLen % CHARS_PER_GROUP != 0) {
			return null;
		}
		int decodeDataLen = encodeLen / CHARS_PER_GROUP;// 解密后数据单元的个数，字节长度为其3倍
		// Empty or whitespace-only input decodes to an empty array.
		if (decodeDataLen == 0) {
			return new byte[0];
		}
		dstArr = new byte[decodeDataLen * 3];

		int finishIndex = 0; // 解码出新元素结果集的结束Index
		int charIndex = 0; // 候选字符串中当前处理到的索引
		// 对整块数据进行解码
		for (int i = 0; i < decodeDataLen - 1; i++) {
			char c1 = charArr[charIndex++];
			if (!isBase64Char(c1)) return null;
			char c2 = charArr[charIndex++];
			if (!isBase64Char(c2)) return null;
			char c3 = charArr[charIndex++];
			if (!isBase64Char(c3)) return null;
			char c4 = charArr[charIndex++];
			if (!isBase64Char(c4)) return null;

			byte b1 = DECODE_TABLE[c1];
			byte b2 = DECODE_TABLE[c2];
			byte b3 = DECODE_TABLE[c3];
			byte b4 = DECODE_TABLE[c4];

			// Four 6-bit values pack into three bytes; in the second byte, (b3 >> 2) & 0xf takes
			// the upper four bits of b3.
			dstArr[finishIndex++] = (byte) (b1 << 2 | b2 >> 4);
			dstArr[finishIndex++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
			dstArr[finishIndex++] = (byte) (b3 << 6 | b4);
		}
		// 处理末尾成员
		char c1 = charArr[charIndex++];
		if (!isBase64Char(c1)) return null;
		char c2 = charArr[charIndex++];
		if (!isBase64Char(c2)) return null;
		byte b1 = DECODE_TABLE[c1];
		byte b2 = DECODE_TABLE[c2];
		char c3 = charArr[charIndex++];
		char c4 = charArr[charIndex];
		// The last group sets the length: no padding keeps all 3 bytes of the group, "==" keeps
		// one and "x=" keeps two.
		if (isBase64Char(c3) && isBase64Char(c4)) {
			byte b3 = DECODE_TABLE[c3];
			byte b4 = DECODE_TABLE[c4];
			dstArr[finishIndex++] = (byte) (b1 << 2 | b2 >> 4);
			dstArr[finishIndex++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
			dstArr[finishIndex++] = (byte) (b4 | b3 << 6);
			return dstArr;
		} else if (isPadChar(c3) && isPadChar(c4)) {
			// With "==" the low 4 bits of c2 carry no data and must be zero; "QQ==" gives 16 << 2
			// | 16 >> 4 = 65.
			if ((b2 & 0xf) != 0) return null;
			byte[] realCachedBytes = new byte[(decodeDataLen - 1) * 3 + 1];
			System.arraycopy(dstArr, 0, realCachedBytes, 0, (decodeDataLen - 1) * 3);
			realCachedBytes[finishIndex] = (byte) (b1 << 2 | b2 >> 4);
			return realCachedBytes;
		} else if (!isPadChar(c3) && isPadChar(c4)) {
			byte b3 = DECODE_TABLE[c3];
			// With a single pad, the low 2 bits of c3 carry no data and must be zero.
			if ((b3 & 0x3) != 0) return null;
			byte[] realCachedBytes = new byte[(decodeDataLen - 1) * 3 + 2];
			System.arraycopy(dstArr, 0, realCachedBytes, 0, (decodeDataLen - 1) * 3);
			realCachedBytes[finishIndex++] = (byte) (b1 << 2 | b2 >> 4);
			realCachedBytes[finishIndex] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
			return realCachedBytes;
		}
		// Any other pairing of the last two chars, such as '=' followed by a letter, returns null.
		return null;
	}

	/**
	 * 去除encodeStr中的空格符, 如 \t \n \r 空格，并返回除掉后有效的字符个数，即有效的index个数
	 */
	private static int stripWhitespace(char[] charArr)
	{
		if (charArr == null) {
			return 0;
		}
		// Moves the kept chars to the front of the same array; slots past the returned count keep
		// old chars, which decode never reads.
		int arrLen = charArr.length;
		int validIndex = 0; // 记录数组中当前可用的
		for (int i = 0; i < arrLen; i++) {
			if (!isWhitespace(charArr[i])) {
				charArr[validIndex++] = charArr[i];
			}
		}
		return validIndex;
	}

	/**
	 * 判断是否为空格或其他不可视字符
	 */
	private static boolean isWhitespace(char c)
	{
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}
}
