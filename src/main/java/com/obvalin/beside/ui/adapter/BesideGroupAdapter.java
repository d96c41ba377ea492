/*
 * Binds a list of PersonGroupData into group rows whose extra controls depend on a mode fixed at
 * construction: nearby or landmark lists, a multi-select list with check boxes, or a
 * marker-management list with a mark button. getView fills each row and shows a section header
 * worked out from the position-to-mark map given to setmNeedHeadViewPosition and the per-mark
 * counts derived from it. It also shows a join button for groups the user is not in. Taps on a
 * row's right-hand area and on the join button go to the OnGroupClickListener passed in. In choice
 * mode setCheckBoxList must run before rows are drawn, since the check states come from the array
 * it builds.
 */
package com.obvalin.beside.ui.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.resource.ResourceIds;

import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.pad.fragment.BesideGroupAroundFragment;
import com.obvalin.beside.utils.cache.ImageFetcher;
import com.obvalin.beside.utils.prinofen.UISwitch;
import com.obvalin.beside.utils.log.LogSystem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BesideGroupAdapter extends BaseOffsetAdapter implements View.OnClickListener {
    private Activity mActivity;

    private List<PersonGroupData> mDataList;

    /**
     * Read by GetStatusRelation for the group id it queries and passes on, so it must be non-null
     * when that task runs.
     */
    private PersonGroupData mPersonGroupData = null;

    private ImageFetcher mImageFetcher;

    private UISwitch mUISwitch = new UISwitch();

    /**
     * One of the BESIDE_GROUP_IMAGE_TYPE_* values. It decides which controls getView shows and
     * whether setCheckBoxList builds anything.
     */
    private int mChoiceFlag;

    private BesideGroupAroundFragment.OnGroupClickListener mOnGroupClickListenr;

    public static final int BESIDE_GROUP_IMAGE_TYPE_BESIDE = 1;

    public static final int BESIDE_GROUP_IMAGE_TYPE_LANDMARK = 2;

    public static final int BESIDE_GROUP_IMAGE_TYPE_CHOICE = 3;// 群组多选
    public static final int BESIDE_GROUP_IMAGE_TYPE_MANAGER = 4;// 群定制

    /**
     * Parallel to the list by position: entry i is true when item i had a nonzero marker id at the
     * time setCheckBoxList ran.
     */
    private boolean mCheckGroup[];

    private int mCheckedListSize;
    // for mark group For regist
    private Map<Integer, String> mNeedHeadViewPosition;

    private boolean isShowAddBtn[];

    /**
     * Walks the first mCheckedListSize positions, so it relies on the list still having the size
     * it had when setCheckBoxList ran.
     */
    public ArrayList<PersonGroupData> getCheckGroupList() {
        ArrayList<PersonGroupData> list = new ArrayList<PersonGroupData>();
        for (int i = 0; i < mCheckedListSize; i++) {
            if (mCheckGroup[i]) {
                list.add(mDataList.get(i));
            }

        }
        return list;
    }

    /**
     * mark name to number of groups under it
     */
    private Map<String, Integer> mMarkGroupNum;
    private boolean mFromFriendGroup = false;

    public BesideGroupAdapter(Activity activity, List<PersonGroupData> dataList, int choiceFlag,
            BesideGroupAroundFragment.OnGroupClickListener onGroupClickListenr, boolean fromFriendGroup) {
        super();
        mActivity = activity;
        mDataList = dataList;
        mChoiceFlag = choiceFlag;
        mNeedHeadViewPosition = new HashMap<Integer, String>();
        mMarkGroupNum = new HashMap<String, Integer>();
        mImageFetcher = ImageFetcher.getFetcherInstance(mActivity);
        this.mFromFriendGroup = fromFriendGroup;
        mOnGroupClickListenr = onGroupClickListenr;
    }

    /**
     * update group identity field value
     * 
     * @param groupid
     * @param identity
     */
    private void updateOneDataById(long groupid, int identity) {
        // Every item with the matching id is updated, not just the first. The list is not
        // refreshed here.
        PersonGroupData data = null;
        for (int i = 0, len = getCount(); i < len; i++) {
            data = mDataList.get(i);
            if (data.getGroupid() == groupid) {
                data.setIdentity(identity);
            }
        }
    }

    /**
     *
     * @param map
     * @param isResfer
     *            whether to clear the existing data before adding the map.
     */
    public void setmNeedHeadViewPosition(Map<Integer, String> map, boolean isResfer) {
        // With isResfer false the new entries are merged into the old ones, and matching keys are
        // overwritten.
        if (isResfer&&!mNeedHeadViewPosition.isEmpty())
            mNeedHeadViewPosition.clear();

        if (map != null && !map.isEmpty())
            mNeedHeadViewPosition.putAll(map);

        // Counts how many positions belong to each mark. A non-"markhide" entry closes the current
        // run and starts a new one at 1, while each "markhide" entry adds 1 to the run. For
        // {0:"A", 1:"markhide", 2:"B"}: index 0 stores nothing because tempMark is the very object
        // just read; index 1 raises the count to 2; index 2 stores A→2 and restarts at 1. The
        // final put stores B→1.
        if (null != mNeedHeadViewPosition && !mNeedHeadViewPosition.isEmpty()) {
            int markGroupNum = 1;
            String tempMark = mNeedHeadViewPosition.get(0);
            for (int i = 0; i < mNeedHeadViewPosition.size(); i++) {
                if (!mNeedHeadViewPosition.get(i).equals("markhide")) {
                    String mark = mNeedHeadViewPosition.get(i);
                    if (tempMark != mark) {
                        mMarkGroupNum.put(tempMark, markGroupNum);
                    }
                    tempMark = mark;
                    markGroupNum = 1;
                } else {
                    markGroupNum++;
                }
            }
            mMarkGroupNum.put(tempMark, markGroupNum);
        }
    }

    /**
     * Scans from the end for the first positive group id. For ids [5, 0, -1] it skips -1 and 0 and
     * returns 5. If no id is positive it returns whatever position 0 holds, and -1 only when the
     * list is empty.
     */
    public long getLastGroupId() {
        long groupId = -1L;
        for (int position = getCount() - 1; position >= 0; position--) {
            groupId = mDataList.get(position).groupid;
            if (groupId > 0L) {
                break;
            }
        }

        return groupId;
    }

    /**
     * @param dataList
     * @Fuction contruct the checkbox list and If the user has checked items
     */
    public void setCheckBoxList(List<PersonGroupData> dataList) {
        // Outside choice mode this does nothing, and mCheckGroup keeps its earlier value.
        if (mChoiceFlag == BESIDE_GROUP_IMAGE_TYPE_CHOICE) {
            mCheckedListSize = dataList.size();
            mCheckGroup = new boolean[mCheckedListSize];
            for (int i = 0; i < mCheckedListSize; i++) {
                if (dataList.get(i).getMarkerid() == 0) {
                    mCheckGroup[i] = false;
                } else {
                    mCheckGroup[i] = true;
                }
            }
        }
    }

    @Override
    public void refreshListAdapter() {
        notifyDataSetChanged();
    }

    /**
     * update isSelect field value
     *
     */
    public void updataBtn(String uri) {
        // Marks every group with this uri as selected, which hides its join button on the next
        // redraw. The uri must not be null.
        for (PersonGroupData personGroupData : mDataList) {
            if (uri.equals(personGroupData.groupuri))
                personGroupData.isSelect = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList != null && !mDataList.isEmpty() ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list or a position past the end.
        return mDataList != null && !mDataList.isEmpty() && position < mDataList.size() ? mDataList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Only valid for positions below getCount, since a null item cannot be cast and read.
        return ((PersonGroupData) getItem(position)).groupid;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Rows are inflated without a parent, so the layout's own root layout parameters are
            // not applied.
            convertView = mActivity.getLayoutInflater().inflate(
                    ResourceIds.LayoutResource.beside_item_besidegroup, null);
            holder.landmarkView = convertView
                    .findViewById(ResourceIds.Id.item_besideperson_landmark_view_id);
            holder.landmarkName = (TextView) convertView
                    .findViewById(ResourceIds.Id.item_besidegroup_loadmark_name_id);
            holder.landmarkDistance = (TextView) convertView
                    .findViewById(ResourceIds.Id.item_besidegroup_loadmark_distance_id);
            holder.portrait = (ImageView) convertView
                    .findViewById(ResourceIds.Id.item_besideperson_portrait_id);
            holder.portraitRightView = convertView
                    .findViewById(ResourceIds.Id.item_besideperson_portrait_right_view_id);
            holder.sex = (ImageView) convertView
                    .findViewById(ResourceIds.Id.item_besideperson_sex_id);
            holder.nickname = (TextView) convertView
                    .findViewById(ResourceIds.Id.item_besideperson_nickname_id);
            holder.distance = (TextView) convertView
                    .findViewById(ResourceIds.Id.item_besideperson_distance_id);
            holder.members = (TextView) convertView
                    .findViewById(ResourceIds.Id.item_besideperson_members_id);
            holder.moodphrase = (TextView) convertView
                    .findViewById(ResourceIds.Id.item_besideperson_moodphrase_id);
            holder.checkboxParent = convertView
                    .findViewById(ResourceIds.Id.item_besideperson_flag_parent_id);
            holder.choiceGroup = (CheckBox) convertView
                    .findViewById(ResourceIds.Id.item_besideperson_choiceflag_id);
            holder.markGroup = (Button) convertView
                    .findViewById(ResourceIds.Id.item_besideperson_markflag_id);

            holder.friend = (ImageView) convertView
                    .findViewById(ResourceIds.Id.item_besideperson_friend_id);
            holder.age = (TextView) convertView.findViewById(ResourceIds.Id.item_besideperson_age_id);
            holder.tipGroup = (TextView) convertView.findViewById(ResourceIds.Id.item_beside_friend_ingroup_id);
            holder.addGroupBtn = (Button) convertView.findViewById(ResourceIds.Id.add_group_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PersonGroupData personGroupData = (PersonGroupData) getItem(position);

        // 加载图片
        DisplayImageOptions options = mImageFetcher
                .getRoundedOptions(ResourceIds.Drawable2.list_contact_group_icon);
        // The rounded options use the group icon drawable for the portrait until the image is
        // loaded.
        mImageFetcher.loadImage(personGroupData.getPortraiturl(), holder.portrait, options, null);

        // These person-only views are always hidden for group rows.
        holder.sex.setVisibility(View.GONE);
        holder.distance.setVisibility(View.GONE);
        holder.friend.setVisibility(View.GONE);

        holder.members.setVisibility(View.VISIBLE);
        String memberTip = mActivity.getResources().getString(
                ResourceIds.StringIds.group_member_size);
        holder.members.setText(String.format(memberTip, String.valueOf(personGroupData.getMembers())));
        // The right-hand view carries the row's data so onClick can pass it on. The portrait gets
        // the tag but no listener here.
        holder.portraitRightView.setTag(personGroupData);
        holder.portraitRightView.setOnClickListener(this);
        holder.portrait.setTag(personGroupData);

        holder.nickname.setText(personGroupData.getGroupname());

        holder.age.setText(personGroupData.getCategory());

        if (TextUtils.isEmpty(personGroupData.getSamefriends())) {
            holder.tipGroup.setVisibility(View.GONE);
        } else {
            holder.tipGroup.setVisibility(View.VISIBLE);
            String tip = mActivity.getResources().getString(ResourceIds.StringIds.beside_group_friends_in_group, personGroupData.getSamefriends());
            holder.tipGroup.setText(tip);
        }

        // An empty mood falls back to the group introduction.
        if (TextUtils.isEmpty(personGroupData.getMood())) {
            holder.moodphrase.setText(personGroupData.getIntroduction());
        } else {
            holder.moodphrase.setText(personGroupData.getMood());
        }

        // 根据不同类型设置角标、mark标签等显示
        switch (mChoiceFlag) {
        case BESIDE_GROUP_IMAGE_TYPE_BESIDE:
            // 周边群
            holder.checkboxParent.setVisibility(View.GONE);
            holder.landmarkView.setTag(personGroupData);
            break;
        case BESIDE_GROUP_IMAGE_TYPE_LANDMARK:
            // 地标群
            holder.checkboxParent.setVisibility(View.GONE);
            holder.landmarkView.setTag(personGroupData);
            break;
        case BESIDE_GROUP_IMAGE_TYPE_CHOICE:
            // 选择群
            holder.checkboxParent.setVisibility(View.VISIBLE);
            holder.choiceGroup.setVisibility(View.VISIBLE);
            holder.markGroup.setVisibility(View.GONE);
            // Indexes the array built by setCheckBoxList, so the position must be inside the size
            // it was built with.
            holder.choiceGroup.setChecked(mCheckGroup[position]);
            break;
        case BESIDE_GROUP_IMAGE_TYPE_MANAGER:
            // 群定制
            holder.checkboxParent.setVisibility(View.VISIBLE);
            holder.choiceGroup.setVisibility(View.GONE);
            holder.markGroup.setVisibility(View.VISIBLE);

            if (personGroupData.getMarkerid() != 0) {

            }
            // The row position is stored on the data so that whoever handles the mark button,
            // through the tag below, knows which row it came from.
            personGroupData.setPosition(position);
            // 设置click listener 得到group的url
            holder.markGroup.setTag(personGroupData);

            break;

        default:
            break;
        }

        // 如果有角标需要刷新，则设置
        if (mNeedHeadViewPosition != null && !mNeedHeadViewPosition.isEmpty()) {
            // A row gets a header when its own position maps to a title other than "markhide",
            // when it is position 0 with no entry of its own, or when the item before it has a
            // nonzero marker id. The last two cases use the title under key -1. Any other row has
            // its header hidden.
            boolean needRefreshHead = false;
            String headTitle = null;
            // 首先调整当前pos
            if (mNeedHeadViewPosition.containsKey(position)) {
                // 如果当前项的坐标位于需要修改的角标坐标内，则刷新
                if (!mNeedHeadViewPosition.get(position).equals("markhide")) {
                    headTitle = mNeedHeadViewPosition.get(position);
                    needRefreshHead = true;
                } else {
                    needRefreshHead = false;
                }
            } else if (position == 0) {
                // 如果开头则需要刷新
                headTitle = mNeedHeadViewPosition.get(-1);
                needRefreshHead = true;
            } else {
                // 获取上一个item
                PersonGroupData preGroupData = (PersonGroupData) getItem(Math.max(position - 1, 0));
                if (null != preGroupData && preGroupData.getMarkerid() != 0) {
                    headTitle = mNeedHeadViewPosition.get(-1);
                    needRefreshHead = true;
                }
            }

            if (needRefreshHead) {
                holder.landmarkView.setVisibility(View.VISIBLE);
                // 显示标题栏的动态小标签
                holder.landmarkName.setText(new StringBuilder(String.valueOf(headTitle)).append("(")
                        .append(mMarkGroupNum.get(headTitle)).append(")").toString());
                // 距离
                holder.landmarkDistance.setText(personGroupData.getDistance());
            } else {
                holder.landmarkView.setVisibility(View.GONE);
            }
        }

        if (holder.joinGroup != null) {
            holder.joinGroup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });
        }

        int identity = personGroupData.getIdentity();
        // Identity values 1, 2 and 3 all count as being in the group; GetStatusRelation uses the
        // same three values.
        boolean joined = (identity == 1) || (identity == 2) || (identity == 3);
        if (holder.addGroupBtn != null) {
            // The join button shows only for groups the user is not in and that have not been
            // marked selected through updataBtn.
            if (!joined && !personGroupData.isSelect) {
                holder.addGroupBtn.setVisibility(View.VISIBLE);
                holder.addGroupBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnGroupClickListenr != null) {
                            mOnGroupClickListenr.joinGroup(personGroupData.groupname, personGroupData.groupuri);
                        }
                        LogSystem.d("BesideGroupAroundFragment", "mOnGroupClickListenr.joinGroupmOnGroupClickListenr.joinGroupmOnGroupClickListenr.joinGroupmOnGroupClickListenr.joinGroup");
                    }
                });
            } else {
                holder.addGroupBtn.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the right-hand portrait area forwards a click, handing its tagged PersonGroupData
        // to the listener.
        if (id != ResourceIds.Id.item_besideperson_landmark_view_id
                && id != ResourceIds.Id.item_besideperson_portrait_id) {
            if (id == ResourceIds.Id.item_besideperson_portrait_right_view_id) {
                // 点击
                PersonGroupData item = (PersonGroupData) v.getTag();
                if (mOnGroupClickListenr != null) {
                    mOnGroupClickListenr.onGroupClick(item.groupid, item.groupuri,
                            item);
                }
            }
        }
    }

    /**
     * Checks membership in the background against the local provider's group table. onPostExecute
     * then writes the result into the list and opens either the group's details or its
     * conversation.
     */
    class GetStatusRelation extends AsyncTask<Boolean, Void, Integer> {
        @Override
        protected Integer doInBackground(Boolean... params) {
            int isMember = 0;// 非成员

            // 直接查询本地数据库判断是否成员与身份
            Uri uri = Uri.parse("content://cn.com.prinofen.apad.provider/pg_group");
            String selection = "group_id =" + mPersonGroupData.getGroupid();
            Cursor cursor = mActivity.getContentResolver()
                    .query(uri, null, selection, null, null);
            // A null cursor is treated as not a member.
            if (cursor == null) {
                return isMember;
            }
            try {
                while (cursor.moveToNext()) {
                    String status = cursor.getString(cursor
                            .getColumnIndex("identity"));
                    // Any matching row with identity 1, 2 or 3 makes the result 1; otherwise it
                    // stays 0.
                    if (status.equals("1") || status.equals("2") || status.equals("3")) {
                        isMember = 1;

                    }
                }
            } finally {
                cursor.close();
            }

            return isMember;
        }

        @Override
        protected void onPostExecute(Integer result) {
            int isMember = result;
            // 更新列表数据的身份
            updateOneDataById(mPersonGroupData.getGroupid(), isMember);
            // 查看群资料或进入群会话
            mUISwitch.lookupOrConversationGroupData(mActivity, (isMember != 1), mPersonGroupData);
        }

    }

    class ViewHolder {
        View landmarkView;// 角标栏
        TextView landmarkName;// 名字
        TextView landmarkDistance;// 距离

        View portraitRightView;

        ImageView portrait;// 头像

        ImageView sex;// 性别图标

        ImageView friend;// 是否是好友

        TextView nickname;// 昵称

        TextView distance;// 距离

        TextView members;// 成员数

        TextView moodphrase;// 状态

        TextView age; // 类别

        View checkboxParent;// 选择箭头&mark

        CheckBox choiceGroup;// 选择群按钮

        Button markGroup;// mark按钮
        
        TextView tipGroup; // 同时在多少好友加入了群

        Button addGroupBtn; // 加入群组按钮

        ImageView joinGroup; // 加入群
    }

}
