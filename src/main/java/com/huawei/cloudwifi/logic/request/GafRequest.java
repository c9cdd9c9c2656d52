/*
 * Mutable description of one remote service request: service name, params and payload, plus
 * timeout, retries, priority, security, signing, method and content type. The constructor sets a
 * 10000 ms timeout, 2 retries, priority 1, not secure, not cancelled and not done. requestType,
 * method and contentType start at 0 and needSign at false. markDone and resetSession switch the
 * done flag, so the same request can run another pass.
 */
package com.huawei.cloudwifi.logic.request;

public final class GafRequest {
	private boolean cancelled;
	private int retries;
	private boolean done;
	private boolean secure;
	private int priority;
	private Object payload;
	/**
	 * Timeout in milliseconds.
	 */
	private int timeoutMs;
	private String params;
	private String serviceName;
	private boolean needSign;
	private int requestType;
	private int method;
	private int contentType;

	public GafRequest(String serviceName, String params, Object payload) {
		this.serviceName = serviceName;
		this.params = params;
		this.payload = payload;
		this.timeoutMs = 10000;
		this.cancelled = false;
		this.done = false;
		this.retries = 2;
		this.priority = 1;
		this.secure = false;
	}

	public final boolean isSecure() {
		return secure;
	}

	public final String getServiceName() {
		return serviceName;
	}

	public final void setTimeoutMs(int timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	/**
	 * Only stores the flag; isCancelled reports it, and nothing here stops a running request.
	 */
	public final void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public final String getParams() {
		return params;
	}

	public final void setRetries(int retries) {
		this.retries = retries;
	}

	public final Object getPayload() {
		return payload;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final int getTimeoutMs() {
		return timeoutMs;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	public final boolean isDone() {
		return done;
	}

	/**
	 * Only resetSession sets done back to false.
	 */
	public final void markDone() {
		this.done = true;
	}

	public final int getRetries() {
		return retries;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setSecure(boolean secure) {
		this.secure = secure;
	}

	/** App signing of the params, asked for by signed requests such as checkAccountReq. */
	public final void setNeedSign(boolean needSign) {
		this.needSign = needSign;
	}

	/**
	 * Alias of setNeedSign; both write the flag that isNeedAppSign returns.
	 */
	public final void setSignRequired(boolean signRequired) {
		setNeedSign(signRequired);
	}

	public final boolean isNeedAppSign() {
		return needSign;
	}

	/** No request asks for static signing. */
	public final boolean isNeedStaticSign() {
		return false;
	}

	/**
	 * Also read back by getSignType.
	 */
	public final void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/** The sign type is the request type (0 unless set). */
	public final int getSignType() {
		return requestType;
	}

	public final void setMethod(int method) {
		this.method = method;
	}

	public final int getMethod() {
		return method;
	}

	public final void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public final int getContentType() {
		return contentType;
	}

	/** Starts a new pass of the same request: it is no longer done. */
	public final void resetSession() {
		this.done = false;
	}
}
