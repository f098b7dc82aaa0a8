package com.velriza.monercat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranelix.baseframe.BZQNFrameEventSingleInstance;
import com.velriza.monercat.R;

/**
 * Settings: one row, 退出登录, which clears the user id, broadcasts the logout and closes.
 */
public class SettingActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavicationTitle("设置");
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_setting_item, R.id.settingTitleText,
				new String[] { "退出登录" }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setStringForKey("userid", "");
				BZQNFrameEventSingleInstance.getInstance().sendLogoutSuccess();
				finish();
			}
		});
		setTitleModeContentView(listView);
	}
}
