/*
 * Lets the user pick one contact group from a list and hands the choice back to the calling
 * screen. onCreate builds the list, an OK title button and a progress dialog, then fills the
 * adapter and marks as checked the group passed in the "groupId" extra. Tapping a row records that
 * group and redraws the checks. OK returns "groupId" and "groupName" with RESULT_OK and closes the
 * screen.
 */
package cn.com.prinofen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.prinofen.adapter.ContactGroupsAdapter;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.pad.R;

public class ContactChooseGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView        groupListView;
    private ContactGroupsAdapter adapter;
    private ProgressDialogF mProgressDialog;
    /**
     * Group last tapped in the list. It stays null until a row is tapped, and the OK handler then
     * falls back to the incoming extra.
     */
    private ContactGroupsAdapter.GroupItem groupModel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_choose_group);
        setTitle(R.string.add_contact_choose_group);
        initView();
        initAdapter();
    }
    
    private void initView() {
        
        groupListView = (ListView) findViewById(R.id.listview_contact_group);
        
        // The OK button is inflated with no parent and handed to the title bar through
        // requestWindowTitle, not placed in this layout.
        Button rightButton = (Button) LayoutInflater.from(this).inflate(R.layout.widget_style_button, null);
        rightButton.setText(android.R.string.ok);
        rightButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Without a row tap, the group checked from the "groupId" extra is returned; if no
                // group matches it, the result is group "0" with the default group name.
                if (groupModel == null) {
                    String checkedId = getIntent().getStringExtra("groupId");
                    // The checkedId null test in the loop condition skips the search entirely when
                    // the caller passed no group.
                    for (int i = 0; checkedId != null && i < adapter.getCount(); i++) {
                        if (checkedId.equals(adapter.getItem(i).id)) {
                            groupModel = adapter.getItem(i);
                            break;
                        }
                    }
                }
                if (groupModel != null) {
                    intent.putExtra("groupId", groupModel.id);
                    intent.putExtra("groupName", groupModel.name);
                } else {
                    intent.putExtra("groupId", "0");
                    intent.putExtra("groupName", getString(R.string.textview_default_group_name)); // 赋默认的分组
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        requestWindowTitle(false, rightButton);
        
        // 初始化progressDialog，显示提示信息
        mProgressDialog = new ProgressDialogF(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
    }
    
    private void initAdapter() {
        // The dialog is shown and dismissed within this one method, so it only spans building the
        // adapter on the calling thread.
        mProgressDialog.show();
        adapter = new ContactGroupsAdapter(this);
        groupListView.setAdapter(adapter);
        String groupId = getIntent().getStringExtra("groupId");
        // An absent or empty id means setCheckedId is never called.
        if (!TextUtils.isEmpty(groupId)) {
            adapter.setCheckedId(groupId);
        }
        groupListView.setOnItemClickListener(this);
        mProgressDialog.dismiss();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {        
        groupModel = adapter.getItem(position);
        // Setting the checked id does not redraw rows by itself; notifyDataSetChanged refreshes
        // the check marks.
        adapter.setCheckedId(groupModel.id);
        adapter.notifyDataSetChanged();
    }
    
}
