/*
 * Describes one HTTP request and gathers its outcome. Callers set query parameters, headers, a
 * body object and converter chains, and RequestItem reads getFullUrl, getReqHeaderParams and
 * getReqBody to build the wire request. For each response, parse records the error state, status
 * and headers, runs the response converters on the raw HttpResponse2 and passes the result to
 * onHttpResObject.
 */
package com.huawei.request;

import com.huawei.http.convert.ConvertException;
import com.huawei.http.convert.Converter;
import com.huawei.http.model.ErrorCode;
import com.huawei.http.model.HttpResponse2;
import com.huawei.net.request.util.Log2;
import com.huawei.net.request.util.RequestIdGenerator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseRequest {

	private static final String TAG = "BaseRequest";

	private String url;

	/**
	 * Replaced by every callBackError call, including the one parse makes for each response;
	 * RequestItem reads it after each send to decide whether to retry.
	 */
	protected ErrorCode errorCode = ErrorCode.SUCCESSS;

	protected String errorDesc = null;

	private String requestId = null;

	private Map<String, String> urlParams = null;

	private Map<String, String> reqHeaderParams = null;

	private int resHttpStatus = 200;

	private Object reqBodyObj = null;

	private Map<String, String> resHeaderParams;

	private HttpConfig httpConfig = new HttpConfig();

	private List<Converter> convertsIn = new ArrayList<Converter>();

	private List<Converter> convertsOut = new ArrayList<Converter>();

	/**
	 * The request ID is generated once per instance and appears in the cancel and conversion error
	 * descriptions.
	 */
	protected BaseRequest(String url) {
		if (url == null) {
			throw new IllegalArgumentException("url can't be null!!!");
		}
		this.url = url;
		genReqID();
	}

	private void genReqID() {
		requestId = RequestIdGenerator.generate();
	}

	/**
	 * Form-encodes in UTF-8, so "a b&c" becomes "a+b%26c"; every JVM supports UTF-8, so the catch
	 * cannot normally fire.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Only 403, 302 and 500 get their own codes; for example, 404 maps to HTTPSTATUS_OTHER.
	 */
	private ErrorCode getErrCodeFromHttpstatus(int httpStatus) {
		ErrorCode errCode;
		switch (httpStatus) {
		case 403:
			errCode = ErrorCode.HTTPSTATUS_403;
			break;
		case 302:
			errCode = ErrorCode.HTTPSTATUS_302;
			break;
		case 500:
			errCode = ErrorCode.HTTPSTATUS_500;
			break;
		default:
			errCode = ErrorCode.HTTPSTATUS_OTHER;
		}
		return errCode;
	}

	/**
	 * A non-200 status records an error but processing continues: each non-null converter gets the
	 * previous result, starting from the HttpResponse2, and onHttpResObject still runs.
	 */
	private void onHttpResParser(HttpResponse2 httpRes) {
		// set the header and status code.
		resHeaderParams = httpRes.getHeaders();
		resHttpStatus = httpRes.getStatusCode();
		if (200 != resHttpStatus) {
			callBackError(getErrCodeFromHttpstatus(resHttpStatus), "http status:" + resHttpStatus);
		}
		// run outConverts
		Object objRes = httpRes;
		for (Converter convert : convertsOut) {
			objRes = (convert != null) ? convert.convert(objRes) : objRes;
		}
		onHttpResObject(objRes);
	}

	/**
	 * Example: an errorDesc of "timeout" plus a new "http status:500" gives "timeout -> http
	 * status:500"; a null first description leaves errorDesc null.
	 */
	protected void callBackError(ErrorCode errCode, String errDesc) {
		// the latest error code wins, descriptions are chained.
		errorCode = errCode;
		errorDesc = (null != errorDesc) ? (errorDesc + " -> " + errDesc) : errDesc;
		StringBuilder onErrBld = new StringBuilder().append("request:").append("errorCode:").append(this.errorCode).append(" errorDesc:").append(errorDesc);
		Log2.log();
	}

	public final ErrorCode getErrorCode() {
		return errorCode;
	}

	public final String getErrorDesc() {
		return errorDesc;
	}

	/**
	 * Add params to url
	 * 
	 * @return the url followed by the url params
	 */
	final String getFullUrl() {
		StringBuilder urlBld = new StringBuilder(url);
		if (urlParams != null) {
			if (!url.endsWith("?") && !url.endsWith("&")) {
				if (url.contains("?")) {
					urlBld.append('&');
				} else {
					urlBld.append('?');
				}
			}
			Set<Map.Entry<String, String>> tmpSet = urlParams.entrySet();
			if (tmpSet != null) {
				for (Map.Entry<String, String> mapEntry : tmpSet) {
					if (mapEntry != null && mapEntry.getValue() != null) {
						urlBld.append(mapEntry.getKey()).append("=").append(encodeParam(mapEntry.getValue())).append("&");
					}
				}
			}
		}
		return urlBld.toString();
	}

	public final HttpConfig getHttpConfig() {
		return httpConfig;
	}

	public final int getHttpStatus() {
		return resHttpStatus;
	}

	/**
	 * The last converter's result must be a String or null; a null body with no converters yields
	 * null, which makes execute choose GET. Converter failures are rethrown with a prefixed
	 * message.
	 */
	final String getReqBody() {
		Object reqBodyObjTmp = reqBodyObj;
		try {
			for (Converter convertTmp : convertsIn) {
				reqBodyObjTmp = (convertTmp != null) ? convertTmp.convert(reqBodyObjTmp) : reqBodyObjTmp;
			}
		} catch (ConvertException e) {
			throw new ConvertException("request param convet error:" + e.getMessage());
		}
		if (null != reqBodyObjTmp && !(reqBodyObjTmp instanceof String)) {
			throw new ConvertException("request last convet not retun String.");
		}
		return (String) reqBodyObjTmp;
	}

	final Map<String, String> getReqHeaderParams() {
		return reqHeaderParams;
	}

	public final String getRequestId() {
		return requestId;
	}

	public final Map<String, String> getResHeaderParams() {
		return resHeaderParams;
	}

	/**
	 * Gets the last converter's output, or the raw HttpResponse2 if there are no converters; it is
	 * also called for non-200 statuses and cancellations.
	 */
	protected abstract void onHttpResObject(Object objRes);

	public final void parse(HttpResponse2 res) {
		String resLog = "res:" + res;
		Log2.log();
		callBackError(res.getErrorCode(), res.getErrorDesc());
		onHttpResParser(res);
	}

	public final void setReqBodyObject(Object reqObj) {
		reqBodyObj = reqObj;
	}

	/**
	 * Replaces the chain rather than appending to it; a null array clears it, and null elements
	 * are skipped when the chain runs.
	 */
	public final void setReqConvert(Converter... iconvert) {
		convertsIn.clear();
		if (iconvert != null) {
			for (Converter convertTmp : iconvert) {
				convertsIn.add(convertTmp);
			}
		}
	}

	/**
	 * Creates the map on first use; a repeated key overwrites the earlier value.
	 */
	public final void setReqHeaderParam(String key, String value) {
		if (null == reqHeaderParams) {
			reqHeaderParams = new HashMap<String, String>();
		}
		reqHeaderParams.put(key, value);
	}

	public final void setResConvert(Converter... iconverts) {
		convertsOut.clear();
		if (iconverts != null) {
			for (Converter convertTmp : iconverts) {
				convertsOut.add(convertTmp);
			}
		}
	}

	public final void setUrlParam(String key, String value) {
		if (null == urlParams) {
			urlParams = new HashMap<String, String>();
		}
		urlParams.put(key, value);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{\n").append("url:" + url);
		sb.append("\nurlParams:" + urlParams);
		sb.append("\nheaderParams:" + reqHeaderParams);
		sb.append("\nbody:" + reqBodyObj + "\n}");
		return sb.toString();
	}

}
