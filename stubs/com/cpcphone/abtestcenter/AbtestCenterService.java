// Stand-in for the maker's A/B client (com.cpcphone.abtestcenter) and its server, which can't be
// had. A request is answered from a local configuration file, whose path is the system property
// "calculator.abtest.config": a JSON object holding "infos_<type id>" entries. The reply carries,
// in the server's shape {"success":true,"status":200,"datas":{...}}, the entries of the requested
// type ids that the file holds; with no requested id in it, the reply is the server's refusal
// {"success":false,"status":<code>,"message":"no data"} without "datas". With no file the failure
// callback is called. Answers come asynchronously on the main thread.
package com.cpcphone.abtestcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cpcphone.abtestcenter.exception.ParamException;
import com.cs.utils.net.request.THttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AbtestCenterService {

    public static final String CONFIG_PROPERTY = "calculator.abtest.config";
    /** Failure codes: no configuration file, no requested id in it. */
    public static final int ERROR_NO_CONFIG = 1;
    public static final int ERROR_NO_DATA = 2;

    private final int[] typeIds;

    private AbtestCenterService(Builder builder) {
        typeIds = builder.typeIds;
    }

    /** The request's callback: the reply's text, or a failure. */
    public interface a {
        void a(String response);

        void a(THttpRequest request, String response, int code);

        void a(THttpRequest request, int code);
    }

    /** Reports that the user was put in a test group. */
    public static void a(Context context, int bizId, int typeId, int abtestId, int filterId) {
        Log.d("AbtestCenterService", "group " + bizId + "/" + typeId + "/" + abtestId + "/" + filterId);
    }

    /** Requests the configuration of the type ids. */
    public void a(final a callback) throws ParamException {
        if (typeIds == null || typeIds.length == 0) {
            throw new ParamException("no type id");
        }
        final THttpRequest request = new THttpRequest("abtest:" + System.getProperty(CONFIG_PROPERTY), null);
        String reply = null;
        int error = ERROR_NO_CONFIG;
        String path = System.getProperty(CONFIG_PROPERTY);
        if (path != null && new File(path).isFile()) {
            try {
                JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()),
                        StandardCharsets.UTF_8));
                JSONObject datas = new JSONObject();
                for (int id : typeIds) {
                    if (config.has("infos_" + id)) {
                        datas.put("infos_" + id, config.get("infos_" + id));
                    }
                }
                error = ERROR_NO_DATA;
                reply = datas.length() > 0
                        ? new JSONObject().put("success", true).put("status", 200).put("message", "ok")
                                .put("datas", datas).toString()
                        : new JSONObject().put("success", false).put("status", error).put("message", "no data")
                                .toString();
            } catch (IOException | JSONException e) {
                Log.e("AbtestCenterService", path + ": " + e);
            }
        }
        final String answer = reply;
        final int code = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    callback.a(answer);
                } else {
                    callback.a(request, code);
                }
            }
        });
    }

    public static class Builder {

        public enum Entrance { TEST, MAIN_PACKAGE }

        private int[] typeIds;

        /** Type ids. */
        public Builder a(int[] ids) {
            typeIds = ids;
            return this;
        }

        /** Product cid. */
        public Builder a(int cid) {
            return this;
        }

        /** Statistics id. */
        public Builder b(int statisticId) {
            return this;
        }

        /** Version code. */
        public Builder c(int versionCode) {
            return this;
        }

        /** Device id. */
        public Builder a(String imei) {
            return this;
        }

        /** Advertising id. */
        public Builder b(String advertisingId) {
            return this;
        }

        /** User origin. */
        public Builder d(int userFrom) {
            return this;
        }

        /** Entrance. */
        public Builder a(Entrance entrance) {
            return this;
        }

        /** Days since install. */
        public Builder e(int cDays) {
            return this;
        }

        /** Android id. */
        public Builder c(String androidId) {
            return this;
        }

        /** Build. */
        public AbtestCenterService a(Context context) {
            return new AbtestCenterService(this);
        }
    }
}
