/*
 * Eagerly built singleton that maps an operator and auth type pair to a BaseAuthor. The
 * constructor fills a map keyed by "operator-authType" strings. getAuthor builds the same key from
 * a WifiAccount to look up the author, and register and unregister call the matching hook on every
 * mapped author.
 */
package com.huawei.cloudwifi.logic.wifis.authorImp;

import com.huawei.cloudwifi.been.WifiAccount;
import com.huawei.cloudwifi.logic.wifis.authorImp.cmcc.CmccPathAuthor;
import com.huawei.cloudwifi.logic.wifis.authorImp.telecom.TelecomSdkAuthor;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AuthorUtils {
    
    private final static String TAG = "AuthorUtils";
    
    private final static AuthorUtils INSTANCE = new AuthorUtils();
    
    private  Map mAuthors;
    
    /**
     * Builds the map key, for example operator 1 and authType 1 give "1-1".
     */
    private String createMapkey(int operator, int authType) {
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(operator));
        builder.append("-");
        builder.append(String.valueOf(authType));
        
        WifiUtils.printWifiLog(TAG,"createMapkey --> " + builder.toString());
        return builder.toString();
    }
    
    private AuthorUtils() {
        mAuthors = new HashMap();
        mAuthors.put(createMapkey(1, 1), TelecomSdkAuthor.getInstance());
        // The map holds two entries: "1-1" maps to the TelecomSdkAuthor shared instance and "2-0"
        // to a new CmccPathAuthor.
        mAuthors.put(createMapkey(2, 0), new CmccPathAuthor()) ;
    }
    
    public static synchronized AuthorUtils getInstance() {
        return INSTANCE;
    }
    
    public BaseAuthor getAuthor(WifiAccount account) {
        WifiUtils.printWifiLog(TAG, "operator:" + account.getOperator());
        WifiUtils.printWifiLog(TAG, "authType:" + account.getAuthType());
        
        BaseAuthor author = null;
        try{
            // Operator 2 always resolves with authType 0. An operator-2 account with authType 3 is
            // rewritten on the caller's account object itself and looks up "2-0".
            if(2 == account.getOperator()) {
                account.setAuthType(0);
            }
            
            String key = createMapkey(account.getOperator(), account.getAuthType());
            // Any other pair, such as "1-0", has no entry and yields null; an exception during
            // lookup is logged and also yields null.
            author = (BaseAuthor)mAuthors.get(key);
        }catch(Exception e) {
            WifiUtils.printWifiLog(TAG, "getAuthor", e);
        }
        return author;
    }
    
    public void register() {
        // Looks each key up again inside the loop; the order follows the HashMap and is not fixed.
        for(String key : (Set<String>) mAuthors.keySet()) {
            ((BaseAuthor)mAuthors.get(key)).register();
        }
    }
    
    public void unregister() {
        for(String key : (Set<String>) mAuthors.keySet()) {
            ((BaseAuthor)mAuthors.get(key)).unregister();
        }
    }
    
}
