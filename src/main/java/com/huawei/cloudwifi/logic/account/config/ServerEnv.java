package com.huawei.cloudwifi.logic.account.config;

/**
 * 运行环境，默认为ENV_ONLINE
 ***/
public enum ServerEnv {
	/**
	 * Each constant must have an entry in AccountConfig's host table.
	 */
	ENV_ONLINE, // 商用
	ENV_LIANTIAO, // 联调-外网
	ENV_LIANTIAO_LOCAL, // 联调-内网
	ENV_TEST, // 测试-外网
	ENV_TEST_LOCAL, // 测试-内网
	ENV_DEVELOP, // 开发-外网
	ENV_DEVELOP_LOCAL // 开发-内网
}
