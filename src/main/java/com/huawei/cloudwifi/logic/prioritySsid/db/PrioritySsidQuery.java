/*
 * Reads priority SSID profiles for an mcc from a content-provider view and maps each row into a
 * ProfileDetail, with rows ordered by col7 ascending, which becomes the profile's prio. It returns
 * null when the cursor is null or empty. If an exception occurs the error is logged and the list
 * read so far is returned, or null if reading had not begun. The cursor is closed in every case.
 */
package com.huawei.cloudwifi.logic.prioritySsid.db;

import android.content.ContentResolver;
import android.database.Cursor;

import com.huawei.cloudwifi.been.ProfileDetail;
import com.huawei.cloudwifi.db.viewcn.ViewCnUri;
import com.huawei.cloudwifi.db.view.ViewUri;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

public abstract class PrioritySsidQuery
{
    /**
     * Projection columns. Each column is later looked up by name and passed to a ProfileDetail
     * setter, so the order of this array does not affect the mapping.
     */
    private static String[] COLUMNS = new String[]
            { "col1", "col7", "col6",
             "col2", "col4", "col3" };

    public static List<ProfileDetail> queryPrioritySsids(String pMcc)
    {
        Cursor cur = null;
        List<ProfileDetail> result = null;
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        String[] args = new String[]
                { pMcc };
        try
        {
            // For mcc "460" the ViewCnUri view is read with no selection, so the mcc does not
            // filter those rows. Any other mcc selects the ViewUri rows whose col5 equals it.
            if("460".equals(pMcc))
            {
                cur = resolver.query(ViewCnUri.contentUri, COLUMNS, null, null, "col7 asc");
            }
            else
            {
                cur = resolver.query(ViewUri.contentUri, COLUMNS, "col5 = ?", args, "col7 asc");
            }
            
            if (cur == null || cur.getCount() <= 0)
            {
                return null;
            }

            result = new ArrayList<ProfileDetail>();
            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
            {
                ProfileDetail oPPrioSsid = new ProfileDetail();
                int index = cur.getColumnIndex("col3");
                oPPrioSsid.setAuthType(cur.getInt(index));

                index = cur.getColumnIndex("col1");
                oPPrioSsid.setOp(cur.getInt(index));

                index = cur.getColumnIndex("col2");
                oPPrioSsid.setOpResId(cur.getString(index));

                index = cur.getColumnIndex("col7");
                oPPrioSsid.setPrio(cur.getInt(index));

                index = cur.getColumnIndex("col6");
                oPPrioSsid.setRegion(cur.getString(index));

                index = cur.getColumnIndex("col4");
                oPPrioSsid.setSerType(cur.getInt(index));

                result.add(oPPrioSsid);
            }

        }
        catch (Exception e)
        {
            LibLog.logWithError("OpPrioSsidM", "getOpPrioSsidLst err", null);
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }
        return result;
    }
}
