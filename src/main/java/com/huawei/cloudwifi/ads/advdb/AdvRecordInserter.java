/*
 * Converts each AdvInfo into a ContentValues row and writes all of them to advUri in a single
 * bulkInsert. The call returns the number of rows the provider reports as inserted.
 */
package com.huawei.cloudwifi.ads.advdb;

import android.content.ContentValues;

import com.huawei.cloudwifi.db.advpic.AdvContract;
import com.huawei.cloudwifi.ui.advertisement.AdvInfo;
import com.huawei.cloudwifi.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class AdvRecordInserter {
    /**
     * A null list throws from the for-each loop, and an empty list sends an empty array.
     */
    public static int bulkInsertAdvInfo(List<AdvInfo> advDetailList) {
        List<ContentValues> AdvValueList = new ArrayList();
        for (AdvInfo detailInfo : advDetailList) {
            ContentValues values = new ContentValues();
            values.put("clickurl", detailInfo.getLinkUrl());
            values.put("picurl", detailInfo.getImgUrl());
            // Column names do not follow the getter names: advid takes getAdType, advtype takes
            // getDisplayMode, canskip takes getEnabled, nettype takes getSequence and
            // showcountdown takes getClickable.
            values.put("advid", Integer.valueOf(detailInfo.getAdType()));
            values.put("advtype", Integer.valueOf(detailInfo.getDisplayMode()));
            values.put("canskip", Integer.valueOf(detailInfo.getEnabled()));
            values.put("endtime", Long.valueOf(detailInfo.getEndTime()));
            values.put("nettype", Integer.valueOf(detailInfo.getSequence()));
            values.put("showcountdown", Integer.valueOf(detailInfo.getClickable()));
            values.put("starttime", Long.valueOf(detailInfo.getStartTime()));
            values.put("durationtime", Integer.valueOf(detailInfo.getVideoDuration()));
            AdvValueList.add(values);
        }
        // The count returned is checked by callers; a value of 0 or less is treated as failure.
        return AppContext.getInstance().getContentResolver().bulkInsert(AdvContract.advUri, AdvValueList.toArray(new ContentValues[AdvValueList.size()]));
    }
}
