package com.obvalin.beside.ui.adapter;

import android.widget.BaseAdapter;

/**
 * 列表适配器的基类: 数据在原处改变后由refreshListAdapter刷新列表.
 */
public abstract class BaseOffsetAdapter extends BaseAdapter {

	public abstract void refreshListAdapter();
}
