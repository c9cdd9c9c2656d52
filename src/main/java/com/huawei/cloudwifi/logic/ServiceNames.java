/*
 * Holds the service name strings that identify remote resource operations, all sharing the
 * "tmodule.service.res." prefix. The class is abstract and has only static constants, so it is
 * used through its fields and never instantiated. Each value is passed as written, so a field name
 * may differ from its string.
 */
package com.huawei.cloudwifi.logic;

public abstract class ServiceNames {
	public static final String presentByType =
			"tmodule.service.res.presentByType";

	public static final String refreshActs =
			"tmodule.service.res.refreshActs";

	public static final String feedBack =
			"tmodule.service.res.feedBack";

	public static final String refreshAdv =
			"tmodule.service.res.refreshAdv";

	public static final String getWLanList =
			"tmodule.service.res.getWLanList";

	public static final String queryShareInfo =
			"tmodule.service.res.queryShareInfo";

	public static final String wifiGrade =
			"tmodule.service.res.wifiGrade";

	/**
	 * The string spells the name as getSsIDList, with a capital D, unlike the field name; a lookup
	 * by this value must match it exactly.
	 */
	public static final String getSsIdList =
			"tmodule.service.res.getSsIDList";

	public static final String getResConfVersion =
			"tmodule.service.res.getResConfVersion";

	public static final String getLangRes =
			"tmodule.service.res.getLangRes";

	public static final String refreshOvsRegn =
			"tmodule.service.res.refreshOvsRegn";

	public static final String refreshOpPrioRes =
			"tmodule.service.res.refreshOpPrioRes";

	public static final String refreshOpRes =
			"tmodule.service.res.refreshOpRes";

	/**
	 * Field name and string both use the short form refrSsidRes.
	 */
	public static final String refrSsidRes =
			"tmodule.service.res.refrSsidRes";

	public static final String ping =
			"tmodule.service.res.ping";
}
