/*
 * List entry with the fixed item type 4, which WifiAdapter binds as a text-only row with its
 * button hidden.
 */
package com.telrinor.app.charge.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NoDataModel implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 4;
    }
}
