package ub;

import org.json.JSONObject;

/** An app a push asks to download: its notification texts, icon, package and version, and the package's address. */
public class AppInfo {
    public String title;
    public String content;
    public String iconUrl;
    public String downloadUrl;
    public String packageName;
    public int versionCode;

    /** The app described by json, or null when it is not JSON or names no package or download. */
    public static AppInfo parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            AppInfo info = new AppInfo();
            info.title = o.optString("title");
            info.content = o.optString("content");
            info.iconUrl = o.optString("icon_url");
            info.downloadUrl = o.optString("download_url");
            info.packageName = o.optString("package_name");
            info.versionCode = o.optInt("version_code");
            if (info.packageName.isEmpty() || info.downloadUrl.isEmpty()) return null;
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "AppInfo{" + packageName + " " + versionCode + " " + downloadUrl + "}";
    }
}
