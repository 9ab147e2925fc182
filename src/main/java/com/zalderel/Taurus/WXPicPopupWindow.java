/*
 * Builds a full-width, content-high popup from share_popup and gives both of its buttons the same
 * click listener, which must tell them apart by view id. Setting it focusable lets the popup take
 * input focus while it is shown.
 */
package com.zalderel.Taurus;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The share menu: 微信好友 (R.id.btn_take_photo) and 朋友圈 (R.id.btn_pick_photo), both handed to
 * the screen's listener.
 */
public class WXPicPopupWindow extends PopupWindow {

    public WXPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // Inflated with a null parent, so the layout root's size attributes are not applied, and
        // setWidth and setHeight below decide the size instead.
        View menuView = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
