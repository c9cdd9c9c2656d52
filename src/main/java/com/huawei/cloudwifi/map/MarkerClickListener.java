/*
 * Builds and shows a popup for a tapped marker and pans the map to that marker. For the activity's
 * own marker the popup shows a fixed current-location label. For any other marker it shows the
 * marker title and the address stored in its extra bundle by InitMapTask. The InfoWindow's
 * vertical offset is picked from the exact screen size, and the method returns true for every
 * marker.
 */
package com.huawei.cloudwifi.map;

import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.huawei.cloudwifi.R;

final class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final BaiduMapActivity activity;

    MarkerClickListener(BaiduMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        LayoutInflater inflater = LayoutInflater.from(activity
                .getApplicationContext());
        // Inflated with no parent; BitmapDescriptorFactory.fromView below turns the layout into a
        // bitmap, so it is drawn once as an image.
        View view = inflater.inflate(R.layout.popinfo_layout, null);

        LinearLayout hotLine = (LinearLayout) view
                .findViewById(R.id.hot_line);

        LinearLayout currentLine = (LinearLayout) view
                .findViewById(R.id.current_line);

        TextView hotNameText = (TextView) view.findViewById(R.id.hot_name);
        TextView hotAddressText = (TextView) view.findViewById(R.id.hot_address);
        TextView localNameText = (TextView) view.findViewById(R.id.local_name);

        // Each text field's width is capped at the display width minus the wlan_max_width
        // dimension: with a 1080 px display and a 120 px dimension, the cap is 960 px.
        hotNameText.setMaxWidth(display.getWidth()
                - activity.getResources().getDimensionPixelOffset(
                R.dimen.wlan_max_width));
        hotAddressText.setMaxWidth(display.getWidth()
                - activity.getResources().getDimensionPixelOffset(
                R.dimen.wlan_max_width));
        localNameText.setMaxWidth(display.getWidth()
                - activity.getResources().getDimensionPixelOffset(
                R.dimen.wlan_max_width));

        // Reference equality with the stored own-position marker decides which row of the popup is
        // shown.
        if (activity.currentMarker != null
                && marker == activity.currentMarker) {

            localNameText.setText(activity.getResources().getString(
                    R.string.wlan_current_local));
            hotLine.setVisibility(View.GONE);
            currentLine.setVisibility(View.VISIBLE);

        } else {

            hotNameText.setText(marker.getTitle());
            // Hotspot markers carry the "address" string that InitMapTask put in their bundle.
            hotAddressText.setText(marker.getExtraInfo().getString(
                    "address"));
            hotLine.setVisibility(View.VISIBLE);
            currentLine.setVisibility(View.GONE);

        }
        LatLng ll = marker.getPosition();
        // Only two exact sizes have their own offset: 1080 by 1830 gives -96 and 720 by 1280 gives
        // -80. Any other size, such as 1080 by 1920, falls through to -116.
        InfoWindow infoPop;
        // the info window's vertical offset depends on the screen size
        if (1080 == display.getWidth()
                && 1830 == display
                .getHeight()) {

            infoPop = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll,
                    -96, activity.infoWindowClickListener);

        } else if (720 == display
                .getWidth()
                && 1280 == display
                .getHeight()) {
            infoPop = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll,
                    -80, activity.infoWindowClickListener);
        } else {
            infoPop = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll,
                    -116, activity.infoWindowClickListener);
        }
        if (activity.baiduMap != null) {
            activity.baiduMap.showInfoWindow(infoPop);
        }
        // Animates the map centre onto the tapped marker after the popup is shown.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
        if (activity.baiduMap != null) {
            activity.baiduMap.animateMapStatus(msu);
        }
        return true;
    }

}
