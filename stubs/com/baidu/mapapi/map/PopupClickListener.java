// Stand-in for the Baidu map SDK v2 popup click listener (com.baidu.mapapi.map.PopupClickListener).
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
