/*
 * Shows the FAQ screen. getfaqBeans pairs the faq_title and faq_answer string arrays by index into
 * FaqItems. onCreate hands that list to a FaqExpandableAdapter on the expandable list, with a
 * FaqGroupExpandListener so only one answer is open at a time. Any problem reading the arrays
 * gives an empty list rather than an error.
 */
package com.huawei.cloudwifi.setting.faq;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

public class UiFAQActivity extends UiBaseActivity {
    private static List<FaqItem> getfaqBeans() {
        List<FaqItem> faqBeanList = new ArrayList<FaqItem>();
        try {
            String[] faqTitle = ResourceUtils.getStringArray(R.array.faq_title);
            String[] faqAnswer = ResourceUtils.getStringArray(R.array.faq_answer);
            // Both arrays must exist and have equal lengths, otherwise nothing is built; for
            // example 10 titles with 9 answers show no entries at all, not 9.
            if (faqTitle == null || faqAnswer == null) {
                VersionLog.logDebug("UiFAQActivity", "getfaqBeans faqTitle == null || faqAnswer"
                        + " == null");
            } else if (faqTitle.length != faqAnswer.length) {
                VersionLog.logDebug("UiFAQActivity",
                        "getfaqBeans faqTitle.length != faqAnswer.length");
            } else {
                for (int i = 0; i < faqAnswer.length; i++) {
                    FaqItem bean = new FaqItem(faqTitle[i], faqAnswer[i]);
                    faqBeanList.add(bean);
                }
            }
        } catch (Exception e) {
            VersionLog.logDebugOnly("UiFAQActivity", "getfaqBeans: " + e.getMessage());
        }
        return faqBeanList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        // Window features have to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.faq_layout);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.skytone_wlan_problems);
        FaqExpandableAdapter adapt = new FaqExpandableAdapter(this, getfaqBeans());
        ExpandableListView listview = (ExpandableListView) findViewById(R.id.expandable);
        View composite = ViewUtils.inflaterView(R.layout.faq_listview_divider, null);
        // The divider footer is added before setAdapter, since older platform versions throw if
        // addFooterView comes after the adapter is set.
        listview.addFooterView(composite);
        listview.setAdapter(adapt);
        // The listener gets the same adapter and list view, so it can count the groups and
        // collapse them.
        listview.setOnGroupExpandListener(new FaqGroupExpandListener(this, adapt, listview));
    }
}
