/*
 * Builds request bodies for network calls. Callers start from a map holding the saved token and
 * the current user's staff code, and toJson adds a timestamp and a sign and serialises the map
 * with Gson. The plain body sends that JSON as it is; the secure body sends it as text after
 * Base64Util.encodeBase64.
 */
package com.syneren.librarybase.util;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.syneren.librarybase.sqlite.litepal.user.UserLitePal;
import com.syneren.librarybase.sqlite.litepal.manager.UserManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestUtil {
    private static final RequestUtil INSTANCE = new RequestUtil();

    public static RequestUtil getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> newParams() {
        return new HashMap<>();
    }

    public Map<String, Object> createBaseParamMap() {
        Map<String, Object> map = newParams();
        UserLitePal user = UserManager.getInstance().getUser();
        map.put("token", SPUtils.getInstance().getString("token"));
        // With no stored user, userCode is an empty string rather than absent.
        map.put("userCode", user == null ? "" : ObjectUtil.getInstance().nullToEmpty(user.getStaffCode()));
        return map;
    }

    public RequestBody buildRequestBody(Map<String, Object> map, String path) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson(map, path));
    }

    public RequestBody buildSecureBody(Map<String, Object> map, String path) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"),
                Base64Util.encodeBase64(toJson(map, path).getBytes(StandardCharsets.UTF_8)));
    }

    private String toJson(Map<String, Object> map, String path) {
        // Copies the map so the caller's map never gains timestamp or sign; a caller key with
        // either name is overwritten.
        Map<String, Object> body = new HashMap<>(map);
        String timestamp = String.valueOf(System.currentTimeMillis());
        body.put("timestamp", timestamp);
        // The sign covers only the path and the timestamp: path "p" at timestamp "123" signs
        // md5("p123").
        body.put("sign", md5(path + timestamp));
        return new Gson().toJson(body);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x turns each digest byte into two lowercase hex digits, a negative byte as
                // its unsigned value (-1 gives "ff"), so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Reaching here means the MD5 digest could not be obtained; the failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
