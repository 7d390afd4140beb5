/*
 * Settings screen for the daily notification: a checkbox turns it on or off, a time field sets
 * hour and minute, and a contact list lets one contact be marked. Values live in the default
 * SharedPreferences under fixed keys and are written through one shared Editor; switching on or
 * setting a time sends an app-local broadcast. Contacts load off the main thread in
 * LoadContactsTask on resume and whenever the list is shown, then reach ContactAdapter through
 * onContactsLoaded. Each row's checkbox and top area carry the contact digest as tag and route
 * clicks back to onClick.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talvavan.elrevan.lib.system.repository.contact.ContactRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;

public class YunChengSettingActivity extends ElrevanBaseActivity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private SharedPreferences prefs;
	/**
	 * One Editor from onCreate; every change goes through it and is committed straight away.
	 */
	private SharedPreferences.Editor editor;

	private CheckBox notifyCheckBox;
	private TextView timeText;
	private ListView contactList;
	private TimePickerDialog timePickerDialog;

	private ContactAdapter contactAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elrevan_plug_yuncheng_setting_fragment);
		setTitleRes(R.string.elrevan_plug_yuncheng_setting_notify_title);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = prefs.edit();
		initViews();
	}

	public void initViews() {
		notifyCheckBox = (CheckBox) findViewById(R.id.yuncheng_item_checkbox);
		timeText = (TextView) findViewById(R.id.yuncheng_time_text);
		contactList = (ListView) findViewById(R.id.yuncheng_listview);

		timeText.setOnClickListener(this);

		// The checkbox is set before setContactListVisible so loadContacts sees it, and its
		// listener is attached only afterwards so the initial value is neither rewritten nor
		// broadcast.
		boolean isNotify = prefs.getBoolean("yuncheng_notify_enable_key", true);
		notifyCheckBox.setChecked(isNotify);
		setContactListVisible(isNotify);

		// Shows 08 : 00 when no time has been stored.
		showTime(prefs.getInt("yuncheng_notify_hour_key", 8), prefs.getInt("yuncheng_notify_minute_key", 0));
		notifyCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.yuncheng_setting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.elrevan_plug_add_pseron) {
			startActivity(new Intent().setClassName(this, "com.talvavan.elrevan.lib.system.ui.activity.ElrevanContactAddActivity"));
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v == timeText) {
			showTimePicker(prefs.getInt("yuncheng_notify_hour_key", 8), prefs.getInt("yuncheng_notify_minute_key", 0));
		} else {
			// Any other clicked view is a row's checkbox or top layout, whose tag getView set to
			// the contact digest.
			onContactSelected((String) v.getTag());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == notifyCheckBox) {
			editor.putBoolean("yuncheng_notify_enable_key", isChecked);
			setContactListVisible(isChecked);
			editor.commit();
			// Only switching on sends the broadcast.
			if (isChecked) {
				sendNotifyBroadcast();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on resume shows contacts added in ElrevanContactAddActivity.
		loadContacts();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void sendNotifyBroadcast() {
		// Addressed to this app: from Android 8 a broadcast without a package reaches no receiver of the manifest.
		Intent intent = new Intent("oms.mmc.fortunetelling.ACTION_ELREVAN_YUNCHENG").setPackage(getPackageName());
		getActivity().sendBroadcast(intent);
	}

	private void showTimePicker(int hour, int minute) {
		if (timePickerDialog == null) {
			// Created once in 24-hour mode; later opens reset it to the stored time.
			timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute, true);
		} else {
			timePickerDialog.updateTime(hour, minute);
		}
		timePickerDialog.show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The new time and a last_notify_time of -1 are written in one commit before the label
		// changes.
		editor.putInt("yuncheng_notify_hour_key", hourOfDay).putInt("yuncheng_notify_minute_key", minute)
				.putLong("last_notify_time", -1).commit();
		showTime(hourOfDay, minute);
		// 重发通知广播
		sendNotifyBroadcast();
	}

	private void showTime(int hour, int minute) {
		StringBuilder sb = new StringBuilder();
		// Pads both parts to two digits, e.g. 8 and 5 become "08 : 05".
		if (hour < 10) {
			sb.append("0");
		}
		sb.append(hour);
		sb.append(" : ");
		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute);
		timeText.setText(sb.toString());
	}

	private void setContactListVisible(boolean enable) {
		if (enable) {
			contactList.setVisibility(View.VISIBLE);
			loadContacts();
		} else {
			contactList.setVisibility(View.GONE);
		}
	}

	private void loadContacts() {
		// No loading while notifications are off, when the list is hidden.
		if (!notifyCheckBox.isChecked()) {
			return;
		}
		new LoadContactsTask(getActivity()).execute();
	}

	private void onContactsLoaded(List<ElrevanContact> contacts) {
		if (isFinishing()) {
			return;
		}
		// The adapter is created and attached when the first result arrives.
		if (contactAdapter == null) {
			contactAdapter = new ContactAdapter();
			contactList.setAdapter(contactAdapter);
		}
		// The stored digest, or null if none, is set before the contacts; a null makes getView
		// fall back to CurrentContactDigest.load.
		String digest = prefs.getString("yuncheng_notify_person_id_new", null);

		contactAdapter.setSelectedDigest(digest);
		contactAdapter.setContacts(contacts);
	}

	private void onContactSelected(String digest) {
		String selectedDigest = contactAdapter.selectedDigest == digest ? null : digest;
		// The tapped digest is saved through CurrentContactDigest and the adapter is redrawn with
		// the new selection.
		CurrentContactDigest.save(YunChengSettingActivity.this, digest);
		contactAdapter.setSelectedDigest(selectedDigest);
	}

	private final class LoadContactsTask extends AsyncTask<Void, Void, List<ElrevanContact>> {
		/**
		 * A weak reference keeps the pending task from holding the activity; a cleared reference
		 * or finishing activity yields null, which deliverResult drops.
		 */
		private final WeakReference<Activity> activityRef;

		public LoadContactsTask(Activity fragmentActivity) {
			activityRef = new WeakReference<Activity>(fragmentActivity);
		}

		@Override
		protected List<ElrevanContact> doInBackground(Void... params) {
			Activity activity = activityRef.get();
			if (activity == null || isFinishing()) {
				return null;
			}
			ContactRepository.getInstance().getAllContacts();
			List<ElrevanContact> contacts = ContactRepository.getInstance().getAllContacts();
			return contacts;
		}

		@Override
		protected void onPostExecute(List<ElrevanContact> result) {
			deliverResult(result);
		}

		protected void deliverResult(List<ElrevanContact> result) {
			if (result != null) {
				onContactsLoaded(result);
			}
		}
	}

	private class ContactAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String selectedDigest = null;
		private List<ElrevanContact> contacts;

		public ContactAdapter() {
			inflater = LayoutInflater.from(getActivity());
			contacts = new ArrayList<ElrevanContact>();
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return getContact(position);
		}

		public ElrevanContact getContact(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setContacts(List<ElrevanContact> contacts) {
			this.contacts.clear();
			this.contacts.addAll(contacts);
			notifyDataSetChanged();
		}

		public void setSelectedDigest(String digest) {
			selectedDigest = digest;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactViewHolder holder;
			if (convertView == null) {
				holder = new ContactViewHolder();
				convertView = inflater.inflate(R.layout.elrevan_plug_yuncheng_item_layout, null);
				holder.topLayout = convertView.findViewById(R.id.item_top_layout);
				holder.genderImage = (ImageView) convertView.findViewById(R.id.item_gender_img);
				holder.nameText = (TextView) convertView.findViewById(R.id.item_name_text);
				holder.dayText = (TextView) convertView.findViewById(R.id.item_day_text);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
				// Listeners are attached once per inflated row; the tags set below tell onClick
				// which contact was tapped.
				holder.checkBox.setOnClickListener(YunChengSettingActivity.this);
				holder.topLayout.setOnClickListener(YunChengSettingActivity.this);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}
			ElrevanContact contact = getContact(position);

			// Gender 1 shows the male avatar, any other value the female one.
			holder.genderImage.setImageResource(contact.getGender() == 1 ? R.drawable.elrevan_plug_male_avatar : R.drawable.elrevan_plug_female_avatar);
			holder.nameText.setText(contact.getName());
			holder.dayText.setText(contact.getBirthdayString(YunChengSettingActivity.this.getActivity()));

			String digest = contact.getContact_digest();

			// A null selection is filled from CurrentContactDigest and kept in the field for later
			// rows; only the row whose digest matches is checked.
			if (selectedDigest == null) {
				selectedDigest = CurrentContactDigest.load(YunChengSettingActivity.this.getActivity());
			}
			holder.checkBox.setChecked(digest.equals(selectedDigest));

			holder.checkBox.setTag(digest);
			holder.topLayout.setTag(digest);
			return convertView;
		}

	}

	/**
	 * Row views looked up once at inflation and stored as the row's tag.
	 */
	private class ContactViewHolder {
		View topLayout;
		ImageView genderImage;
		TextView nameText, dayText;
		CheckBox checkBox;
	}

}
