package com.huawei.cloudwifi.logic.account;

import java.util.HashMap;
import java.util.Map;

/**
 * Every getter reads the entry for CURENV, so switching environments means changing that one
 * constant. An EnvType with no CONF_MAP entry would make the getters throw NullPointerException.
 */
public class EnvironmentConfig {

	public enum EnvType {
		ENV_ONLINE, // 正式环境
		ENV_DEVELOP, // 开发环境
		ENV_DEVELOP_LOCAL, //开发调试环境
		ENV_TEST,// 测试环境
		ENV_TEST_LOCAL//测试调试环境
	}
	/**
	 * Compile-time constant, so disabled log branches are dropped at compile time.
	 */
	public static final boolean isPrintLog = false; // false:表示不打印log,true:打印log

	// 当前环境，想请求哪个环境的数据，只需修改该变量
	private static final EnvType CURENV = EnvType.ENV_ONLINE;

	// 各环境的参数配置 (0:UpUrlRoot,1:GAFReqHttpType,2:LoginUrlHost,3:LoginHeaderHost,4:ApiUrlHost,5:ApiHeaderHost)
	private static final Map CONF_MAP = new HashMap();

	/**
	 * System property cloudwifi.server ("127.0.0.1:18080"): when set, every server of CURENV is that host over http,
	 * and the code's test portal (isPulicNetWork false) is there too, its HTTPS side on the next port. Unset keeps the
	 * hosts below.
	 */
	public static final String LOCAL_SERVER = System.getProperty("cloudwifi.server");

	static {
		// Arguments follow the EnviElement constructor order: up root, scheme, login URL host,
		// login header host, API URL host, API header host.
		CONF_MAP.put(EnvType.ENV_ONLINE, new EnviElement( // 正式环境
				"https://config-svc.example", "https",
				"auth-prod.example", "auth-prod.example",
				"service-prod.example", "service-prod.example"));

		CONF_MAP.put(EnvType.ENV_DEVELOP, new EnviElement( // 开发环境
				"http://idtest.example:8085", "https",
				"203.0.113.10:3237", "auth.example",
				"203.0.113.10:3237", "service.example"));

		// The local entries point at private-network hosts with no port.
		CONF_MAP.put(EnvType.ENV_DEVELOP_LOCAL, new EnviElement( // 开发调试环境
				"http://idtest.example:8085", "https",
				"192.168.22.163", "auth.example",
				"192.168.22.163", "service.example"));

		CONF_MAP.put(EnvType.ENV_TEST, new EnviElement( // 测试环境
				"http://idtest.example:8085", "https",
				"203.0.113.10:3247", "auth.example",
				"203.0.113.10:3247", "service.example"));

		CONF_MAP.put(EnvType.ENV_TEST_LOCAL, new EnviElement( // 测试调试环境
				"http://idtest.example:8085", "https",
				"192.168.22.187", "auth.example",
				"192.168.22.187", "service.example"));

		if (LOCAL_SERVER != null) {
			CONF_MAP.put(CURENV, new EnviElement("http://" + LOCAL_SERVER, "http", LOCAL_SERVER, LOCAL_SERVER, LOCAL_SERVER, LOCAL_SERVER));
		}
	}

	/**
	 * @return host:port of the code's test portal: HTTP for its probe page, HTTPS for its login form
	 */
	public static String getTestPortalHost(boolean https) {
		if (LOCAL_SERVER == null) {
			return https ? "192.168.22.184:8443" : "192.168.22.184:8080";
		}
		int i = LOCAL_SERVER.lastIndexOf(':');
		return https ? LOCAL_SERVER.substring(0, i + 1) + (Integer.parseInt(LOCAL_SERVER.substring(i + 1)) + 1) : LOCAL_SERVER;
	}

	public static String getApiHeaderHost() {
		EnviElement enviElement = (EnviElement) CONF_MAP.get(CURENV);
		return enviElement.getApiHeaderHost();
	}

	/**
	 * @return the api url host
	 */
	public static String getApiUrlHost() {
		EnviElement enviElement = (EnviElement) CONF_MAP.get(CURENV);
		return enviElement.getApiUrlHost();
	}

	public static EnvType getCURENV() {
		return CURENV;
	}

	public static String getGAFHttpType() {
		EnviElement enviElement = (EnviElement) CONF_MAP.get(CURENV);
		return enviElement.getReqHttpType();
	}

	public static String getLoginHeaderHost() {
		EnviElement enviElement = (EnviElement) CONF_MAP.get(CURENV);
		return enviElement.getLoginHeaderHost();
	}

	/**
	 * @return the login url host
	 */
	public static String getLoginUrlHost() {
		EnviElement enviElement = (EnviElement) CONF_MAP.get(CURENV);
		return enviElement.getLoginUrlHost();
	}

	public static String getUpUrlRoot() {
		EnviElement enviElement = (EnviElement) CONF_MAP.get(CURENV);
		return enviElement.getUpUrlRoot();
	}

	/**
	 * @return true:使用的公网
	 */
	public static boolean isPulicNetWork() {
		// True for ENV_ONLINE, ENV_DEVELOP and ENV_TEST. The *_LOCAL environments use
		// private-network hosts, and so does the local server setting.
		return LOCAL_SERVER == null && ((CURENV == EnvType.ENV_TEST) || (CURENV == EnvType.ENV_DEVELOP) || (CURENV == EnvType.ENV_ONLINE));
	}

}
