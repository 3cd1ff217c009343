/*
 * List item for a time tip. getTimestamp formats time through TimeUtils.formatSecondsTime, passing
 * whether the context uses a 24-hour clock, and getDataType returns 0.
 */
package com.lorvelix.entity;

import android.content.Context;

import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.TimeUtils;

public class TimeTipMsg implements IItemData {
	public long time;
    
    public String getTimestamp(Context context){
        return TimeUtils.formatSecondsTime(context, time, SystemUtils.is24HourFormat(context));
    }

    @Override
    public int getDataType() {
        return 0;
    }
}
