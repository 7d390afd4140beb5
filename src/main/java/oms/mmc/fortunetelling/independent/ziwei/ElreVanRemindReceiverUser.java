/*
 * Runs a daily reminder cycle: each broadcast passes a once-per-day gate in checkReminders, which
 * sorts the stored contacts into no-profile, unpaid or fully paid cases and hands one stage tag to
 * remindByStage. remindByStage may post a notification through showReminder and showNotification,
 * then always reschedules itself through scheduleAfterDays and scheduleAlarm, which replace the
 * single hourly repeating alarm aimed back at this receiver. State shared between runs lives in
 * ReminderPrefs: the last run time, per-stage "already reminded" marks and per-stage reminder
 * times. notifyPersonAdded and triggerReminder fire the same receiver on demand.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.talvavan.elrevan.lib.system.notification.NotificationHelper;
import com.talvavan.elrevan.lib.system.pay.PaidRecordManager;
import com.talvavan.elrevan.lib.system.repository.contact.ContactRepository;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.CurrentContactDigest;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.fortunetelling.independent.ziwei.util.ReminderPrefs;
import oms.mmc.util.AppLogger;
import java.util.Random;

public class ElreVanRemindReceiverUser extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The switch defaults to on when never set; turning it off only skips the work here and
        // leaves any scheduled alarm firing.
        boolean notificationEnable = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "yuncheng_notify_enable_key", true);

        if (!notificationEnable) {
            return;
        }

        checkReminders(context, intent);
    }

    private static void checkReminders(Context context, Intent intent) {
        // The alarm repeats hourly, so most broadcasts arrive on a day that has already been
        // handled; only the calendar date is compared, never the hour.
        Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR);
        int currentMonth = current.get(Calendar.MONTH);
        int currentDay = current.get(Calendar.DAY_OF_MONTH);

        long lastPushTimeMillis = ReminderPrefs.getLastRemindTime(context);
        Calendar lastPushTime = Calendar.getInstance();
        lastPushTime.setTimeInMillis(lastPushTimeMillis);
        int lastYear = lastPushTime.get(Calendar.YEAR);
        int lastMonth = lastPushTime.get(Calendar.MONTH);
        int lastDay = lastPushTime.get(Calendar.DAY_OF_MONTH);

        String action = intent.getAction();
        // Work proceeds when nothing was ever recorded (-1), when a person was just added, or when
        // the stored time falls on another date, e.g. last run 23:50 and this one 00:10 the next
        // day. The time is saved before any reminder is sent, so a failure below still counts as
        // today's run.
        if (lastPushTimeMillis == -1
                || "add_person_action".equals(action)
                || (lastYear != currentYear || lastMonth != currentMonth || lastDay != currentDay)) {
            AppLogger.log("===今天還沒提醒了=====");
            ReminderPrefs.updateLastRemindTime(context);
        } else {
            AppLogger.log("tag", "===今天已经提醒了=====");
            return;
        }

        List<ElrevanContact> data = ContactRepository.getInstance().getAllContacts();

        // Fewer than two stored contacts takes the no-profile path; presumably the list also holds
        // the example contact, which the loop below skips.
        if (data.size() < 2) {
            AppLogger.log("tag", "用戶沒建檔！");
            int days = ReminderPrefs.getRemindDays(context, "nouser");
            remindByStage(context, days, "nouser", null);
        } else {
            int size = PayData.PAY_KEY_ITEMS.length;

            boolean isExistNoPayer = false;
            boolean isUserHaveDefaultRecord = false;
            boolean isAllPayed = false;
            ElrevanContact noPayContact = null;
            String default_contact_digest = CurrentContactDigest.load(context);
            // The current default contact wins: if it is unpaid it gets the reminder and the loop
            // stops. Otherwise the last unpaid non-example contact seen is kept for the fallback
            // reminder.
            for (ElrevanContact item : data) {
                if (item.isExample()) {
                    continue;
                }
                isAllPayed = PaidRecordManager.getInstance().isAllPaid(item);
                if (item.getContact_digest().equals(default_contact_digest) && !isAllPayed) {
                    isUserHaveDefaultRecord = true;
                    int days = ReminderPrefs.getRemindDays(context, "nopay");
                    remindByStage(context, days, "nopay", item);
                    break;
                }
                if (!isAllPayed) {
                    noPayContact = item;
                    isExistNoPayer = true;
                }
            }

            if (isExistNoPayer && !isUserHaveDefaultRecord) {
                AppLogger.log("设置不是默认的但还没给钱的提醒时间");
                int days = ReminderPrefs.getRemindDays(context, "nopay");
                remindByStage(context, days, "nopay", noPayContact);
            }

            //如果全部付款
            if (isAllPayed && !isExistNoPayer) {
                int days = ReminderPrefs.getRemindDays(context, "payed");
                remindByStage(context, days, "payed", null);
            }
        }
    }

    /**
     * Acts only on stage days 0, 2, 7 and 30, and any other value does nothing. Day 0 posts
     * nothing and only arms an alarm two days out, and only once per tag; days 2 and 7 notify and
     * schedule 7 and 30 days ahead; day 30 notifies and reschedules 30 days ahead without saving a
     * new time. The mark key joins tag and day, e.g. "nopay2".
     */
    public static void remindByStage(Context context, int day, String tag, ElrevanContact userCase) {
        boolean date = ReminderPrefs.isReminded(context, tag + day);
        AppLogger.log("tag", "用戶檔案狀態：" + tag + "相關的天數：" + day + " tag  " + date);
        if (day == 0 && !date) {
            ReminderPrefs.markReminded(context, tag + day);
            scheduleAfterDays(context, 2);
            ReminderPrefs.saveRemindTime(context, tag, System.currentTimeMillis());//记录用户提醒的时间点
        } else if (day == 2) {
            ReminderPrefs.markReminded(context, tag + day);
            showReminder(context, tag, day, userCase);
            scheduleAfterDays(context, 7);
            ReminderPrefs.saveRemindTime(context, tag, System.currentTimeMillis());
        } else if (day == 7) {
            ReminderPrefs.markReminded(context, tag + day);
            showReminder(context, tag, day, userCase);
            scheduleAfterDays(context, 30);
            ReminderPrefs.saveRemindTime(context, tag, System.currentTimeMillis());
        } else if (day == 30) {
            ReminderPrefs.markReminded(context, tag + day);
            showReminder(context, tag, day, userCase);
            scheduleAfterDays(context, 30);
        }
    }


    /**
     * nextInt(200) splits 0–99 and 100–199, so each text variant shows about half the time; index
     * 1 picks the second string of the chosen resource array. Unknown types post nothing.
     */
    public static void showReminder(Context context, String type, int day, ElrevanContact userCase) {
        Intent intent = null;

        //A/B test
        int r = new Random().nextInt(200);
        boolean isBranch = r >= 100; // true : 分支

        if (type.equals("nouser")) {
            int textIndex = isBranch ? 1 : 0;
            String[] part1Words = context.getResources().getStringArray(R.array.elrevan_push_words_part1);
            String text = part1Words[textIndex];
            intent = createContactAddIntent(context);
            showNotification(context, intent, text);
        } else if (type.equals("nopay")) {
            int textIndex = isBranch ? 1 : 0;
            String[] part2Words = context.getResources().getStringArray(R.array.elrevan_push_words_part2);
            String text = part2Words[textIndex];
            Bundle bundle = new Bundle();
            // Variant 0 opens PushActivity on the "tianpan" tab at position 2 and variant 1 on
            // "liunian" at position 0. userCase must be non-null here; checkReminders always
            // passes a contact for "nopay".
            String[] tabType = new String[]{"push_action_tianpan", "push_action_liunian"};
            bundle.putString("push_action_type", tabType[textIndex]);
            bundle.putInt("push_action_postion", tabType[textIndex].equals("push_action_tianpan") ? 2 : 0);
            bundle.putString("yuncheng_notify_person_id_new", userCase.getContact_digest());
            intent = new Intent(context, PushActivity.class);
            intent.putExtras(bundle);
            showNotification(context, intent, String.format(text, userCase.getName()));

        } else if (type.equals("payed")) {
            int textIndex = isBranch ? 1 : 0;
            String[] part3Words = context.getResources().getStringArray(R.array.elrevan_push_words_part3);
            String text = part3Words[textIndex];
            intent = createContactAddIntent(context);
            showNotification(context, intent, text);
        }
    }

    public static void scheduleAfterDays(Context context, int day) {
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, day);
        long when = instance.getTimeInMillis();
        scheduleAlarm(context, when);
    }

    public static void showNotification(Context context, Intent intent, String text) {
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in the
        // newest extras, so a tap always opens the latest target.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 111, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // FIXME 这里获取NotificationManager对象应该用统一的方法
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling and reposting the same id 999 keeps at most one reminder on screen.
        manager.cancel(999); // 删除旧的通知

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "com.oms.everyday.notify2";
            notification = NotificationHelper.buildNotification(context, channelId);
        } else {
            notification = new Notification();
        }

        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.mipmap.ic_launcher;
        notification.contentIntent = pendingIntent;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.elrevan_plug_yuncheng_notify_layout);
        notification.contentView.setTextViewText(R.id.push_content, text);
        String channelId = "com.oms.everyday.notify2";
        String channelName = "每日提醒";
        // The channel is created before notify, since on Android O and later a notification posted
        // to a missing channel is not shown.
        NotificationHelper.createChannel(manager, channelId, channelName);
        manager.notify(999, notification);
    }


    /**
     * The alarm is cancelled first so only one is ever pending, then it repeats every 3,600,000 ms
     * (one hour) from nextTime until replaced; each hourly wake-up is absorbed by the daily gate
     * in checkReminders.
     */
    private static void scheduleAlarm(Context context, long nextTime) {
        cancelAlarm(context);

        if (AppLogger.isDebug()) {
            AppLogger.log("tag", "User 用户下次通知时间::" + formatTime(nextTime));
        }

        Intent intent = new Intent(context, ElreVanRemindReceiverUser.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long interval = 1000 * 60 * 60;
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, interval, pending);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel alarms
        Intent intent = new Intent(context, ElreVanRemindReceiverUser.class);
        // The request code 100 and the explicit intent must match those in scheduleAlarm, or
        // cancel would not find the pending alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmMgr.cancel(pending);
    }


    public static String formatTime(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        return formatCalendar(instance);
    }

    public static String formatCalendar(Calendar instance) {
        int year = instance.get(Calendar.YEAR);
        // Calendar months start at 0, hence +1; no field is zero-padded, so minute 7 prints as
        // "7".
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        int second = instance.get(Calendar.SECOND);
        return String.format("时间:%d-%d-%d %d:%d:%d", year, month, day, hour, minute, second);
    }

    /**
     * Sends no action, so this run obeys the once-per-day gate.
     */
    public static void triggerReminder(Context context) {
        Intent intent = new Intent(context, ElreVanRemindReceiverUser.class);
        context.sendBroadcast(intent);
    }

    /**
     * 新增加一个用户，需要通知，判断用户今天所有行为，设置提醒时间
     *
     * @param context Context
     */
    public static void notifyPersonAdded(Context context, String user_digest) {
        // The "add_person_action" action lets checkReminders skip its once-per-day gate, so a new
        // contact is evaluated at once.
        Intent i = new Intent(context, ElreVanRemindReceiverUser.class);
        i.setAction("add_person_action");
        context.sendBroadcast(i);
    }

    public static Intent createContactAddIntent(Context context) {
        // The add screen (ElrevanContactAddActivity) is not in the tree: it is named, so that it opens once it comes in.
        return new Intent().setClassName(context, "com.talvavan.elrevan.lib.system.ui.activity.ElrevanContactAddActivity");
    }
}
