/*
 * Gives each thread its own lazily created SimpleDateFormat with pattern yyyyMMddHHmmssSSS.
 */
package com.util;

import java.text.SimpleDateFormat;

class CompactTimestampFormat extends ThreadLocal {
	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS");
	}

	@Override
	protected Object initialValue() {
		return createFormat();
	}
}
