package com.velviria.lib.jieyizhuanqu.Util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextProvider;
import oms.mmc.user.PersonMap;

/** The 解疑 answers bought on this device: each order with its question and person, newest first. */
public final class OrderRecorder {
    private static final String PREFS = "jieyi_orders";

    /** One recorded order. */
    public static final class Order {
        public final String questionId;
        public final String orderId;
        public final PersonMap person;

        Order(String questionId, String orderId, PersonMap person) {
            this.questionId = questionId;
            this.orderId = orderId;
            this.person = person;
        }
    }

    private OrderRecorder() {
    }

    private static SharedPreferences prefs() {
        return AppContextProvider.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(String questionId, String orderId, PersonMap person) {
        try {
            JSONArray orders = new JSONArray(prefs().getString("orders", "[]"));
            orders.put(new JSONObject().put("question", questionId).put("order", orderId).put("name", person.getName())
                    .put("gender", person.getGender()).put("birthday", person.getDateTime()).put("type", person.getType()));
            prefs().edit().putString("orders", orders.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<Order> getOrders() {
        List<Order> list = new ArrayList<Order>();
        try {
            JSONArray orders = new JSONArray(prefs().getString("orders", "[]"));
            for (int i = orders.length() - 1; i >= 0; i--) {
                JSONObject o = orders.getJSONObject(i);
                list.add(new Order(o.getString("question"), o.getString("order"), new PersonMap(o.getString("name"),
                        o.getInt("gender"), o.getLong("birthday"), o.getInt("type"))));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
