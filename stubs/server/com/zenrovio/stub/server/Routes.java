// Part of the stand-in for the app's backend: the dispatch table; every route file registers its routes here.
package com.zenrovio.stub.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keys: "bean.method" for api/service (form fields beanName/methodName), "module/action" for api/module/action,
 * "module/*" for a variable action, "qr" for the QR address. Open routes need no token.
 */
public class Routes {
    private final Map<String, Route> map = new HashMap<String, Route>();
    private final Set<String> open = new HashSet<String>();

    public Routes() {
        AccountRoutes.register(this);
        ReferenceRoutes.register(this);
        ProfileRoutes.register(this);
        PatientRoutes.register(this);
        RecordRoutes.register(this);
        TaskRoutes.register(this);
        ServiceRoutes.register(this);
        GroupRoutes.register(this);
        MessageRoutes.register(this);
        ConsultRoutes.register(this);
        IncomeRoutes.register(this);
        KnowledgeRoutes.register(this);
        PointsRoutes.register(this);
        TeachRoutes.register(this);
        SocialRoutes.register(this);
        FriendRoutes.register(this);
        CoursewareRoutes.register(this);
        ContentRoutes.register(this);
    }

    /** A route that needs a valid token. */
    public void on(String key, Route r) {
        map.put(key, r);
    }

    /** A route open without a token (before login, pickers, direct uploads). */
    public void open(String key, Route r) {
        map.put(key, r);
        open.add(key);
    }

    Route find(String key) {
        Route r = map.get(key);
        return r != null ? r : map.get(wild(key));
    }

    boolean isOpen(String key) {
        return open.contains(key) || !map.containsKey(key) && open.contains(wild(key));
    }

    private static String wild(String key) {
        int i = key.indexOf('/');
        return i < 0 ? key : key.substring(0, i) + "/*";
    }
}
