/*
 * Shows the day-left entry of the settings screen as a row that is enabled only while the account
 * is ready. Its lifecycle ties the other pieces together. onCreate registers HwAccountReceiver so
 * account updates refresh the row. onViewCreated looks up the views and attaches
 * DayLeftClickListener. onResume adds the tip view to the shared WlanDayLeftTipHelper list, and
 * onDestroy removes it and unregisters the receiver.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public class SettingItemWlanDayLeftFragment extends Fragment {
    /**
     * Created together with the fragment, so onDestroy can unregister the same instance that
     * onCreate registered.
     */
    private BroadcastReceiver accountReceiver = new HwAccountReceiver(this);
    private View contentView;
    private View dayLeftRow;
    private View tipView;
    private View titleView;

    // Enables the row and switches its text colours depending on the account state.
    final void updateItemState() {
        AccountManager.getInstance();
        boolean isEnable = AccountManager.isAccountReady();
        VersionLog.logDebug("SettingItemWlanDayLeftFragment", "update item enable:" + isEnable);
        // Guards the case where an account broadcast arrives before onViewCreated has set the row.
        if (this.dayLeftRow != null) {
            this.dayLeftRow.setEnabled(isEnable);
        }
        ViewUtils.setTextColor(this.titleView, ResourceUtils.getColor(isEnable ? R.color.setting_text_color : R.color.setting_text_color_disabled));
        ViewUtils.setTextColor(this.contentView, ResourceUtils.getColor(isEnable ? R.color.setting_texthint_color : R.color.setting_texthint_color_disabled));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BroadcastUtils.registerReceiverWithPermission(this.accountReceiver, "broadcast_HWAccountUpdate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_item_wlandayleft, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the view that onResume added, so the singleton helper stops updating a view of a
        // destroyed fragment.
        WlanDayLeftTipHelper.getInstance().removeTipView(this.tipView);
        BroadcastUtils.unregisterReceiver(this.accountReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // addTipView skips views already listed, so adding again on every resume does not
        // duplicate the entry. It also refreshes visibility at once.
        WlanDayLeftTipHelper.getInstance().addTipView(this.tipView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.dayLeftRow = view.findViewById(R.id.rlwlandayleft);
        this.titleView = view.findViewById(R.id.v_wlandayleft_title);
        this.contentView = view.findViewById(R.id.v_wlandayleft_content);
        // Sets the initial state here, because the receiver only reacts to account updates that
        // come later.
        updateItemState();
        this.dayLeftRow.setOnClickListener(new DayLeftClickListener(this));
        this.tipView = view.findViewById(R.id.wlan_dayleft_tip);
    }
}
