/*
 * Callback that signs a request's URL parameters after BaseCallback's onStart. It adds a random
 * nonce and a timestamp in seconds, sorts all parameters by key and joins them as key=value pairs
 * with "&". The MD5 of that string, from Md5Utils, is added as "sign". The sign covers only the
 * parameters present at that moment, so anything put afterwards is not covered by it.
 */
package cn.lansabex.core.http;

import cn.lansabex.core.utils.Md5Utils;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public abstract class SignedCallback <T> extends BaseCallback<T> {
    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();

    /**
     * super runs first, so any parameters it adds are included in the signature.
     */
    @Override public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        signParams(request.getParams());
    }

    private void signParams(final HttpParams params) {
        // 添加nonce和timestamp
        params.put("nonce", randomString(RANDOM.nextInt(8) + 6), new boolean[0]);
        // Milliseconds are truncated to seconds; for example, 1700000000123 becomes 1700000000.
        params.put("timestamp", "" + (System.currentTimeMillis() / 1000), new boolean[0]);
        // 对待签名字符串排序
        StringBuilder buffer = new StringBuilder();
        // Only the first value of each key enters the signature.
        Map<String, String> keyValues = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            keyValues.put(entry.getKey(), entry.getValue().get(0));
        }
        Map<String, String> sortedKeyValues = sortParams(keyValues);
        // For a=1 and b=2, this produces a=1&b=2&nonce=...&timestamp=...& before the trailing "&"
        // is removed.
        for (Map.Entry<String, String> entry : sortedKeyValues.entrySet()) {
            buffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The buffer is never empty here, because the nonce and the timestamp are always present.
        buffer.delete(buffer.length() - 1, buffer.length());
        // 计算签名字符串
        params.put("sign", Md5Utils.md5(buffer.toString()), new boolean[0]);
    }

    private String randomString(int length) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < length; i++) {
            buffer.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return buffer.toString();
    }

    /**
     * Ordering uses String.compareTo, which is case-sensitive, so "B" sorts before "a". Keys come
     * from a map, so duplicates cannot occur.
     */
    private Map<String, String> sortParams(final Map<String, String> keyValues) {
        Comparator<String> comparator = new Comparator<String>() {
            @Override public int compare(final String lhs, final String rhs) {
                return compareKeys(lhs, rhs);
            }

            public int compareKeys(final String lhs, final String rhs) {
                return lhs.compareTo(rhs);
            }
        };
        Map<String, String> sortedKeyValues = new TreeMap<>(comparator);
        for (Map.Entry<String, String> entry : keyValues.entrySet()) {
            sortedKeyValues.put(entry.getKey(), entry.getValue());
        }
        return sortedKeyValues;
    }
}
