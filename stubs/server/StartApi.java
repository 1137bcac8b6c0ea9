/*
 * Part of the stand-in servers (see StubServer): start, log in, products, version.xml and the APK, push id, keep-alive,
 * living rate, the user-action log and the schedule reminder.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class StartApi {

    private StartApi() {
    }

    static void register(final StubServer s) {
        s.open("/app/version.xml", call -> {
            call.type("text/xml;charset=UTF-8");
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<product>\n");
            for (Map.Entry<String, JsonElement> e : s.data.getAsJsonObject("version").entrySet()) {
                xml.append("  <").append(e.getKey()).append('>').append(e.getValue().getAsString())
                        .append("</").append(e.getKey()).append(">\n");
            }
            return xml.append("</product>\n").toString();
        });
        // The APK of a version: a made-up file whose size and bytes depend on the version asked for.
        s.openPrefix("/mobile_app/app_V", call -> {
            String version = call.path.substring("/mobile_app/app_V".length(), call.path.length() - ".apk".length());
            if (!version.matches("[0-9.]+")) {
                throw new StubServer.Status(404, "no such version");
            }
            call.type("application/vnd.android.package-archive");
            byte[] line = ("apk " + version + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] apk = new byte[line.length * 4096];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = line[i % line.length];
            }
            return apk;
        });
        s.open("/logs/user", call -> {
            JsonObject action = new JsonObject();
            for (Map.Entry<String, String> p : call.params.entrySet()) {
                action.addProperty(p.getKey(), p.getValue());
            }
            s.data.getAsJsonArray("userActions").add(action);
            return StubServer.result(1);
        });

        s.open("/pb/pbsub/web/login/user_login.action", call -> {
            if (!StubServer.signed(call, "encrypt", "passport", "password")) {
                return StubServer.result("0", "签名错误");
            }
            JsonObject user = s.user(call.need("passport"));
            if (user == null) {
                return StubServer.result("0", "通行证不存在");
            }
            if (!user.get("password").getAsString().equals(call.need("password"))) {
                return StubServer.result("0", "密码错误");
            }
            s.login(call, call.param("passport"), false);
            JsonObject r = StubServer.result("1", "登录成功");
            for (String k : new String[] {"userId", "userName", "userNick", "passport", "userType", "sexType",
                    "isOpenProductDialog"}) {
                r.add(k, user.get(k));
            }
            JsonArray products = new JsonArray();
            for (JsonElement e : user.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("productName", s.productInfo(p.get("productId").getAsLong()).get("productName").getAsString());
                products.add(p);
            }
            r.add("productList", products);
            return r;
        });
        s.main("/pbsub/web/login/user_logout.action", call -> {
            s.logout(call);
            return StubServer.result("1");
        });
        s.main("/pbsub/web/qingqing/product_change.action", call -> {
            if (call.user.get("userId").getAsLong() != Long.parseLong(call.need("userId"))) {
                throw new StubServer.Status(481, "not this user");
            }
            JsonObject chosen = s.productOf(call.user, Long.parseLong(call.need("productId")));
            JsonObject info = s.productInfo(chosen.get("productId").getAsLong());
            if (info.has("closed") && info.get("closed").getAsBoolean()) {
                return StubServer.result("0", info.get("productName").getAsString() + "已停止服务");
            }
            for (JsonElement e : call.user.getAsJsonArray("products")) {
                e.getAsJsonObject().addProperty("isLastLoginProduct", e == chosen);
            }
            return StubServer.result("1");
        });
        s.main("/pbsub/web/qingqing/title_tip.action", call -> {
            JsonObject product = s.productInfo(Long.parseLong(call.need("productId")));
            s.productOf(call.user, product.get("productId").getAsLong());
            return StubServer.result("1", product.get("titleTip").getAsString());
        });
        s.main("/pbsub/web/login/user_defaultstartup.action", call -> {
            call.user.addProperty("isOpenProductDialog", Boolean.parseBoolean(call.need("isOpenProductDialog")));
            return StubServer.result("1");
        });
        s.main("/pbmain/web/passportClientId/clientId_update.action", call -> {
            call.user.addProperty("pushClientId", call.need("mobileDevice.clientId"));
            call.user.addProperty("pushCompany", call.need("mobileDevice.pushCompany"));
            call.user.addProperty("pushType", call.need("mobileDevice.type"));
            return StubServer.result(1);
        });
        s.main("/pbmain/web/report/userLivingRate_register.action", call -> {
            call.user.addProperty("livingCount", call.user.has("livingCount") ? call.user.get("livingCount").getAsInt() + 1 : 1);
            return StubServer.result(1);
        });
        // Keep-alive: the urgent notices of the learner that are still unread.
        s.main("/pbmain/web/notice/notice_urgencyList.action", call -> {
            JsonArray urgent = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("passport").getAsString().equals(call.passport()) && m.has("urgent")
                        && m.get("urgent").getAsBoolean() && !m.get("read").getAsBoolean()) {
                    urgent.add(m.get("message"));
                }
            }
            JsonObject r = StubServer.result(1);
            r.add("urgencyList", urgent);
            return r;
        });
        s.main("/pbsub/web/schedule/schedule_findWarningList.action", call -> {
            JsonObject r = StubServer.result("1");
            r.add("scheduleBeanList", warningDays(s, call.passport(), call.need("currDay")));
            return r;
        });

        s.open("/testing/exam/app/login", call -> {
            if (!StubServer.signed(call, "_yl005_", "clientType", "passport", "password", "version")) {
                return StubServer.result(0, "签名错误");
            }
            JsonObject user = s.user(call.need("passport"));
            if (user == null || !user.get("password").getAsString().equals(call.need("password"))) {
                return StubServer.result(0, "通行证或密码错误");
            }
            s.login(call, call.param("passport"), true);
            return StubServer.result(1);
        });
        s.exam("exam/app/appRefresh", call -> StubServer.result(1));
    }

    /** The days from currDay ("y-m-d") on that hold one of the learner's schedule items, with what each day holds. */
    static JsonArray warningDays(StubServer s, String passport, String currDay) {
        Calendar from = day(currDay);
        List<String> days = new ArrayList<String>();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("schedule")) {
            JsonObject item = e.getAsJsonObject();
            Calendar at = ScheduleDays.dateOf(item);
            if (!item.get("passport").getAsString().equals(passport) || at.before(from)) {
                continue;
            }
            String key = ScheduleDays.format(at);
            JsonObject bean;
            if (days.contains(key)) {
                bean = out.get(days.indexOf(key)).getAsJsonObject();
            } else {
                days.add(key);
                bean = new JsonObject();
                bean.addProperty("day", key);
                for (String flag : new String[] {"hasExam", "hasNotice", "hasCourseTable", "hasStudyPlan"}) {
                    bean.addProperty(flag, false);
                }
                out.add(bean);
            }
            bean.addProperty(ScheduleDays.flagOf(item), true);
        }
        return out;
    }

    private static Calendar day(String ymd) {
        String[] p = ymd.split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        return c;
    }
}
