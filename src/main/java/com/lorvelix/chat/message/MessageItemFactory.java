/*
 * Static helpers for the chat list builder. Each row is wrapped as a ComplexMessageGroup holding a
 * one-item list, and time tips are made only for eligible message types whose gap TimeUtil judges
 * exceeded. A loading row can be pushed to the top, and data types are mapped to row group types.
 * ChatMessageListBuilder extends this class to call them unqualified.
 */
package com.lorvelix.chat.message;

import com.lorvelix.chat.support.ComplexMessageGroup;
import com.lorvelix.chat.support.MessageGroup;
import com.lorvelix.components.common.controller.adapter.IItemData;
import com.lorvelix.entity.LoadingMsg;
import com.lorvelix.entity.TimeTipMsg;
import com.lorvelix.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageItemFactory {
    /**
     * 生成时间间隔消息
     */
    public static TimeTipMsg createTimeTip(int type, Long newTime, Long oldTime, boolean isFirst){
        // The && stops before TimeUtil when the type is ineligible. When both checks pass, the tip
        // carries oldTime, which the builder fills with prev's time; otherwise null is returned.
        TimeTipMsg timeTipMsg = null;
        if(isTimeTipEligible(type) && TimeUtil.isIntervalExceeded(newTime, oldTime)){
            timeTipMsg = new TimeTipMsg();
            timeTipMsg.time = oldTime;
        }
        return timeTipMsg;
    }

    /**
     * True for every value except the eight listed.
     */
    public static boolean isTimeTipEligible(int type) {
        return type != 20006 &&
                type != 20007 &&
                type != 20008 &&
                type != 20010 &&
                type != 10010 &&
                type != 20009 &&
                type != 10008 &&
                type != 20012;
    }

    /**
     * Index 0 puts the loading row above all existing rows; noLoadMore true leaves the list as is.
     */
    protected static void addLoadingItem(List<MessageGroup> data, boolean noLoadMore) {
        if (!noLoadMore) {
            data.add(0, wrapItem(new LoadingMsg(), 1));
        }
    }



    /**
     * Each call builds a new group and a new ArrayList, so rows made here never share item lists.
     */
    public static MessageGroup wrapItem(IItemData itemData, int groupType){
        ComplexMessageGroup messageGroup = new ComplexMessageGroup();
        messageGroup.groupType =  groupType;
        List<IItemData> items = new ArrayList<>();
        items.add(itemData);
        messageGroup.items = items;
        return messageGroup;
    }

    /**
     * Data types map in pairs, e.g. 10003 and 10004 both give 13, while 10019 and 10028 map alone;
     * 10011, 10012 and every other unlisted value fall to 10000.
     */
    public static int toItemType(int datatype) {
        int groupType;
        switch (datatype){
            case 10001:
            case 10002:
                groupType = 4;
                break;
            case 10003:
            case 10004:
                groupType = 13;
                break;
            case 10005:
            case 10006:
                groupType = 14;
                break;
            case 10007:
            case 10008:
                groupType = 11;
                break;
            case 10009:
            case 10010:
                groupType = 9;
                break;
            case 10013:
            case 10014:
                groupType = 12;
                break;
            case 10015:
            case 10016:
                groupType = 7;
                break;
            case 10017:
            case 10018:
                groupType = 15;
                break;
            case 10019:
                groupType = 6;
                break;
            case 10020:
            case 10023:
                groupType = 5;
                break;
            case 10021:
            case 10022:
                groupType = 10;
                break;
            case 10024:
            case 10025:
                groupType = 16;
                break;
            case 10026:
            case 10027:
                groupType = 8;
                break;
            case 10028:
                groupType = 17;
                break;
            default:
                groupType = 10000;
                break;
        }
        return groupType;
    }
}
