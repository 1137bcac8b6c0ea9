/*
 * Part of the stand-in servers (see StubServer): the Me tab. The learner's header (user_simpleProperty), the unit
 * list kept on a product switch, head images (upload and lookup), feedback, the messages (unread count, list,
 * details that mark a message read), the schedule (month, a day's plans, notices, course table and exams) and a
 * schedule notice's detail.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

final class MeApi {

    private MeApi() {
    }

    static void register(final StubServer s) {
        s.main("/pbsub/web/panel/user_simpleProperty.action", call -> {
            JsonObject user = call.user;
            JsonObject product = s.currentProduct(user);
            JsonObject info = s.productInfo(product.get("productId").getAsLong());
            JsonObject r = StubServer.result("1");
            r.add("peas", user.get("peas"));
            r.add("skillvalue", user.get("skillValue"));
            r.add("productId", product.get("productId"));
            r.add("productName", info.get("productName"));
            r.add("userPic", user.get("headImg"));
            return r;
        });
        // The units of the learner's current product (the courseUnits of CourseApi), as the Me tab keeps them.
        s.main("/pbsub/web/techbook/unit_list.action", call -> {
            long productId = s.currentProduct(call.user).get("productId").getAsLong();
            JsonArray units = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("courseUnits")) {
                if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                    JsonObject unit = new JsonObject();
                    unit.add("unitName", e.getAsJsonObject().get("unitName"));
                    units.add(unit);
                }
            }
            JsonObject r = StubServer.result("1");
            r.add("unitList", units);
            return r;
        });
        // The cropped head image: stored and served at a URL of its own, which becomes the learner's head image.
        s.main("/pbsub/web/panel/user_uploadHeadImg.action", call -> {
            final byte[] image = call.files.get("file");
            if (image == null || image.length == 0) {
                throw new StubServer.Status(400, "missing file");
            }
            String path = "/media/head/" + call.user.get("userId").getAsString() + "-" + System.nanoTime() + ".jpg";
            s.open(path, c -> {
                c.type("image/jpeg");
                return image;
            });
            call.user.addProperty("headImg", s.base() + path);
            JsonObject r = StubServer.result("1");
            r.addProperty("userPic", s.base() + path);
            return r;
        });
        // The head images of the named learners, in the order asked for (an unknown one gets an empty entry; one
        // without a head image of their own gets the user centre's default one).
        s.main("/pbsub/web/panel/user_getUserHeadImg.action", call -> {
            JsonArray list = new JsonArray();
            String passports = call.param("passports");
            if (passports != null && !passports.isEmpty() && !passports.equals("null")) {
                for (String p : passports.split(",")) {
                    JsonObject u = s.user(p);
                    JsonObject item = new JsonObject();
                    item.addProperty("passport", p);
                    String head = u == null ? "" : u.get("headImg").getAsString();
                    item.addProperty("headImg",
                            u != null && head.isEmpty() ? s.base() + "/media/head/noavatar_small.gif" : head);
                    item.addProperty("sex", u == null ? 1 : u.get("sexType").getAsInt());
                    list.add(item);
                }
            }
            JsonObject r = StubServer.result(1);
            r.add("headImgList", list);
            return r;
        });
        // Feedback: the description's first line is the device line the app puts before the learner's text.
        s.main("/pbsub/web/suggest/save.action", call -> {
            String description = call.need("description");
            int newline = description.indexOf('\n');
            JsonObject item = new JsonObject();
            item.addProperty("passport", call.passport());
            item.addProperty("clientType", call.param("clientType"));
            item.addProperty("device", newline < 0 ? "" : description.substring(0, newline));
            item.addProperty("text", description.substring(newline + 1));
            s.data.getAsJsonArray("feedback").add(item);
            return StubServer.result("1");
        });

        s.main("/pbmain/web/infomessage/infomessageStudent_getUserUnReadMessageNum.action", call -> {
            int n = 0;
            for (JsonObject m : messages(s, call.passport(), call.need("messageTypes"))) {
                if (!m.get("read").getAsBoolean()) {
                    n++;
                }
            }
            JsonObject r = StubServer.result(1);
            r.addProperty("unReadMessageNum", n);
            return r;
        });
        // One page of the learner's messages of the given types, newest first; past the last page the list is empty.
        s.main("/pbmain/web/infomessage/infomessageStudent_getMessageList.action", call -> {
            boolean unreadOnly = Boolean.parseBoolean(call.param("isNoReadOnly"));
            int pageNo = Integer.parseInt(call.need("pageNo"));
            int pageSize = Integer.parseInt(call.need("pageSize"));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject m : messages(s, call.passport(), call.need("messageTypes"))) {
                if (!unreadOnly || !m.get("read").getAsBoolean()) {
                    found.add(m);
                }
            }
            Collections.sort(found, (a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i >= 0 && i < found.size() && i < pageNo * pageSize; i++) {
                JsonObject m = found.get(i);
                JsonObject item = new JsonObject();
                for (String k : new String[] {"id", "messageType", "read", "message", "sendDateStr"}) {
                    item.add(k, m.get(k));
                }
                page.add(item);
            }
            JsonObject r = StubServer.result(1);
            r.add("messageList", page);
            return r;
        });
        // A message's detail by its type (notice, answer dialogue, suggestion reply); viewing it marks it read.
        s.main("/pbmain/web/infomessage/infomessageStudent_viewMessage.action", call -> {
            JsonObject m = null;
            for (JsonElement e : s.data.getAsJsonArray("messages")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(call.need("messageId"))) {
                    m = e.getAsJsonObject();
                }
            }
            if (m == null) {
                return StubServer.result(0, "消息不存在");
            }
            if (!m.get("passport").getAsString().equals(call.passport())) {
                throw new StubServer.Status(481, "not this user's message");
            }
            m.addProperty("read", true);
            JsonObject r = StubServer.result(1);
            int type = m.get("messageType").getAsInt();
            if (type == 3) {
                JsonObject notice = new JsonObject();
                notice.add("noticeMessageStr", m.get("title"));
                notice.add("contentMobile", m.get("contentMobile"));
                r.add("noticeInfo", notice);
            } else {
                JsonArray list = new JsonArray();
                for (JsonElement e : m.getAsJsonArray("dialogue")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject info = new JsonObject();
                    info.add("transceiverType", d.get("transceiverType"));
                    info.add("sendDate", d.get("sendDate"));
                    info.add("askUserName", call.user.get("userName"));
                    info.add("replyUserName", d.get("replyUserName"));
                    info.add("replyUserHeadImg", d.get("replyUserHeadImg"));
                    JsonObject content = new JsonObject();
                    for (String k : new String[] {"content", "screenshorPath", "attachmentPath"}) {
                        if (d.has(k)) {
                            content.add(k, d.get(k));
                        }
                    }
                    info.add(type == 4 ? "qa" : "suggest", content);
                    list.add(info);
                }
                r.add(type == 4 ? "uqList" : "usList", list);
            }
            return r;
        });
        // A notice of the learner's schedule by its id; the notice messages that carry it are read from then on.
        s.main("/pbmain/web/notice/notice_info.action", call -> {
            String id = call.need("noticeId");
            for (JsonObject item : scheduleItems(s, call.passport())) {
                if (item.get("kind").getAsString().equals("notice") && item.get("id").getAsString().equals(id)) {
                    for (JsonObject m : messages(s, call.passport(), "3")) {
                        if (m.has("noticeId") && m.get("noticeId").getAsString().equals(id)) {
                            m.addProperty("read", true);
                        }
                    }
                    JsonObject notice = new JsonObject();
                    notice.add("title", item.get("title"));
                    notice.add("contentMobile", item.get("contentMobile"));
                    JsonObject r = StubServer.result(1);
                    r.add("noticeInfo", notice);
                    return r;
                }
            }
            return StubServer.result(0, "公告不存在");
        });

        // The month: every day from startDate to endDate with what the learner's schedule holds on it.
        s.main("/pbsub/web/schedule/schedule_list.action", call -> {
            Calendar day = day(call.need("startDate"));
            Calendar end = day(call.need("endDate"));
            List<JsonObject> items = scheduleItems(s, call.passport());
            JsonArray beans = new JsonArray();
            for (; !day.after(end); day.add(Calendar.DATE, 1)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("day", ScheduleDays.format(day));
                for (String flag : new String[] {"hasExam", "hasNotice", "hasCourseTable", "hasStudyPlan"}) {
                    bean.addProperty(flag, false);
                }
                for (JsonObject item : items) {
                    if (ScheduleDays.format(ScheduleDays.dateOf(item)).equals(ScheduleDays.format(day))) {
                        bean.addProperty(ScheduleDays.flagOf(item), true);
                    }
                }
                beans.add(bean);
            }
            JsonObject r = StubServer.result("1");
            r.add("scheduleBeanList", beans);
            return r;
        });
        s.main("/pbsub/web/schedule/schedule_dayPlan.action", call -> dayItems(s, call, "plan", "coursewareList",
                "id", "skillPointId", "name", "statusCN", "completedTime", "webBrowseScore", "isSupportDownLoad"));
        s.main("/pbsub/web/schedule/schedule_notice.action", call -> dayItems(s, call, "notice", "niList",
                "id", "title", "sendFrom"));
        s.main("/pbsub/web/schedule/schedule_courseTable.action", call -> dayItems(s, call, "course", "cstList",
                "courseTimeEn", "teachMode", "courseName", "unitName", "courseContent"));
        s.main("/pbsub/web/schedule/schedule_exam.action", call -> dayItems(s, call, "exam", "erbList",
                "name", "examTime", "examTypeCN"));
    }

    /** A new unread message for the learner, as a teacher or the service desk sends it; returns its id. */
    static long addMessage(StubServer s, String passport, int messageType, String message) {
        long id = 0;
        for (JsonElement e : s.data.getAsJsonArray("messages")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        }
        Calendar today = Calendar.getInstance();
        JsonObject m = new JsonObject();
        m.addProperty("id", ++id);
        m.addProperty("passport", passport);
        m.addProperty("messageType", messageType);
        m.addProperty("read", false);
        m.addProperty("message", message);
        m.addProperty("sendDateStr", String.format("%tF", today));
        m.addProperty("title", message);
        m.addProperty("contentMobile", "<p>" + message + "</p>");
        m.add("dialogue", new JsonArray());
        s.data.getAsJsonArray("messages").add(m);
        return id;
    }

    /** The learner's messages whose type is one of the comma-separated types. */
    private static List<JsonObject> messages(StubServer s, String passport, String types) {
        List<String> wanted = Arrays.asList(types.split(","));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("passport").getAsString().equals(passport)
                    && wanted.contains(m.get("messageType").getAsString())) {
                out.add(m);
            }
        }
        return out;
    }

    private static List<JsonObject> scheduleItems(StubServer s, String passport) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("schedule")) {
            if (e.getAsJsonObject().get("passport").getAsString().equals(passport)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The learner's items of one kind on the day currDay, with the given fields, under the list's name. */
    private static JsonObject dayItems(StubServer s, StubServer.Call call, String kind, String listName,
                                       String... fields) {
        Calendar day = day(call.need("currDay"));
        JsonArray list = new JsonArray();
        for (JsonObject item : scheduleItems(s, call.passport())) {
            if (item.get("kind").getAsString().equals(kind)
                    && ScheduleDays.format(ScheduleDays.dateOf(item)).equals(ScheduleDays.format(day))) {
                JsonObject out = new JsonObject();
                for (String f : fields) {
                    out.add(f, item.get(f));
                }
                list.add(out);
            }
        }
        JsonObject r = StubServer.result("1");
        r.add(listName, list);
        return r;
    }

    /** A day "y-m-d" (zero padding allowed) at midnight, as ScheduleDays gives the items' dates. */
    private static Calendar day(String ymd) {
        String[] p = ymd.split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        return c;
    }
}
