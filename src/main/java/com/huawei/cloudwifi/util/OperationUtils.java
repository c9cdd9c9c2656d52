package com.huawei.cloudwifi.util;

public final class OperationUtils {

	private OperationUtils() {
	}

	/**
	 * Operation types 1 and 2 are billed through the traffic price request.
	 */
	public static boolean isCharged(int operationType) {
		return AppContext2.isTypeOneOrTwo(operationType);
	}
}
