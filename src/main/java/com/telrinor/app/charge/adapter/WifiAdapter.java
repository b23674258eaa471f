/*
 * Binds a mixed list of Wi-Fi rows and status rows in a RecyclerView. Item type 0 is a
 * WifiInfoModel showing a name, a connected marker and a signal icon. Types 1 to 4 share one error
 * layout with a title and an optional action button. Type 1 asks for location permission, type 2
 * opens location settings, type 3 opens network settings and type 4 only shows text. A granted
 * permission asks WifiScanMonitor to schedule a rescan, and every action casts the adapter's
 * context, so the adapter must sit in an activity, and in a FragmentActivity for the permission
 * request.
 */
package com.telrinor.app.charge.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.telrinor.app.charge.bean.WifiInfoModel;
import com.telrinor.app.wifiradar.R;

import app.device.identity.CommonUtil;
import app.device.identity.WifiScanMonitor;

import java.util.List;

public class WifiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /** Whether a permission row has asked for location once on its own. */
    private boolean permissionAsked;

    /**
     * Type 0 uses the caller's layout for network rows, and types 1 to 4 all map to the error
     * layout. NoDataModel reports type 4 and WifiInfoModel reports type 0.
     */
    public WifiAdapter(List<MultiItemEntity> arrayList, @LayoutRes int layoutResId) {
        super(arrayList);
        addItemType(0, layoutResId);
        addItemType(1, R.layout.wifi_layout_item_error);
        addItemType(2, R.layout.wifi_layout_item_error);
        addItemType(3, R.layout.wifi_layout_item_error);
        addItemType(4, R.layout.wifi_layout_item_error);
    }


    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreateDefViewHolder(viewGroup, viewType);
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        // Types other than 0 to 4 match no case, so the holder is left with whatever it showed
        // before.
        switch (multiItemEntity.getItemType()) {
            case 1: {
                TextView textView;
                View view = holder.itemView;
                // When the row's root is itself a TextView, the title and button lookups both
                // resolve to that view, so the second setText replaces the first.
                if (view instanceof TextView) {
                    textView = (TextView) view;
                } else {
                    textView = view.findViewById(R.id.titleTv);
                }
                textView.setText("需要授权地理位置权限");
                if (view instanceof TextView) {
                    textView = (TextView) view;
                } else {
                    textView = view.findViewById(R.id.functionTv);
                }
                textView.setText("立即授权");
                textView.setVisibility(View.VISIBLE);
                // Each tap calls requestLocationPermission again, so the prompt can be repeated
                // after a denial.
                textView.setOnClickListener(this::authorizeLocation);
                // Only the first bind asks by itself; later asks come from the button.
                if (!permissionAsked) {
                    permissionAsked = true;
                    // The request starts from inside convert, so it fires the first time a type 1
                    // row is bound, not when the adapter is created.
                    requestLocationPermission();
                }
                break;
            }
            case 2: {
                TextView textView;
                View view = holder.itemView;
                if (view instanceof TextView) {
                    textView = (TextView) view;
                } else {
                    textView = view.findViewById(R.id.titleTv);
                }
                textView.setText("需要打开手机定位");
                if (view instanceof TextView) {
                    textView = (TextView) view;
                } else {
                    textView = view.findViewById(R.id.functionTv);
                }
                textView.setText("开启定位");
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(this::enableLocation);
                break;
            }
            case 3: {
                TextView textView;
                View view = holder.itemView;
                if (view instanceof TextView) {
                    textView = (TextView) view;
                } else {
                    textView = view.findViewById(R.id.titleTv);
                }
                textView.setText("WiFi功能已关闭");
                if (view instanceof TextView) {
                    textView = (TextView) view;
                } else {
                    textView = view.findViewById(R.id.functionTv);
                }
                textView.setText("立即打开");
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(this::enableWifi);
                break;
            }
            case 4: {
                TextView textView;
                View view = holder.itemView;
                if (view instanceof TextView) {
                    textView = (TextView) view;
                } else {
                    textView = view.findViewById(R.id.titleTv);
                }
                textView.setText("暂无可用WiFi");
                if (view instanceof TextView) {
                    textView = (TextView) view;
                } else {
                    textView = view.findViewById(R.id.functionTv);
                }
                // GONE takes the button out of the layout, and type 4 binds no click listener.
                textView.setVisibility(View.GONE);
                break;
            }
            case 0: {
                // The cast assumes only WifiInfoModel reports type 0, and any other entity with
                // type 0 would throw ClassCastException here.
                WifiInfoModel item = (WifiInfoModel) multiItemEntity;
                ((TextView) holder.itemView.findViewById(R.id.nameTv)).setText(item.SSID);
                // INVISIBLE rather than GONE keeps the status view's space in the layout.
                holder.itemView.findViewById(R.id.statusTv).setVisibility(item.isConnected ? View.VISIBLE : View.INVISIBLE);
                // A strict greater-than picks the icon. For example, -45 gives three bars, -50
                // gives two, -85 gives one, and -90 or lower gives none. A level left at 0 shows
                // three bars.
                if (item.level > -50) {
                    ((ImageView) holder.itemView.findViewById(R.id.wifiLevelIv)).setImageResource(R.mipmap.icon_wifi_signal_strength_three);
                } else if (item.level > -80) {
                    ((ImageView) holder.itemView.findViewById(R.id.wifiLevelIv)).setImageResource(R.mipmap.icon_wifi_signal_strength_two);
                } else if (item.level > -90) {
                    ((ImageView) holder.itemView.findViewById(R.id.wifiLevelIv)).setImageResource(R.mipmap.icon_wifi_signal_strength_one);
                } else {
                    ((ImageView) holder.itemView.findViewById(R.id.wifiLevelIv)).setImageResource(R.mipmap.icon_wifi_signal_strength_no);
                }
                break;
            }
        }
    }

    /**
     * Requires getContext() to be a FragmentActivity, otherwise the cast throws. Both fine and coarse
     * location are requested together.
     */
    public final void requestLocationPermission() {
        // RxPermissions emits one Boolean, true only when both permissions are granted, and
        // onPermissionResult receives it.
        new RxPermissions((FragmentActivity) getContext())
                .request("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                .subscribe(this::onPermissionResult);
    }

    private void authorizeLocation(View view) {
        requestLocationPermission();
    }

    /**
     * A denial does nothing, and the type 1 button is the way to ask again. Only a grant schedules
     * a rescan with the adapter's context.
     */
    private void onPermissionResult(Boolean result) throws Exception {
        if (result) {
            WifiScanMonitor.getInstance().scheduleRescan(getContext());
        }
    }

    /**
     * Requires getContext() to be an Activity, otherwise the cast throws.
     */
    private void enableLocation(View view) {
        CommonUtil.openLocationSettings((Activity) getContext());
    }

    /**
     * Like enableLocation, this casts the context to Activity and throws if it is not one.
     */
    private void enableWifi(View view) {
        CommonUtil.openNetworkSettings((Activity) getContext());
    }

}
