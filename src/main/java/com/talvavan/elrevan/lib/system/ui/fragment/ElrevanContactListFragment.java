/*
 * Shows the signed-in user's contacts in a pull-to-refresh list by requesting them from a contacts
 * API, saving them into ContactRepository and then reading the list back from the repository. Two
 * receivers on the application context, registered in onCreate and unregistered in onDestroy,
 * react to login or contact changes and to a drawer event. loadData runs the request under a lock
 * and fills the list from the repository even when the request fails. A 401 "Unauthorized"
 * response becomes a token-expired exception, which onLoadError answers by logging out and showing
 * a login dialog. onListReady then picks the current contact and broadcasts a click action.
 */
package com.talvavan.elrevan.lib.system.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.talvavan.elrevan.lib.system.bean.ElrevanParamsBean;
import com.talvavan.elrevan.lib.system.repository.local.ContactRepository;
import com.talvavan.elrevan.lib.system.repository.network.ApiConstants;
import com.talvavan.elrevan.lib.system.repository.network.ApiService;
import com.talvavan.elrevan.lib.system.repository.network.JsonParser;
import com.talvavan.elrevan.lib.system.state.AppStateManager;
import com.talvavan.elrevan.lib.system.ui.dialog.LoginDialogHelper;
import com.talvavan.elrevan.lib.system.ui.holder.ContactItemViewHolder;
import com.talvavan.elrevan.lib.system.ui.view.ContactLoadingViewFactory;
import com.lzy.okgo.model.HttpParams;
import com.velviria.talvavan.login.core.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import oms.mmc.android.fast.framwork.base.BaseDataSource;
import oms.mmc.android.fast.framwork.base.BaseListPageFragment;
import oms.mmc.android.fast.framwork.base.IDataSource;
import oms.mmc.android.fast.framwork.widget.adapter.BaseListAdapter;
import oms.mmc.android.fast.framwork.widget.pull.SwipePullRefreshLayout;
import oms.mmc.android.fast.framwork.widget.rv.base.BaseItemData;
import oms.mmc.android.fast.framwork.widget.rv.base.ItemDataWrapper;
import remoteconfig.RemoteConfig;
import oms.mmc.factory.load.base.LoadingViewFactory;
import oms.mmc.fortunetelling.independent.ziwei.bean.Contacts;
import oms.mmc.fortunetelling.independent.ziwei.bean.ElrevanContact;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseApplication;
import oms.mmc.helper.widget.ScrollableRecyclerView;

public class ElrevanContactListFragment extends BaseListPageFragment<SwipePullRefreshLayout, ScrollableRecyclerView> {

    /**
     * Set by a login broadcast so that onListReady also handles a load-more result; it is reset
     * there once a contact has been chosen.
     */
    private boolean hasLoggedIn = false;
    /**
     * Set only by a login broadcast that also carries the pay flag and never cleared here; it
     * decides the load_subs extra in onListReady.
     */
    private boolean hasPaid = false;
    /**
     * Monitor held by loadData so only one contact request and repository read runs at a time.
     */
    private Object lock;
    /**
     * 用户操作联系人相关
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            boolean isAdd = intent.getBooleanExtra("talvavan_elrevan_login", false);
            boolean isPayAdd = intent.getBooleanExtra("talvavan_elrevan_pay", false);
            // With the login flag the whole list reloads through the data source; without it the
            // rows are rebuilt from the repository's cached contacts and no request is made.
            if (isAdd) {
                hasLoggedIn = true;
                if (isPayAdd) {
                    // The pay flag counts only when the login flag is also set.
                    hasPaid = true;
                }
                getListHelper().refresh();
            } else {
                List<ElrevanContact> elrevanContacts = ContactRepository.getInstance().getContacts();
                ArrayList<BaseItemData> listDatas = new ArrayList<>();
                for (ElrevanContact wrapperData : elrevanContacts) {
                    // View type 0 is the only type mapped in createViewTypeClasses.
                    listDatas.add(new ItemDataWrapper(0, wrapperData));
                }
                // The adapter's own list is cleared and refilled in place, then the adapter is
                // told that it changed.
                ArrayList<BaseItemData> list = getListAdapter().getListData();
                list.clear();
                list.addAll(listDatas);
                getListAdapter().notifyListChanged();
            }


        }
    };

    /**
     * 侧滑mainfragment broadcast
     */
    private BroadcastReceiver drawerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Shows the refresh indicator and stops it 3000 ms later; a broadcast that arrives
            // while a refresh is already showing is ignored.
            if (!getRefreshWrapper().isRefreshing()) {
                getRefreshWrapper().startRefreshing();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshWrapper().stopRefreshing();
                    }
                }, 3000);
            }
        }
    };

    /**
     * 网络选择参数
     */
    private ElrevanParamsBean contactParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the first load, because loadData synchronizes on this field and
        // synchronizing on null throws NullPointerException.
        lock = this;
        //获取要设置的网络参数
        String paramsBeanString = RemoteConfig.getInstance().getString(
                "cn_V486_get_contacts_request_params", "");
        // The remote value is JSON; when it is empty, contactParams stays null and loadData falls
        // back to built-in request values.
        if (!TextUtils.isEmpty(paramsBeanString)) {
            contactParams = JsonParser.getInstance().fromJson(paramsBeanString,
                    ElrevanParamsBean.class);
        }
        // Both receivers are registered on the application context, which outlives this fragment,
        // so onDestroy must unregister them.
        if (loginReceiver != null) {
            ZiWeiBaseApplication.getAppContext().registerReceiver(loginReceiver,
                    new IntentFilter("talvavan_elrevan_refresh_person"));
        }
        if (drawerReceiver != null) {
            ZiWeiBaseApplication.getAppContext().registerReceiver(drawerReceiver,
                    new IntentFilter("talvavan_elrevan_main_drawer"));
        }
    }

    @Override
    public IDataSource<BaseItemData> createDataSource() {
        return new BaseDataSource<BaseItemData>(getActivity()) {

            @Override
            public void onLoadError(Throwable t) {
                super.onLoadError(t);
                // Matches only the exact message thrown by loadData for an expired token; every
                // other error gets just the base handling. Logout runs on the calling thread and
                // the dialog is posted to the UI thread.
                if ("token 过期了，请重新登录。".equals(t.getMessage())) {
                    LoginManager.getInstance().logout(ElrevanContactListFragment.this.getActivity());
                    ElrevanContactListFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginDialogHelper.showLoginDialog(ElrevanContactListFragment.this.getActivity(), new Runnable() {
                                @Override
                                public void run() {

                                    // Users with a login history go to the normal login page and
                                    // all others go to quick login.
                                    if (LoginManager.getInstance().hasLoginHistory()) {
                                        LoginManager.getInstance().getLoginHandler()
                                                .goLogin(ElrevanContactListFragment.this.getActivity(), false);
                                    } else {
                                        LoginManager.getInstance().getLoginHandler()
                                                .goQuickLogin(ElrevanContactListFragment.this.getActivity());
                                    }
                                }
                            });
                        }
                    });
                }
            }

            // 注意子线程中的异常处理问题
            @Override
            protected ArrayList<BaseItemData> loadData(int requestPage, boolean isLoadMoreRequest) throws Exception {
                synchronized (lock) {
                    ArrayList<BaseItemData> listDatas = new ArrayList<>();
                    HttpParams params = new HttpParams();
                    // Remote parameters are used only when isOpen is "1"; in every other case a
                    // fixed app id, channel and platform are sent.
                    if (contactParams != null && "1".equals(contactParams.getIsOpen())) {
                        params.put("app_id", contactParams.getApp_id(), new boolean[0]);
                        params.put("channel", contactParams.getChannel(), new boolean[0]);
                        params.put("platform", contactParams.getPlatform(), new boolean[0]);
                    } else {
                        params.put("app_id", ApiConstants.APP_ID, new boolean[0]);
                        params.put("channel", "ziweidoushu", new boolean[0]);
                        params.put("platform", "Android", new boolean[0]);
                    }
                    Response response = null;
                    try {
                        response = ApiService.getInstance().requestContacts(ElrevanContactListFragment.this, params);
                        // A successful body is saved only when the user id is above zero and
                        // parsing gave a non-null result; otherwise the repository keeps its older
                        // data.
                        if (response.isSuccessful()) {
                            Contacts contacts = JsonParser.getInstance().fromJson(response.body().string(), Contacts.class);
                            if (ContactRepository.getInstance().getUserId() > 0 && contacts != null) {
                                ContactRepository.getInstance().saveContacts(contacts);
                            }
                        } else if (response.code() == 401 && "Unauthorized".equals(response.message())) {
                            throw new Exception("token 过期了，请重新登录。");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The expiry exception is rethrown to reach onLoadError; every other
                        // failure is swallowed so the load still succeeds with cached data.
                        if ("token 过期了，请重新登录。".equals(e.getMessage())) {
                            throw e;
                        }
                    }finally {
                        // Runs on every path, so the rows reflect the repository after any save;
                        // on a rethrow the filled list is discarded and the exception propagates.
                        List<ElrevanContact> elrevanContacts = ContactRepository.getInstance().getContacts();
                        for (ElrevanContact wrapperData : elrevanContacts) {
                            listDatas.add(new ItemDataWrapper(0, wrapperData));
                        }
                        if (response != null) {
                            response.close();
                        }
                        // Wakes one thread waiting on the lock; this is legal here because the
                        // synchronized block holds the monitor.
                        lock.notify();
                    }
                    return listDatas;
                }
            }
        };
    }

    @Override
    public void onListReady(BaseListAdapter<BaseItemData> adapter, ArrayList<BaseItemData> loadedData, boolean isLoadMoreRequest, boolean hasMoreData) {
        super.onListReady(adapter, loadedData, isLoadMoreRequest, hasMoreData);
        // A first-page load or refresh always updates the current contact; a load-more result does
        // so only after a login broadcast.
        if (!isLoadMoreRequest || hasLoggedIn) {
            // An empty or null result selects the default contact and sends no broadcast.
            if (loadedData == null || loadedData.size() == 0) {
                AppStateManager.getInstance().setCurrentContact(AppStateManager.getInstance().getDefaultContact());
            } else {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ZiWeiBaseApplication.getAppContext());
                // A saved contact id takes priority; if it is empty or the repository has no such
                // contact, the first row's contact is used.
                String id = sharedPreferences.getString("main_yuncheng_person_ids", "");
                ElrevanContact elrevanContact = null;
                if (!TextUtils.isEmpty(id)) {
                    elrevanContact = ContactRepository.getInstance().getContactById(id);
                }
                if (elrevanContact == null) {
                    // Relies on each row being an ItemDataWrapper whose first datum is an
                    // ElrevanContact, as loadData and the login receiver build them.
                    elrevanContact = (ElrevanContact) ((ItemDataWrapper) loadedData.get(0)).getDatas().get(0);
                }
                AppStateManager.getInstance().setCurrentContact(elrevanContact);
                Intent intent = new Intent();
                intent.setAction("mmc.talvavan.elrevan.action.click");
                // load_subs is false after a paid login and true otherwise.
                if (hasPaid) {
                    intent.putExtra("talvavan_elrevan_load_subs", false);
                } else {
                    intent.putExtra("talvavan_elrevan_load_subs", true);
                }
                ZiWeiBaseApplication.getAppContext().sendBroadcast(intent);
                // Resetting stops later load-more results from re-running this block; hasPaid
                // stays set.
                hasLoggedIn = false;
            }
        }
    }

    @Override
    public LoadingViewFactory createLoadingViewFactory() {
        return new ContactLoadingViewFactory();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public HashMap<Integer, Class> createViewTypeClasses() {
        HashMap<Integer, Class> holder = new HashMap<>();
        holder.put(0, ContactItemViewHolder.class);
        return holder;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Pull-to-refresh is enabled only after the base view setup has finished.
        getRefreshWrapper().enableRefresh();
    }

    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            ZiWeiBaseApplication.getAppContext().unregisterReceiver(loginReceiver);
        }
        if (drawerReceiver != null) {
            ZiWeiBaseApplication.getAppContext().unregisterReceiver(drawerReceiver);
        }
        // Cancels pending requests tagged with this fragment, which is the tag passed to
        // requestContacts in loadData.
        ApiService.getInstance().cancelRequest(this);
        super.onDestroy();
    }
}
