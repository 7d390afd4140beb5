package z2;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Shanyan carrier one-tap login SDK's login page config (ShanYanUIConfig) and its builder
 * {@link b_2} (obfuscated setter names as the app calls them; P1() builds). The page itself can't open on
 * this host (see u2.a_2), so the config only keeps what the app sets: each setter's value under its name,
 * the custom views with their tap listeners, and the agreement links.
 */
public class c_2 {
    public final Map<String, Object> settings;
    public final List<View> customViews;
    public final List<y2.g_2> customViewListeners;

    c_2(b_2 builder) {
        settings = new HashMap<>(builder.settings);
        customViews = new ArrayList<>(builder.customViews);
        customViewListeners = new ArrayList<>(builder.customViewListeners);
    }

    public static class b_2 {
        final Map<String, Object> settings = new HashMap<>();
        final List<View> customViews = new ArrayList<>();
        final List<y2.g_2> customViewListeners = new ArrayList<>();

        private b_2 put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public b_2 U1(boolean v) { return put("U1", v); }
        public b_2 m2(int v) { return put("m2", v); }
        public b_2 p2(String v) { return put("p2", v); }
        public b_2 r2(int v) { return put("r2", v); }
        public b_2 s2(int v) { return put("s2", v); }
        public b_2 o2(Drawable v) { return put("o2", v); }
        public b_2 q2(boolean v) { return put("q2", v); }
        public b_2 i2(boolean v) { return put("i2", v); }
        public b_2 j2(Drawable v) { return put("j2", v); }
        public b_2 l2(int v) { return put("l2", v); }
        public b_2 h2(int v) { return put("h2", v); }
        public b_2 k2(int v) { return put("k2", v); }
        public b_2 E2(boolean v) { return put("E2", v); }
        public b_2 v2(int v) { return put("v2", v); }
        public b_2 w2(int v) { return put("w2", v); }
        public b_2 t2(int v) { return put("t2", v); }
        public b_2 u2(boolean v) { return put("u2", v); }
        public b_2 c2(String v) { return put("c2", v); }
        public b_2 e2(int v) { return put("e2", v); }
        public b_2 f2(int v) { return put("f2", v); }
        public b_2 g2(int v) { return put("g2", v); }
        public b_2 Z1(int v) { return put("Z1", v); }
        public b_2 Y1(int v) { return put("Y1", v); }
        public b_2 a2(Drawable v) { return put("a2", v); }
        public b_2 b2(int v) { return put("b2", v); }
        public b_2 d2(boolean v) { return put("d2", v); }
        public b_2 D2(int v) { return put("D2", v); }
        public b_2 A2(boolean v) { return put("A2", v); }
        public b_2 H2(Drawable v) { return put("H2", v); }
        public b_2 X1(Drawable v) { return put("X1", v); }
        public b_2 C2(boolean v) { return put("C2", v); }
        public b_2 x2(boolean v) { return put("x2", v); }
        public b_2 z2(boolean v) { return put("z2", v); }
        public b_2 T1(Drawable v) { return put("T1", v); }
        public b_2 n2(int v) { return put("n2", v); }
        public b_2 y2(int v) { return put("y2", v); }
        public b_2 V1(boolean v) { return put("V1", v); }
        public b_2 G2(int v) { return put("G2", v); }
        public b_2 F2(int v) { return put("F2", v); }
        public b_2 O1(View view, boolean asNavView, boolean finishOnTap, y2.g_2 listener) {
            customViews.add(view);
            customViewListeners.add(listener);
            return this;
        }
        public b_2 R1(String name, String url) { return put("R1", new String[]{name, url}); }
        public b_2 S1(String name, String url) { return put("S1", new String[]{name, url}); }
        public b_2 Q1(int baseColor, int linkColor) { return put("Q1", new int[]{baseColor, linkColor}); }
        public b_2 W1(int width, int height) { return put("W1", new int[]{width, height}); }
        public b_2 B2(String a, String b, String c, String d, String e) { return put("B2", new String[]{a, b, c, d, e}); }

        public c_2 P1() {
            return new c_2(this);
        }
    }
}
