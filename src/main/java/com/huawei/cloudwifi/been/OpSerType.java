/*
 * Pairs two ints, op and serType, both 0 until set; toString prints " op:<op> serType:<serType>".
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class OpSerType
        implements INonObfuscateable
{

    private int op;

    private int serType;

    public OpSerType()
    {
    }

    public int getOp()
    {
        return op;
    }

    public int getSerType()
    {
        return serType;
    }

    public void setOp(final int op)
    {
        this.op = op;
    }

    public void setSerType(final int serType)
    {
        this.serType = serType;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" op:").append(this.op);
        sb.append(" serType:").append(this.serType);
        return sb.toString();
    }
}
