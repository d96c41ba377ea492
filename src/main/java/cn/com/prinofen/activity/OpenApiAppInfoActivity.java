/*
 * Shows one open API row, chosen by the _id passed under OpenApiAppAddActivity.EXTRA_API_ID, with
 * the icon and name of its app package. The button toggles open_status between 1 and 2, stamps
 * last_operate_time with the current time in milliseconds, writes the row back through the
 * provider and closes the screen.
 */
package cn.com.prinofen.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.NetworkUtil;

public class OpenApiAppInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageView;
    private Button mButton;
    private TextView mTextViewInfo;
    private TextView mTextViewName;

    private String mApiId;
    private String mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openapi_info);
        setTitle(R.string.activity_openapi_info_title);

        mImageView = (ImageView) findViewById(R.id.image_openapi_info);
        mTextViewInfo = (TextView) findViewById(R.id.text_openapi_info);
        mTextViewName = (TextView) findViewById(R.id.text_openapi_name);
        mButton = (Button) findViewById(R.id.button_openapi_change_type);
        mButton.setOnClickListener(this);

        // The id arrives as a string and is used directly as the selection argument in iniInfo.
        mApiId = getIntent().getExtras().getString(OpenApiAppAddActivity.EXTRA_API_ID);
        iniInfo();
    }

    private void iniInfo() {
        Cursor cursor = null;
        try {
            // Only the first matching row is read; the finally block closes the cursor even if
            // reading throws.
            cursor = getContentResolver().query(PrinofenProviderUris.openapiUri, null, "_id = ? ", new String[] { mApiId }, null);
            if (cursor != null && cursor.moveToFirst()) {
                String packageName = cursor.getString(cursor.getColumnIndex("open_package"));
                
                mStatus = cursor.getString(cursor.getColumnIndex("open_status"));
                mImageView.setImageDrawable(NetworkUtil.getAppIcon(this, packageName));
                mTextViewName.setText(NetworkUtil.getAppName(this, packageName));

                // Status 1 gets the red button with the done label, and any other status gets the
                // green available style.
                if (mStatus.equals("1")) {
                    mButton.setText(R.string.activity_openapi_button_done);
                    mButton.setBackgroundResource(R.drawable.setting_outlogin_red_selector);
                } else {
                    mButton.setText(R.string.activity_openapi_button_available);
                    mButton.setBackgroundResource(R.drawable.openapi_info_green_selector);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_openapi_change_type:
                String status_changed;
                // Any status other than 1 becomes 1, so a 2 becomes 1 and a 1 becomes 2.
                if (mStatus.equals("1")) {
                    status_changed = "2";
                } else {
                    status_changed = "1";
                }
                ContentValues values = new ContentValues();
                values.put("open_status", status_changed);
                // OpenApiAppAddActivity orders its grids by this column.
                values.put("last_operate_time", String.valueOf(System.currentTimeMillis()));
                getContentResolver().update(PrinofenProviderUris.openapiUri, values, "_id = ?", new String[] { mApiId });
                // Finishes right after the update, returning to the previous screen.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
