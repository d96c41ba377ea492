/*
 * Sorts broadcast, group and topic lists in place, then marks which group rows should show a label
 * header. The distance comparators both rely on kmOrmCastToLong, which turns text such as "1.5km"
 * or "300m" into metres. filterDataList only collapses runs of adjacent equal labels, so the list
 * it receives should already be grouped by marker id, as sortDataList does. The context is used
 * only to look up the no-label string.
 */
package com.obvalin.beside.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.com.prinofen.resource.ResourceIds;

import com.obvalin.beside.model.BroadCastNews;
import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.model.Topic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排序管理。
 */
public class BesideGroupManager {

    /**
     * Used only by filterDataList to read a string resource.
     */
    private Context mContext;

    public BesideGroupManager(Context context) {
        mContext = context;
    }

    /**
     * 广播排序，按时间从新到旧
     */
    public ArrayList<BroadCastNews> sortBroadCastNews(ArrayList<BroadCastNews> dataList) {
        // 如果集合为空就直接返回，不进行排序
        if (dataList == null || dataList.isEmpty()) {
            return dataList;
        }
        // Sorts by time in descending order. For example, times 5 and 9 come out as 9 then 5.
        // Equal times keep their relative order, because Collections.sort is stable.
        Collections.sort(dataList, new Comparator<BroadCastNews>() {
            @Override
            public int compare(BroadCastNews object1, BroadCastNews object2) {
                //根据时间来排序
                return object1.time < object2.time ? 1 : object1.time == object2.time ? 0
                        : -1;
            }
        });
        return dataList;
    }

    /**
     * 排序条件： 1. 距离从近到远 2．同距离下按标签id从小到大 3. 同标签下按圈人数从多到少
     */
    public ArrayList<PersonGroupData> sortDataList(ArrayList<PersonGroupData> dataList) {
        // 如果集合为空就直接返回，不进行排序
        if (dataList == null || dataList.isEmpty()) {
            return dataList;
        }
        Collections.sort(dataList, new Comparator<PersonGroupData>() {
            @Override
            public int compare(PersonGroupData object1, PersonGroupData object2) {
                // An unparsable or empty distance becomes -1, so such items sort ahead of every
                // real distance.
                long distance1 = kmOrmCastToLong(object1.getDistance());
                long distance2 = kmOrmCastToLong(object2.getDistance());
                // Orders by distance ascending, then marker id ascending, then member count
                // descending. For example, (100m, id 2, 5 members) comes before (100m, id 2, 3
                // members), which comes before (100m, id 4, 9 members).
                return distance1 > distance2 ? 1 : distance1 == distance2 ? (object1
                        .getMarkerid() > object2.getMarkerid() ? 1 : object1.getMarkerid() == object2
                        .getMarkerid() ? (object1.getMembers() < object2
                        .getMembers() ? 1 : object1.getMembers() == object2.getMembers() ? 0 : -1)
                        : -1) : -1;
            }
        });
        return dataList;
    }

    /**
     * 话题排序 排序条件： 1. 距离从近到远 2．同距离下按标签id从小到大
     */
    public ArrayList<Topic> sortTopicDataList(ArrayList<Topic> dataList) {
        // 如果集合为空就直接返回，不进行排序
        if (dataList == null || dataList.isEmpty()) {
            return dataList;
        }
        Collections.sort(dataList, new Comparator<Topic>() {
            @Override
            public int compare(Topic object1, Topic object2) {
                // Sorts the same way as sortDataList but has no member-count tie-break. Equal
                // distance and equal marker id count as equal.
                long distance1 = kmOrmCastToLong(object1.distance);
                long distance2 = kmOrmCastToLong(object2.distance);
                return distance1 > distance2 ? 1 : distance1 == distance2 ? (object1.markerid > object2.markerid ? 1 : object1.markerid == object2.markerid ? 0 : -1)
                        : -1;
            }
        });
        return dataList;
    }

    /**
     * km，m转换成数字类型
     *
     * @param distance km,m
     * @return 单位是米，无法解析时为-1
     */
    private long kmOrmCastToLong(String distance) {
        // Stays -1 for empty input or any text that fails to parse.
        long result = -1L;
        try {
            if (!TextUtils.isEmpty(distance)) {
                // A "km" suffix in any letter case is parsed as a float and scaled, so "1.5km"
                // gives 1500. A value given in m must be an integer: "300m" gives 300, while
                // "12.5m" throws and leaves -1. A bare number such as "250" is read as metres.
                result = distance.contains("KM")
                        || distance.contains("Km") || distance.contains("kM")
                        || distance.contains("km") ? (long) (Float.valueOf(distance
                        .replace("KM", "").replace("Km", "").replace("kM", "").replace("km",
                                "")) * 1000) : distance.contains("M")
                        || distance.contains("m") ? Integer.valueOf(distance.replace("M", "")
                        .replace("m", "")) : Integer.valueOf(distance);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 连续相同标签的位置标签名只显示一次，其余位置标记为"markhide"；<br>
     * 没有标签的项只在键-1下记录一次无标签提示。
     */
    public Map<Integer, String> filterDataList(List<PersonGroupData> lsit) {
        // Returns null, not an empty map, for null or empty input.
        if (lsit == null || lsit.isEmpty()) {
            return null;
        }
        Map<Integer, String> showlist = new HashMap<Integer, String>();
        int nSize = lsit.size();
        // Holds the last label that was shown. Starting at -1 lets the first labeled row show its
        // name.
        long markerid = -1;
        for (int i = 0; i < nSize; i++) {
            PersonGroupData data = lsit.get(i);
            // Rows with marker id 0 leave markerid unchanged. So for ids [3,3,0,3,5] the result is
            // {0:name, 1:markhide, -1:no-label text, 3:markhide, 4:name}.
            if (data.getMarkerid() == 0) {
                /*
                 * -1表示没有标签名时的id， 以 = 0为依据。
                 */
                if (!showlist.containsKey(-1)) {
                    showlist.put(-1,
                            mContext.getString(ResourceIds.StringIds.manager_group_nojoin_mark));
                }
                continue;
            }
            if (data.getMarkerid() == markerid) {
                // Map keys are list positions, so the map only stays valid while the list keeps
                // the same order.
                showlist.put(i, "markhide");
            } else {
                showlist.put(i, data.getMarkername());
                markerid = data.getMarkerid();
            }

        }
        return showlist;
    }
}
