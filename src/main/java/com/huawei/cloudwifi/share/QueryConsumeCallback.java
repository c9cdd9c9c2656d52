/*
 * Ends the consumed-time query: it dismisses the loading dialog, then turns the Boolean outcome
 * into a time value for the wrapped ShareStartCallback.
 */
package com.huawei.cloudwifi.share;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccountLogic;
import com.huawei.cloudwifi.share.request.ResultCallback;

final class QueryConsumeCallback implements ResultCallback
{
    final ShareItemClickListener owner;
    
    final ResultCallback callback;
    
    QueryConsumeCallback(final ShareItemClickListener owner,
        final ResultCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public void onResult(Object result)
    {
        owner.fragment.dismissLoading();
        Boolean isSuccess = (Boolean) result;
        if (this.callback != null)
        {
            // A null or false result passes DEFAULT_TIME_CONSUME, which makes ShareStartCallback
            // ask for a retry. True passes the current getTimeConsume value, which is still
            // treated as a failure if it equals DEFAULT_TIME_CONSUME.
            this.callback.onResult((isSuccess != null && isSuccess) ? BaseAccountLogic.getTimeConsume()
                : BaseAccountLogic.DEFAULT_TIME_CONSUME);
        }
        CloudLogger.debug("ShareV1.0.1",
            "ShareFragment",
            "startQueryConsumeTime onRequestResponse:" + isSuccess);
    }
}
