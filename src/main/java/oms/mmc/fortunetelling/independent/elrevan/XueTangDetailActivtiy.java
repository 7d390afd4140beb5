/*
 * Shows one detail text, chosen by group and child positions passed as Intent extras, and can
 * share a screenshot of the window from the menu. loadDetail reads "detail_title",
 * "group_position" and "child_position" from the extras. onCreate creates permissionHelper, which
 * ShareHelper then uses. onRequestPermissionsResult forwards permission results to it. Each share
 * result is sent as an analytics event.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talvavan.elrevan.lib.system.share.ShareHelper;
import com.talvavan.elrevan.lib.system.share.ShareResultListener;
import com.velviria.lamandys.liba_datapick.DataPickManager;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.permissionshelper.PermissionHelper;

/**
 * 学堂详情的Activity
 * 
 */
public class XueTangDetailActivtiy extends ElrevanBaseActivity {

	/**
	 * ShareHelper uses it for permission requests during a share, and it receives forwarded
	 * permission results.
	 */
	PermissionHelper permissionHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.elrevan_plug_activity_xuetang_deatail);

		permissionHelper = new PermissionHelper();

		loadDetail();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.elrevan_plug_liunian_share:
			shareScreenshot();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadDetail() {
		Bundle data = getIntent().getExtras();
		String title = data.getString("detail_title");
		// The title is set even when the positions are missing.
		setTitle(title);

		int groupPosition = data.getInt("group_position", -1);
		int childPosition = data.getInt("child_position", -1);
		// A missing position reads as -1, which leaves the layout's text and background as they
		// are.
		if (groupPosition == -1 || childPosition == -1) {
			return;
		}

		int rid = 0;
		// Only groups 0 to 3 have a detail array here. Any other group returns before the
		// background image is hidden.
		switch (groupPosition) {
		case 0:
			rid = R.array.elrevan_plug_base_detail;
			break;
		case 1:
			rid = R.array.elrevan_plug_zhuxing_detail;
			break;
		case 2:
			rid = R.array.elrevan_plug_fuxing_detail;
			break;
		case 3:
			rid = R.array.elrevan_plug_yixing_detail;
			break;
		default:
			return;
		}

		// The background image is hidden only once a text is about to be shown.
		findViewById(R.id.dashi_bg_img).setVisibility(View.GONE);

		String[] texts = getResources().getStringArray(rid);
		String text = texts[childPosition];

		TextView tv = (TextView) findViewById(R.id.analysis_info_data_txt);
		tv.setText(text);

	}

	private void shareScreenshot() {
		View view;
		// Builds the decor view's drawing cache so ShareHelper can capture it. An exception while
		// building it aborts the share.
		try {
			view = getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (view == null) {
			return;
		}

		ShareHelper.share(getActivity(), view, permissionHelper, false, new ShareResultListener() {
			@Override
			public void shareResult(boolean isSuccess, String item) {
				// Logs a "Share" event with the chosen channel and a status of 1 for success or 0
				// for failure.
				DataPickManager.getInstance().event("Share").put("content", "\u5b66\u5802\u5206\u4eab").put("channel", item).put("status", String.valueOf(isSuccess ? 1 : 0)).build().send();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so the helper can carry on with a share that was waiting for a permission.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 for request 1 closes this screen as well.
		if (requestCode == 1 && resultCode == 1) {
			finish();
		}
	}
}
