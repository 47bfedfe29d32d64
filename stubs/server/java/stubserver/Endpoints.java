// Part of the stand-in backend (see StubServer): the endpoints that the app calls, each computed
// from the request and the store. Adding one is a call to on(path, request -> answer).
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import java.util.LinkedHashMap;
import java.util.Map;

final class Endpoints {

    private Endpoints() {
    }

    /** The newer API's answer: {"code":"200","message":..,"data":..}. */
    static Map<String, Object> data(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "200");
        answer.put("message", "请求成功");
        answer.put("data", data);
        return answer;
    }

    static void register() {
        // 启动页广告：按屏幕尺寸（description）取
        on("/api/indexadvertise/startAdvertise", r -> data(store().where("startAdvertise", "description", r.param("description"))));
    }
}
