package com.eldedex.android.services;

import com.eldedex.android.RestClient;
import com.eldedex.android.VoodooRestService;
import com.eldedex.android.tracking.TrackingRestService;
import com.eldedex.android.tracking.TrackingServiceClient;
import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;

/**
 * Stands in for the app's REST and tracking servers without a network: RestClient and
 * TrackingServiceClient hand out services that only record each call, and the test answers a
 * call's callback with a reply parsed by Gson, as Retrofit would.
 */
final class RestReplies {
    private final List<Object[]> calls = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    static RestReplies install() {
        RestReplies replies = new RestReplies();
        UIServiceTestBase.setStatic(RestClient.class, "restService", replies.recorder(VoodooRestService.class));
        UIServiceTestBase.setStatic(TrackingServiceClient.class, "restService", replies.recorder(TrackingRestService.class));
        return replies;
    }

    static void uninstall() {
        UIServiceTestBase.setStatic(RestClient.class, "restService", null);
        UIServiceTestBase.setStatic(TrackingServiceClient.class, "restService", null);
    }

    private Object recorder(Class<?> service) {
        return Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            names.add(method.getName());
            calls.add(args);
            return null;
        });
    }

    /**
     * The request bodies of every call of the named method, as JSON.
     */
    String bodies(String method) {
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < names.size(); i++)
            if (names.get(i).equals(method)) json.append(new Gson().toJson(calls.get(i)[0]));
        return json.toString();
    }

    /**
     * Answers the last call of the named method with the JSON reply, converted to the type the
     * callback expects.
     */
    @SuppressWarnings("unchecked")
    void reply(String method, String json, Class<?> type) {
        Object[] args = calls.get(names.lastIndexOf(method));
        ((Callback<Object>) args[args.length - 1]).success(new Gson().fromJson(json, type), null);
        UIServiceTestBase.idle(0);
    }
}
