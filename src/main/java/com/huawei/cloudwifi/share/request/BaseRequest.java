/*
 * Base for the share module's server calls. execute() asks the subclass for the request name,
 * parameters and method, sends them through the shared GAF request client, and passes a non-empty
 * JSON reply to the subclass's parseResponse. Every failure path ends in a null result instead of
 * an exception.
 */
package com.huawei.cloudwifi.share.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.request.GafRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享请求基类
 */
public abstract class BaseRequest<T>
{
    /**
     * Calls getReqName, getParams and getMethod before the network call, so any state a subclass
     * sets in getParams is ready when parseResponse runs. Returns null on an empty reply, a JSON
     * error or any other exception.
     */
    public final T execute()
    {
        T response = null;
        try
        {
            String reqName = getReqName();
            Object params = getParams();
            GafRequest gafRequest = new GafRequest(reqName, getMethod(), params);
            gafRequest.setRequestType(2);
            gafRequest.setSignRequired(isSignRequired());
            String jsonStr = GafRequestClient.getInstance().call(gafRequest);
            
            if (TextUtils.isEmpty(jsonStr))
            {
                CloudLogger.debug("ShareV1.0.1", "BaseRequest", "response is empty");
            }
            else
            {
                response = parseResponse(new JSONObject(jsonStr));
            }
        }
        catch (JSONException e)
        {
            CloudLogger.error("ShareV1.0.1", "BaseRequest", e);
        }
        catch (Exception e)
        {
            CloudLogger.error("ShareV1.0.1", "BaseRequest", e);
        }
        return response;
    }
    
    protected abstract T parseResponse(JSONObject jsonObject);
    
    protected abstract String getReqName();
    
    protected abstract Object getParams();
    
    protected abstract String getMethod();
    
    /**
     * Subclasses override this to have the request signed.
     */
    protected boolean isSignRequired()
    {
        return false;
    }
}
