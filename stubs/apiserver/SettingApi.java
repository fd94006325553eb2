// Stand-in for the app's backend API, which can't be had here: settings and the contact centre (log out, close account, versions, teaching video, help questions, feedback).
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class SettingApi {

    static void register(ApiServer server) {
        server.api("checkVersion", SettingApi::checkVersion);
    }

    /**
     * UpdateDialog's check (current_version, type): the newest version held for the type when it is newer than the
     * caller's; otherwise code 706, which ApiCallback turns into an error without a toast, and the dialog calls isNew.
     */
    private static Answer checkVersion(Call call, State state) {
        State.Version newest = state.newestVersion(call.param("type"));
        if (newest == null || State.compareVersions(newest.version, call.param("current_version")) <= 0) {
            return Answer.error(706, "当前已是最新版本");
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("new_version", newest.version);
        data.put("is_force", newest.force ? "1" : "0");
        data.put("notice", newest.notice);
        data.put("apk_url", newest.apkUrl);
        return Answer.ok("", data);
    }
}
