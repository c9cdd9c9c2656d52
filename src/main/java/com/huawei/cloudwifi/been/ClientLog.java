/*
 * Plain holder for one client log entry, a key and its content; toString prints " logKey:<key>
 * content:<content>", with "null" for unset fields.
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class ClientLog
        implements INonObfuscateable
{

    private String content;

    private String logKey;

    public ClientLog()
    {

    }

    public String getContent()
    {
        return content;
    }

    public String getLogKey()
    {
        return logKey;
    }

    public void setContent(final String content)
    {
        this.content = content;
    }

    public void setLogKey(final String logKey)
    {
        this.logKey = logKey;
    }

    @Override
    public String toString()
    {
        // Key is printed before content, the reverse of the field order.
        StringBuffer sb = new StringBuffer();
        sb.append(" logKey:").append(this.logKey);
        sb.append(" content:").append(this.content);
        return sb.toString();
    }
}
