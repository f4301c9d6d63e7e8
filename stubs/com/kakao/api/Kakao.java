// Stand-in for the Kakao SDK (com.kakao.api): the sign-in service is not part of this repo.
// It answers at once from what it holds: the local user and the friend lists it is given, and whether
// the session is open. Messages sent are kept in sentMessages.
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kakao {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NOT_AUTHORIZED = -401;

    public final List<JSONObject> sentMessages = new ArrayList<JSONObject>();

    private JSONObject localUser;
    private JSONArray appFriends = new JSONArray();
    private JSONArray friends = new JSONArray();
    private boolean validSession = false;

    public Kakao(Context context) {
    }

    public void setLocalUser(JSONObject user) {
        localUser = user;
    }

    public void setFriends(JSONArray appFriends, JSONArray friends) {
        this.appFriends = appFriends;
        this.friends = friends;
    }

    public boolean isValidSession() {
        return validSession;
    }

    public void login(Activity activity, KakaoResponseHandler handler) {
        validSession = localUser != null;
        answer(handler, localUser);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                 KakaoResponseHandler handler) {
        if (resultCode == Activity.RESULT_OK) {
            login(activity, handler);
        } else {
            answer(handler, null);
        }
    }

    public void logout(KakaoResponseHandler handler) {
        validSession = false;
        answer(handler, new JSONObject());
    }

    public void unregister(KakaoResponseHandler handler) {
        JSONObject result = validSession ? new JSONObject() : null;
        validSession = false;
        answer(handler, result);
    }

    public void localUser(KakaoResponseHandler handler) {
        answer(handler, validSession ? localUser : null);
    }

    public void friends(KakaoResponseHandler handler) {
        JSONObject result = null;
        if (validSession) {
            result = put(put(new JSONObject(), "app_friends_info", appFriends), "friends_info", friends);
        }
        answer(handler, result);
    }

    public void sendMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean secret,
                            String message, ArrayList metaInfo) {
        JSONObject result = null;
        if (validSession) {
            sentMessages.add(put(put(put(new JSONObject(), "receiver_id", receiverId), "message", message),
                    "meta_info", new JSONArray(metaInfo)));
            result = new JSONObject();
        }
        answer(handler, result);
    }

    private static JSONObject put(JSONObject object, String name, Object value) {
        try {
            return object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Every request in this stub is answered at once on the calling thread, from state set on this
     * object, where the SDK sends each request to the server and answers later.
     */
    private static void answer(KakaoResponseHandler handler, JSONObject result) {
        handler.onStart();
        if (result != null) {
            handler.onComplete(200, STATUS_SUCCESS, result);
        } else {
            handler.onError(401, STATUS_NOT_AUTHORIZED, new JSONObject());
        }
    }
}
