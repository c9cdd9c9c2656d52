/*
 * Holds the static account configuration: a fixed client type and server environment, tables keyed
 * by the running app's package name, the supported locales, the login channels, and one set of
 * server endpoints per environment. The static block fills every table once, and the getters only
 * read them. Package-keyed lookups depend on AppContext having a context when they run. The host
 * getters read the hosts entry for currentServerEnv, which a local server setting can replace at
 * class load.
 */
package com.huawei.cloudwifi.logic.account.config;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AccountConfig {
	/**
	 * With T_CLIENT the static block leaves loginChannel at 1 and loginChannels as [1, 2];
	 * FUSE_CLIENT would add channel 3 and select it.
	 */
	private final static ClientType currentClientType = ClientType.T_CLIENT;
	/**
	 * Selects the hosts entry that every host getter reads; isOnline and isPublicNetworkEnv test
	 * it as well.
	 */
	private final static ServerEnv currentServerEnv = ServerEnv.ENV_ONLINE;
	/**
	 * Looked up with getCurrentPackageName, so an unlisted package or a missing context makes
	 * getAppId return null.
	 */
	private final static Map<String, String> appIds;
	/**
	 * getVersionCode returns 0 for a package missing here or when no context is set yet.
	 */
	private final static Map<String, Integer> packageVersionCodes;
	private final static Map<String, Integer> majorVersions;
	private final static Map<String, Integer> packageFlags;
	private final static Map<ClientType, String> clientPackages;
	/**
	 * Entries are already lower-case; getSupportedLocales returns this same array instance.
	 */
	private final static String[] supportedLocales;
	// 登录渠道
	private static int loginChannel;
	// 支持的登录渠道
	private static final List<Integer> loginChannels;
	/**
	 * Holds one ServerEndpoints per ServerEnv value; the host getters dereference the entry
	 * without a null check, so every environment needs an entry.
	 */
	private static final Map<ServerEnv, ServerEndpoints> hosts;

	static {
		appIds = new HashMap<String, String>();
		appIds.put("com.huawei.cloudwifi", "CLOUDWIFI_APP_ID");
		appIds.put("com.huawei.skytone", "SKYTONE_APP_ID");

		packageVersionCodes = new HashMap<String, Integer>();
		packageVersionCodes.put("com.huawei.cloudwifi", 36000000);
		packageVersionCodes.put("com.huawei.skytone", 29000100);

		majorVersions = new HashMap<String, Integer>();
		majorVersions.put("com.huawei.cloudwifi", 36);
		majorVersions.put("com.huawei.skytone", 29);

		packageFlags = new HashMap<String, Integer>();
		packageFlags.put("com.huawei.cloudwifi", 0);
		packageFlags.put("com.huawei.skytone", 1);

		clientPackages = new HashMap<ClientType, String>();
		clientPackages.put(ClientType.T_CLIENT, "com.huawei.cloudwifi");
		clientPackages.put(ClientType.FUSE_CLIENT, "com.huawei.skytone");

		supportedLocales = new String[] { "en_us".toLowerCase(Locale.ENGLISH),
				"zh_cn".toLowerCase(Locale.ENGLISH),
				"zh_hk".toLowerCase(Locale.ENGLISH),
				"zh_tw".toLowerCase(Locale.ENGLISH),
				"ru_default".toLowerCase(Locale.ENGLISH),
				"pt_pt".toLowerCase(Locale.ENGLISH),
				"ja_default".toLowerCase(Locale.ENGLISH),
				"it_default".toLowerCase(Locale.ENGLISH),
				"fr_default".toLowerCase(Locale.ENGLISH),
				"es_default".toLowerCase(Locale.ENGLISH),
				"de_default".toLowerCase(Locale.ENGLISH) };
		loginChannel = 3;
		loginChannels = new ArrayList<Integer>();
		loginChannels.add(1);
		loginChannels.add(2);
		loginChannel = 1;
		// Only FUSE_CLIENT offers channel 3 and makes it the current channel; otherwise the
		// current channel stays 1.
		if (currentClientType == ClientType.FUSE_CLIENT) {
			loginChannels.add(3);
			loginChannel = 3;
		}

		hosts = new HashMap<ServerEnv, ServerEndpoints>();
		hosts.put(ServerEnv.ENV_ONLINE, new ServerEndpoints(
				"https://config.example", "https",
				"auth-primary.example", "auth-primary.example",
				"service-primary.example", "service-primary.example"));
		hosts.put(ServerEnv.ENV_LIANTIAO, new ServerEndpoints(
				"http://idtest.example:18080", "https",
				"203.0.113.10:3237", "auth.example",
				"203.0.113.10:3237", "service.example"));
		hosts.put(ServerEnv.ENV_LIANTIAO_LOCAL, new ServerEndpoints(
				"http://idtest.example:18080", "https", "192.168.22.163",
				"auth.example", "192.168.22.163", "service.example"));
		hosts.put(ServerEnv.ENV_TEST, new ServerEndpoints(
				"http://idtest.example:18080", "https",
				"203.0.113.10:3247", "auth.example",
				"203.0.113.10:3247", "service.example"));
		hosts.put(ServerEnv.ENV_TEST_LOCAL, new ServerEndpoints(
				"http://idtest.example:18080", "https", "192.168.22.187",
				"auth.example", "192.168.22.187", "service.example"));
		hosts.put(ServerEnv.ENV_DEVELOP_LOCAL, new ServerEndpoints(
				"http://idtest.example:18080", "https", "192.168.22.165",
				"auth.example", "192.168.22.165", "service.example"));
		hosts.put(ServerEnv.ENV_DEVELOP, new ServerEndpoints(
				"http://idtest.example:18080", "https",
				"203.0.113.10:5203", "auth.example",
				"203.0.113.10:5203", "service.example"));
		// The cloudwifi.server setting (see EnvironmentConfig.LOCAL_SERVER) points the current environment at that host.
		String local = EnvironmentConfig.LOCAL_SERVER;
		if (local != null) {
			hosts.put(currentServerEnv, new ServerEndpoints("http://" + local, "http", local, local, local, local));
		}
	}

	public static boolean isTClientMode() {
		return currentClientType == ClientType.T_CLIENT;
	}

	public static String getClientPackageName() {
		return clientPackages.get(currentClientType);
	}

	public static String[] getSupportedLocales() {
		return supportedLocales;
	}

	/**
	 * 获取默认的国家语言
	 */
	public static String getDefaultLocale() {
		return "en_us";
	}

	/**
	 * 获取当前设置的登陆渠道
	 */
	public static int getLoginChannel() {
		return loginChannel;
	}

	/**
	 * 获取协议版本号
	 */
	public static int getProtocolVersion() {
		return 1;
	}

	/**
	 * 获取支持的登陆渠道
	 */
	public static List<Integer> getLoginChannels() {
		return loginChannels;
	}

	public static String getCurrentPackageName() {
		// Null until AppContext holds a context; the package-keyed getters then look up null and
		// fall back to a null app id or to 0.
		return AppContext.getContext() != null ? AppContext.getContext().getPackageName() : null;
	}

	public static String getAppId() {
		return appIds.get(getCurrentPackageName());
	}

	public static int getVersionCode() {
		final Integer version = packageVersionCodes.get(getCurrentPackageName());
		return version == null ? 0 : version.intValue();
	}

	public static int getPackageFlag() {
		final Integer version = packageFlags.get(getCurrentPackageName());
		return version == null ? 0 : version.intValue();
	}

	/**
	 * Returns the system locale lower-cased if it, or the default locale key, matches a supported
	 * entry ignoring case; otherwise returns en_us. For example, zh_CN matches zh_cn and gives
	 * zh_cn, while ko_KR with an unlisted default key gives en_us. If only the default key
	 * matches, the system string is still returned.
	 */
	public static String getLocale() {
		boolean isSupportedLocale = false;
		String systemLocale = CommonUtils2.getLocaleString();
		String localeString = CommonUtils2.getLocaleString();
		String defaultLocale = CommonUtils2.getDefaultLocaleKey();
		// An empty system locale skips matching and ends in the en_US fallback.
		if (!TextUtils.isEmpty(localeString)) {
			for (String supportedLocale : supportedLocales) {
				if (supportedLocale.equalsIgnoreCase(localeString)
						|| supportedLocale.equalsIgnoreCase(defaultLocale)) {
					isSupportedLocale = true;
					break;
				}
			}
		}
		if (!isSupportedLocale) {
			localeString = "en_US";
		} else {
			localeString = systemLocale;
		}
		return localeString.toLowerCase(Locale.getDefault());
	}

	/**
	 * True for the servers reached over the public network (ONLINE, LIANTIAO, TEST); DEVELOP and
	 * the *_LOCAL intranet ones give false.
	 */
	public static boolean isPublicNetworkEnv() {
		return currentServerEnv == ServerEnv.ENV_TEST
				|| currentServerEnv == ServerEnv.ENV_LIANTIAO
				|| currentServerEnv == ServerEnv.ENV_ONLINE;
	}

	public static boolean isOnline() {
		return currentServerEnv == ServerEnv.ENV_ONLINE;
	}

	public static String getSchemeUrl() {

		// Returns the scheme field rather than the setting URL; for the online entry this is
		// https.
		return hosts.get(currentServerEnv).getScheme();
	}

	public static String getLoginHost() {
		// Reads the current environment's entry, which may be the local-server replacement built
		// in the static block.
		return hosts.get(currentServerEnv).getLoginHost();
	}

	public static String getApiHost() {
		return hosts.get(currentServerEnv).getApiHost();
	}

	/**
	 * 获取login host的备份地址
	 * 
	 * @return host
	 */
	public static String getLoginHostBackup() {
		return hosts.get(currentServerEnv).getLoginHostBackup();
	}

	/**
	 * 获取api host的备份地址
	 * 
	 * @return host
	 */
	public static String getApiHostBackup() {
		return hosts.get(currentServerEnv).getApiHostBackup();
	}
}
