/*
 * Holds one session record of thirteen fields and converts it to and from a single "!"-separated
 * string for storage. objectToDbStr writes the fields in a fixed order, and dbStrToObj reads them
 * back by position, so the two orders must stay in step. The parser accepts only strings that
 * split into exactly FIELD_NUM parts. It reports success through its boolean result and logs the
 * reason under TAG instead of throwing.
 */
package com.huawei.cloudwifi.been;

import android.text.TextUtils;

import com.huawei.cloudwifi.proguard.INonObfuscateable;
import com.huawei.cloudwifi.util.log.LibLog;

public class ExpSessionInfo
        implements INonObfuscateable
{

    private static final String COLUMN_SPLIT = "!";

    private static final String TAG = "ExpSI";

    /**
     * Must equal the number of fields objectToDbStr writes; adding a field means changing both
     * methods and this count.
     */
    private static final int FIELD_NUM = 13;

    private int aType;

    /**
     * The two flow counters and serverTime are longs parsed with Long.parseLong; offset, duration
     * and the type fields are ints.
     */
    private long doubtFlow;

    private int duration;

    private int offset;

    private int op;

    private String reqID;

    private String sID;

    private long serverTime;

    private String ssID;

    private String tID;

    private long usedFlow;

    private String wID;

    private int wType;

    public ExpSessionInfo()
    {
    }

    /**
     * Returns false for null or empty input, a wrong field count, or a number that fails to parse.
     */
    public boolean dbStrToObj(String dbStr)
    {
        boolean isComplete = true;
        try
        {
            if (TextUtils.isEmpty(dbStr))
            {
                isComplete = false;
                LibLog.logWithError(TAG, "str is nul", null);
            }
            else
            {
                // A string field holding "!" adds parts and the record is rejected; split also
                // drops trailing empty strings, so input ending in "!" yields fewer than 13 parts.
                String[] tempStr = dbStr.split(COLUMN_SPLIT);
                if (FIELD_NUM == tempStr.length)
                {
                    // Fields are assigned in order, so a parse failure leaves earlier fields
                    // changed while false is returned; a bad value at index 5, for example, leaves
                    // sID through duration already updated.
                    sID = tempStr[0];
                    tID = tempStr[1];
                    reqID = tempStr[2];
                    offset = Integer.parseInt(tempStr[3]);
                    duration = Integer.parseInt(tempStr[4]);
                    serverTime = Long.parseLong(tempStr[5]);
                    usedFlow = Long.parseLong(tempStr[6]);
                    doubtFlow = Long.parseLong(tempStr[7]);
                    wID = tempStr[8];
                    wType = Integer.parseInt(tempStr[9]);
                    aType = Integer.parseInt(tempStr[10]);
                    ssID = tempStr[11];
                    op = Integer.parseInt(tempStr[12]);
                }
                else
                {
                    isComplete = false;
                    LibLog.logWithError(TAG, "str not mat", null);
                }
            }
        }
        catch (Exception e)
        {
            // Catches NumberFormatException from the parse calls along with any other exception
            // and turns it into a false result.
            isComplete = false;
            LibLog.logWithError(TAG, "err:" + e.toString(), null);
        }

        return isComplete;
    }

    public int getAType()
    {
        return aType;
    }

    public long getDoubtFlow()
    {
        return doubtFlow;
    }

    public int getDuration()
    {
        return duration;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getOp()
    {
        return op;
    }

    public String getReqID()
    {
        return reqID;
    }

    public String getSID()
    {
        return sID;
    }

    public long getServerTime()
    {
        return serverTime;
    }

    public String getSsID()
    {
        return ssID;
    }

    public String getTID()
    {
        return tID;
    }

    public long getUsedFlow()
    {
        return usedFlow;
    }

    public String getWID()
    {
        return wID;
    }

    public int getWType()
    {
        return wType;
    }

    /**
     * A null string field is written as the text "null" and read back as that text, not as null; a
     * record with sID "s1" and no tID starts "s1!null!".
     */
    public String objectToDbStr()
    {
        StringBuffer tempString = new StringBuffer();
        tempString.append(sID).append(COLUMN_SPLIT);
        tempString.append(tID).append(COLUMN_SPLIT);
        tempString.append(reqID).append(COLUMN_SPLIT);
        tempString.append(offset).append(COLUMN_SPLIT);
        tempString.append(duration).append(COLUMN_SPLIT);
        tempString.append(serverTime).append(COLUMN_SPLIT);
        tempString.append(usedFlow).append(COLUMN_SPLIT);
        tempString.append(doubtFlow).append(COLUMN_SPLIT);
        tempString.append(wID).append(COLUMN_SPLIT);
        tempString.append(wType).append(COLUMN_SPLIT);
        tempString.append(aType).append(COLUMN_SPLIT);
        tempString.append(ssID).append(COLUMN_SPLIT);
        tempString.append(op);
        return tempString.toString();
    }

    public void setAType(final int aType)
    {
        this.aType = aType;
    }

    public void setDoubtFlow(final long doubtFlow)
    {
        this.doubtFlow = doubtFlow;
    }

    public void setDuration(final int duration)
    {
        this.duration = duration;
    }

    public void setOffset(final int offset)
    {
        this.offset = offset;
    }

    public void setOp(final int op)
    {
        this.op = op;
    }

    public void setReqID(final String reqID)
    {
        this.reqID = reqID;
    }

    public void setSID(final String sID)
    {
        this.sID = sID;
    }

    public void setServerTime(final long serverTime)
    {
        this.serverTime = serverTime;
    }

    public void setSsID(final String ssID)
    {
        this.ssID = ssID;
    }

    public void setTID(final String tID)
    {
        this.tID = tID;
    }

    public void setUsedFlow(final long usedFlow)
    {
        this.usedFlow = usedFlow;
    }

    public void setWID(final String wID)
    {
        this.wID = wID;
    }

    public void setWType(final int wType)
    {
        this.wType = wType;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" sID:").append(this.sID);
        sb.append(" tID:").append(this.tID);
        sb.append(" reqID:").append(this.reqID);
        sb.append(" offset:").append(this.offset);
        sb.append(" duration:").append(this.duration);// 持续时间
        sb.append(" serverTime:").append(this.serverTime);
        sb.append(" usedFlow:").append(this.usedFlow);
        sb.append(" doubtFlow:").append(this.doubtFlow);
        sb.append(" wID:").append(this.wID);
        sb.append(" wType:").append(this.wType);
        sb.append(" aType:").append(this.aType);
        sb.append(" ssID:").append(this.ssID);
        sb.append(" op:").append(this.op);
        return sb.toString();
    }

}
