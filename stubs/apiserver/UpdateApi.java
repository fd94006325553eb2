// Stand-in for the app's backend API, which can't be had here: the app's update files, and the forced update (code 9999) a real server answers to an outdated app.
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class UpdateApi {

    private UpdateApi() {
    }

    /** A file the platform offers for download (State.addDownload), under any path ending in its name. */
    static Answer download(String name, State state) {
        byte[] file = state.download(name);
        if (file == null) {
            return Answer.status(404, "Not Found");
        }
        return Answer.file(file, "application/vnd.android.package-archive");
    }

    /**
     * Code 9999 with the version to install, when the platform holds a forced version newer than the one the
     * app sends in its sign; null otherwise. checkVersion itself still answers.
     */
    static Answer forcedUpdate(String name, String appVersion, State state) {
        if (name.equals("checkVersion")) {
            return null;
        }
        State.Version forced = state.forcedVersionAbove(appVersion);
        if (forced == null) {
            return null;
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("new_version", forced.version);
        data.put("is_force", "1");
        data.put("notice", forced.notice);
        data.put("apk_url", forced.apkUrl);
        return Answer.envelope(200, 9999, "当前版本过低，请更新后使用", data);
    }
}
