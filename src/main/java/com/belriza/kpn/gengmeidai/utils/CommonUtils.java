/*
 * Turns money and number text into fixed or trimmed decimal strings, and colour text into a form
 * starting with '#'. Each method stands alone, catches bad input itself and returns a fixed
 * fallback instead of throwing.
 */
package com.belriza.kpn.gengmeidai.utils;

import java.math.BigDecimal;

/**
 * 金额、颜色等文字格式化
 */
public class CommonUtils {

	/** 保留两位小数, e.g. 5000 gives "5000.00" and 1.005 gives "1.01" */
	public static String get2DecimalValue(double value) {
		// valueOf goes through the double's shortest decimal text, so 1.005 is rounded as 1.005
		// and not as its slightly smaller binary value; toPlainString avoids exponent forms such
		// as 1E+3.
		return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 保留两位小数 for a number text; thousands separators are ignored. Text that is no number
	 * (e.g. "null") gives "0.00".
	 */
	public static String get2DecimalValue(String value) {
		try {
			return new BigDecimal(value.replace(",", "").trim()).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString();
		} catch (RuntimeException e) {
			// A null value also ends here, because calling replace on it throws
			// NullPointerException.
			return "0.00";
		}
	}

	/** 四舍五入保留两位小数 */
	public static String getRound2DecimalValue(double value) {
		return get2DecimalValue(value);
	}

	/**
	 * 金额文字转成数字文字: everything but digits, the point and a leading minus is dropped, e.g.
	 * "￥1,234.50" gives "1234.50"; text without digits gives "0".
	 */
	public static String gotoNum(String money) {
		if (money == null) {
			return "0";
		}
		StringBuilder builder = new StringBuilder();
		for (char c : money.toCharArray()) {
			// A minus is kept only while nothing has been kept yet, so "-12" stays "-12" but "1-2"
			// gives "12".
			if ((c >= '0' && c <= '9') || c == '.' || (c == '-' && builder.length() == 0)) {
				builder.append(c);
			}
		}
		String num = builder.toString();
		// The pattern covers "", "-", "." and "-.", none of which BigDecimal could parse.
		return num.matches("-?\\.?") ? "0" : num;
	}

	/** 去掉多余的小数位, e.g. "100.00" gives "100" and "1,000.50" gives "1000.5". */
	public static String getDecimalValue(String value) {
		try {
			BigDecimal decimal = new BigDecimal(value.replace(",", "").trim()).stripTrailingZeros();
			// stripTrailingZeros turns 100.00 into 1E+2 with scale -2, so setScale(0) brings it
			// back to a plain "100".
			return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
		} catch (RuntimeException e) {
			// Unparsable text, null included, is returned unchanged.
			return value;
		}
	}

	/**
	 * 颜色文字 for Color.parseColor: "ff6600", "#f60", "0xff6600" all give "#ff6600"; anything
	 * else gives grey "#999999".
	 */
	public static String colorstr(String color) {
		if (color == null) {
			return "#999999";
		}
		String hex = color.trim();
		if (hex.startsWith("#")) {
			hex = hex.substring(1);
		} else if (hex.startsWith("0x") || hex.startsWith("0X")) {
			hex = hex.substring(2);
		}
		if (!hex.matches("[0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
			return "#999999";
		}
		if (hex.length() == 3) {
			hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
		}
		return "#" + hex;
	}
}
