package com.dorvenex.unionbank.services.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Payment references: the time to the millisecond and a rolling counter, so two calls never give
 * the same reference.
 */
public class StringWorker {

	private static final AtomicInteger COUNTER = new AtomicInteger();

	public static synchronized String getPaymentRefNo() {
		return new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date()) + String.format("%03d", COUNTER.incrementAndGet() % 1000);
	}
}
