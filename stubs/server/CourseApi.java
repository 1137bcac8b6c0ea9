/*
 * Part of the stand-in servers (see StubServer): courses and video. The units and skill points of a product (the left
 * menu), the coursewares of a skill point with the learner's score, entering a courseware (study_valid) and its course
 * XML (core.xml), study progress (read and saved), the encrypted m3u8 playlists, and the media host: mp4 files,
 * subtitles, the line speed test file, AES-128 keys and m3u8 segments, which it encrypts itself.
 *
 * Media paths (VIDEO_HEAD_URL = /media/): videos and segments under /media/<course id>/<sco location>, subtitles
 * under /media/<courseware code>/<lrc>, as the app builds them. The course id is the one core.xml gives, the courseware
 * id unless the data sets "courseId". A video's size is its sco's filesize, shared evenly by its segments. A sco
 * location starts with its definition folder (t2, t3, t4), which the player swaps to change the definition.
 */
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class CourseApi {

    /** The AES key of an m3u8 answer's key part: the placeholder that the app's m3u8.utiles.Decrypt holds. */
    static final String M3U8_KEY = "M3U8_KEY_16BYTES";
    private static final String MEDIA = "/media/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CourseApi() {
    }

    static void register(final StubServer s) {
        // The units and skill points of the learner's current product, and the skill point to open first: the one of
        // the courseware studied last, else the first one. A catalogue taken off line (being republished) answers
        // with an empty body.
        s.main("/pbsub/web/techbook/unit_skillPointListForProduct.action", call -> {
            long productId = s.currentProduct(call.user).get("productId").getAsLong();
            JsonObject info = s.productInfo(productId);
            if (info.has("catalogueOnline") && !info.get("catalogueOnline").getAsBoolean()) {
                return "";
            }
            JsonArray units = new JsonArray();
            JsonObject first = null;
            for (JsonObject unit : each(s.data.getAsJsonArray("courseUnits"))) {
                if (unit.get("productId").getAsLong() != productId) {
                    continue;
                }
                JsonObject u = new JsonObject();
                u.add("unitId", unit.get("unitId"));
                u.add("unitName", unit.get("unitName"));
                u.add("skillpointList", unit.get("skillPoints"));
                units.add(u);
                if (first == null && unit.getAsJsonArray("skillPoints").size() > 0) {
                    first = unit.getAsJsonArray("skillPoints").get(0).getAsJsonObject();
                }
            }
            JsonObject last = lastStudied(s, call.passport(), productId);
            JsonObject current = last == null ? first : skillPoint(s, last.get("skillPointId").getAsLong());
            JsonObject r = StubServer.result(1);
            if (current != null) {
                r.add("currLearningSpId", current.get("id"));
                r.add("currLearningSpName", current.get("skillName"));
                r.add("currProgressUnitId", unitOf(s, current.get("id").getAsLong()).get("unitId"));
            }
            r.add("mobileSkillPointList", units);
            return r;
        });
        // The coursewares of a skill point of one of the learner's products, with the learner's score.
        s.main("/pbsub/web/techbook/unit_skillpointdetail.action", call -> {
            long skillPointId = Long.parseLong(call.need("skillPointId"));
            JsonObject unit = unitOf(s, skillPointId);
            JsonArray list = new JsonArray();
            if (unit != null) {
                s.productOf(call.user, unit.get("productId").getAsLong());
                for (JsonObject cw : each(s.data.getAsJsonArray("coursewares"))) {
                    if (cw.get("skillPointId").getAsLong() == skillPointId) {
                        list.add(row(s, call.passport(), cw));
                    }
                }
            }
            JsonObject r = StubServer.result("1");
            r.add("spCoursewareList", list);
            return r;
        });
        s.main("/pbsub/web/techbook/unit_singleCoursewareDetail.action", call -> {
            JsonObject cw = courseware(s, Long.parseLong(call.need("coursewareId")));
            JsonArray list = new JsonArray();
            if (cw != null) {
                s.productOf(call.user, productOf(s, cw));
                list.add(row(s, call.passport(), cw));
            }
            JsonObject r = StubServer.result("1");
            r.add("spCoursewareList", list);
            return r;
        });
        // Entering a courseware: it must be of the skill point, and the learner must be able to use its product.
        s.main("/pbsub/web/courseware/study_valid.action", call -> {
            JsonObject cw = courseware(s, Long.parseLong(call.need("coursewareId")));
            if (cw == null || cw.get("skillPointId").getAsLong() != Long.parseLong(call.need("skillpointId"))) {
                return StubServer.result("0", "课件不存在");
            }
            checkUsable(s, call.user, productOf(s, cw));
            JsonObject r = StubServer.result("1");
            r.add("coursewareId", cw.get("id"));
            r.add("coursewareCode", cw.get("code"));
            r.addProperty("filePath", coreXmlPath(cw));
            return r;
        });
        s.main("/pbsub/web/courseware/core_downXml.action", call -> {
            JsonObject cw = coursewareByCode(s, call.need("coursewareCode"));
            if (cw == null || !coreXmlPath(cw).equals(call.need("filePath"))) {
                throw new StubServer.Status(404, "no such file");
            }
            checkUsable(s, call.user, productOf(s, cw));
            call.type("text/xml;charset=UTF-8");
            return courseXml(cw);
        });
        // The learner's progress in a courseware. Never-set values go out as JSON null, as the real server sends them.
        s.main("/pbsub/web/courseware/study_getProgress.action", call -> {
            JsonObject cw = courseware(s, Long.parseLong(call.need("coursewareId")));
            if (cw == null) {
                return StubServer.result(0, "课件不存在");
            }
            checkUsable(s, call.user, productOf(s, cw));
            JsonObject p = progress(s, call.passport(), cw, false);
            JsonObject r = StubServer.result(1);
            r.add("msg", JsonNull.INSTANCE);
            r.add("useSecond", p == null || !p.has("useSecond") ? JsonNull.INSTANCE : p.get("useSecond"));
            r.add("lessonLocation", p == null || !p.has("lessonLocation") ? JsonNull.INSTANCE : p.get("lessonLocation"));
            JsonArray lessons = new JsonArray();
            if (p != null) {
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("coreLesson").entrySet()) {
                    JsonObject l = new JsonObject();
                    l.addProperty("id", e.getKey());
                    l.add("status", e.getValue());
                    lessons.add(l);
                }
            }
            r.add("coreLessonList", lessons);
            return new GsonBuilder().serializeNulls().create().toJson(r);
        });
        // Saves progress from the form body: the lesson statuses ("1_2:i,1_3:c", lessons of the courseware only), the
        // last sco and its second, and the time online, which adds up.
        s.main("/pbsub/web/courseware/study_exitProgress.action", call -> {
            JsonObject cw = courseware(s, Long.parseLong(call.need("coursewareId")));
            if (cw == null) {
                return StubServer.result(0, "课件不存在");
            }
            checkUsable(s, call.user, productOf(s, cw));
            JsonObject p = progress(s, call.passport(), cw, true);
            String coreLesson = call.param("coreLesson");
            for (String item : coreLesson == null ? new String[0] : coreLesson.split(",")) {
                String[] kv = item.split(":");
                if (kv.length == 2 && lesson(cw, kv[0]) != null && kv[1].matches("[nics]")) {
                    p.getAsJsonObject("coreLesson").addProperty(kv[0], kv[1]);
                }
            }
            String location = call.param("lessonLocation");
            if (location != null && location.split("_").length == 3 && lesson(cw, location.substring(0, location.lastIndexOf('_'))) != null) {
                p.addProperty("lessonLocation", location);
            }
            String second = call.param("useSecond");
            if (second != null && second.matches("\\d+")) {
                p.addProperty("useSecond", Integer.parseInt(second));
            }
            String online = call.param("onlineTime");
            if (online != null && online.matches("\\d+")) {
                p.addProperty("onlineTime", p.get("onlineTime").getAsLong() + Long.parseLong(online));
            }
            int order = 0;
            for (JsonObject other : each(s.data.getAsJsonArray("studyProgress"))) {
                order = Math.max(order, other.get("order").getAsInt());
            }
            p.addProperty("order", order + 1);
            return StubServer.result(1);
        });
        // The playlist of an m3u8 sco in the definition folder asked for, encrypted as the app's Decrypt and AES read
        // it: "<key part>,<playlist part>". 404 for a playlist the media host does not hold, 500 for a damaged one.
        s.main("/pbsub/web/courseware/core_downM3u8.action", call -> {
            JsonObject cw = coursewareByCode(s, call.need("coursewareCode"));
            String filePath = call.need("filePath");
            int count = cw == null ? -1 : segmentCount(cw, filePath);
            if (count < 0) {
                throw new StubServer.Status(404, "no such playlist");
            }
            checkUsable(s, call.user, productOf(s, cw));
            if (count == 0) {
                throw new IllegalStateException("damaged playlist " + filePath);
            }
            String dir = filePath.substring(0, filePath.lastIndexOf('/'));
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                    + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-KEY:METHOD=AES-128,IV=0x" + hex(segmentKey(cw, dir))
                    + ",URI=\"segments.key\"\n");
            for (int i = 0; i < count; i++) {
                m3u8.append("#EXTINF:10.0,\n").append(s.base()).append(MEDIA).append(courseId(cw))
                        .append('/').append(dir).append('/').append(i).append(".ts\n");
            }
            m3u8.append("#EXT-X-ENDLIST\n");
            byte[] playlistKey = new byte[16];
            for (int i = 0; i < playlistKey.length; i++) {
                playlistKey[i] = (byte) ('a' + RANDOM.nextInt(26));
            }
            call.type("text/plain;charset=UTF-8");
            return hex(aesEcb(M3U8_KEY.getBytes(StandardCharsets.UTF_8), playlistKey)) + ","
                    + hex(aesEcb(playlistKey, m3u8.toString().getBytes(StandardCharsets.UTF_8)));
        });
        s.openPrefix(MEDIA, call -> media(s, call));
    }

    // ---- the media host

    private static Object media(StubServer s, StubServer.Call call) throws Exception {
        String path = call.path.substring(MEDIA.length());
        if (path.equals("velocity.png")) {
            call.type("image/png");
            return filler("PNG velocity ", 32 * 1024);
        }
        int slash = path.indexOf('/');
        if (slash < 0) {
            throw new StubServer.Status(404, "not found");
        }
        String folder = path.substring(0, slash);
        String rest = path.substring(slash + 1);
        JsonObject cw = rest.endsWith(".lrc") ? coursewareByCode(s, folder) : coursewareByCourseId(s, folder);
        if (cw == null) {
            throw new StubServer.Status(404, "not found");
        }
        if (rest.endsWith(".lrc")) {
            for (JsonObject part : parts(cw)) {
                if (part.has("lrc") && part.get("lrc").getAsString().equals(rest)) {
                    call.type("text/plain;charset=UTF-8");
                    StringBuilder lrc = new StringBuilder();
                    for (JsonElement line : part.getAsJsonArray("subtitles")) {
                        lrc.append(line.getAsString()).append('\n');
                    }
                    return lrc.toString();
                }
            }
        } else if (rest.endsWith(".mp4") && rest.indexOf('/') > 0) {
            String def = rest.substring(0, rest.indexOf('/'));
            for (JsonObject sco : scos(cw, "mp4")) {
                String location = sco.get("location").getAsString();
                if (sameFile(location.replace(".qnm", ".mp4"), rest) && definitions(sco).contains(def)) {
                    call.type("video/mp4");
                    return filler("\0\0\0\030ftypmp42 " + cw.get("code").getAsString() + " " + rest + " ", size(sco));
                }
            }
        } else if (rest.endsWith(".ts") || rest.endsWith("/segments.key")) {
            String dir = rest.substring(0, rest.lastIndexOf('/'));
            int count = segmentCount(cw, dir + "/index.m3u8");
            String name = rest.substring(rest.lastIndexOf('/') + 1);
            byte[] key = segmentKey(cw, dir);
            call.type("application/octet-stream");
            if (count > 0 && name.equals("segments.key")) {
                return key;
            }
            if (count > 0 && name.matches("\\d+\\.ts") && Integer.parseInt(name.replace(".ts", "")) < count) {
                int index = Integer.parseInt(name.replace(".ts", ""));
                call.type("video/mp2t");
                return encryptSegment(key, index, segment(cw, dir, index, count));
            }
        }
        throw new StubServer.Status(404, "not found");
    }

    /** The plain bytes of segment i of a playlist folder: made-up transport stream packets, its part of the size. */
    static byte[] segment(JsonObject cw, String dir, int index, int count) {
        int size = 2 * 188;
        for (JsonObject sco : scos(cw, "m3u8")) {
            if (sameFile(sco.get("location").getAsString(), dir + "/index.m3u8")) {
                size = Math.max(size, size(sco) / count);
            }
        }
        return filler("G@ " + cw.get("code").getAsString() + " " + dir + " #" + index + " ", size);
    }

    /** The bytes of a sco's file: the last item of its filesize, at least 1 KB. */
    private static int size(JsonObject sco) {
        String[] items = sco.get("filesize").getAsString().split(",");
        return Math.max(1024, Integer.parseInt(items[items.length - 1].trim()));
    }

    /** HLS AES-128: AES/CBC/PKCS7 with the playlist's key, the IV being the segment's media sequence number. */
    static byte[] encryptSegment(byte[] key, int sequence, byte[] plain) throws Exception {
        byte[] iv = ByteBuffer.allocate(16).putLong(8, sequence).array();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(plain);
    }

    /** The AES-128 key of the segments of a playlist folder ("t3/1_1_1"). */
    static byte[] segmentKey(JsonObject cw, String dir) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((cw.get("code").getAsString() + "/" + dir)
                .getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(md5, 16);
    }

    /**
     * The segment count of an m3u8 sco's playlist in a definition folder ("t4/1_1_1/index.m3u8" for the sco at
     * "t3/1_1_1/index.m3u8"): -1 when the media host does not hold it, 0 when it is damaged.
     */
    private static int segmentCount(JsonObject cw, String filePath) {
        int slash = filePath.indexOf('/');
        for (JsonObject sco : scos(cw, "m3u8")) {
            if (slash > 0 && sameFile(sco.get("location").getAsString(), filePath)) {
                JsonObject segments = sco.getAsJsonObject("segments");
                String def = filePath.substring(0, slash);
                return segments.has(def) ? segments.get(def).getAsInt() : -1;
            }
        }
        return -1;
    }

    /** The same file but for its definition folder, the location's first folder. */
    private static boolean sameFile(String location, String path) {
        return location.indexOf('/') > 0 && path.indexOf('/') > 0
                && location.substring(location.indexOf('/')).equals(path.substring(path.indexOf('/')));
    }

    private static List<String> definitions(JsonObject sco) {
        return Arrays.asList(sco.get("definition").getAsString().split(","));
    }

    private static byte[] filler(String text, int size) {
        byte[] unit = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = unit[i % unit.length];
        }
        return out;
    }

    // ---- course XML (core.xml), attributes in the order the app reads them by index

    private static String coreXmlPath(JsonObject cw) {
        return cw.get("code").getAsString() + "/core.xml";
    }

    static String courseXml(JsonObject cw) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        x.append("<course id=\"").append(courseId(cw)).append("\" name=\"").append(esc(cw, "name"))
                .append("\" isGuide=\"").append(esc(cw, "isGuide")).append("\" isPagination=\"")
                .append(esc(cw, "isPagination")).append("\" isSkip=\"").append(esc(cw, "isSkip")).append("\">\n");
        x.append("  <objective>").append(esc(cw, "objective")).append("</objective>\n  <difficulties>\n");
        for (JsonObject d : each(cw.getAsJsonArray("difficulties"))) {
            x.append("    <difficulty title=\"").append(esc(d, "title")).append("\" level=\"").append(esc(d, "level"))
                    .append("\"/>\n");
        }
        x.append("  </difficulties>\n  <content>\n");
        for (JsonObject m : each(cw.getAsJsonArray("modules"))) {
            x.append("    <module id=\"").append(esc(m, "id")).append("\" title=\"").append(esc(m, "title")).append("\">\n");
            for (JsonObject l : each(m.getAsJsonArray("lessons"))) {
                x.append("      <lesson id=\"").append(esc(l, "id")).append("\" title=\"").append(esc(l, "title"))
                        .append("\" time=\"").append(esc(l, "time")).append("\">\n");
                for (JsonObject p : each(l.getAsJsonArray("parts"))) {
                    x.append("        <part id=\"").append(esc(p, "id")).append("\" scrollbar=\"true\" auto=\"true\" endpoint=\"")
                            .append(esc(p, "endpoint")).append("\" type=\"").append(esc(p, "type")).append('"');
                    if (p.has("lrc")) {
                        x.append(" lrc=\"").append(esc(p, "lrc")).append('"');
                    }
                    x.append(">\n");
                    for (JsonObject sco : each(p.getAsJsonArray("scos"))) {
                        x.append("          <sco id=\"").append(esc(sco, "id")).append("\" location=\"")
                                .append(esc(sco, "location")).append("\" filesize=\"").append(esc(sco, "filesize"))
                                .append("\" definition=\"").append(esc(sco, "definition")).append("\"/>\n");
                    }
                    x.append("        </part>\n");
                }
                x.append("      </lesson>\n");
            }
            x.append("    </module>\n");
        }
        x.append("  </content>\n  <suggestion>").append(esc(cw, "suggestion")).append("</suggestion>\n</course>\n");
        return x.toString();
    }

    private static String esc(JsonObject o, String name) {
        return o.get(name).getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    // ---- data

    private static Iterable<JsonObject> each(JsonArray array) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject courseware(StubServer s, long id) {
        for (JsonObject cw : each(s.data.getAsJsonArray("coursewares"))) {
            if (cw.get("id").getAsLong() == id) {
                return cw;
            }
        }
        return null;
    }

    /** The course id of core.xml, the media host's folder of the course's videos: the courseware id unless set. */
    static String courseId(JsonObject cw) {
        return cw.has("courseId") ? cw.get("courseId").getAsString() : cw.get("id").getAsString();
    }

    static JsonObject coursewareByCourseId(StubServer s, String courseId) {
        for (JsonObject cw : each(s.data.getAsJsonArray("coursewares"))) {
            if (courseId(cw).equals(courseId)) {
                return cw;
            }
        }
        return null;
    }

    static JsonObject coursewareByCode(StubServer s, String code) {
        for (JsonObject cw : each(s.data.getAsJsonArray("coursewares"))) {
            if (cw.get("code").getAsString().equals(code)) {
                return cw;
            }
        }
        return null;
    }

    private static JsonObject unitOf(StubServer s, long skillPointId) {
        for (JsonObject unit : each(s.data.getAsJsonArray("courseUnits"))) {
            for (JsonObject sp : each(unit.getAsJsonArray("skillPoints"))) {
                if (sp.get("id").getAsLong() == skillPointId) {
                    return unit;
                }
            }
        }
        return null;
    }

    private static JsonObject skillPoint(StubServer s, long id) {
        for (JsonObject sp : each(unitOf(s, id).getAsJsonArray("skillPoints"))) {
            if (sp.get("id").getAsLong() == id) {
                return sp;
            }
        }
        return null;
    }

    private static long productOf(StubServer s, JsonObject cw) {
        return unitOf(s, cw.get("skillPointId").getAsLong()).get("productId").getAsLong();
    }

    /** Refuses (481) a learner who may not study in the product: not enrolled, or the enrolment is not usable. */
    private static void checkUsable(StubServer s, JsonObject user, long productId) {
        if (s.productOf(user, productId).get("status").getAsInt() != 6) {
            throw new StubServer.Status(481, "product not usable");
        }
    }

    private static List<JsonObject> parts(JsonObject cw) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : each(cw.getAsJsonArray("modules"))) {
            for (JsonObject l : each(m.getAsJsonArray("lessons"))) {
                for (JsonObject p : each(l.getAsJsonArray("parts"))) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** The scos of the parts of a type; "mp4" parts have .qnm locations. */
    private static List<JsonObject> scos(JsonObject cw, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : parts(cw)) {
            if (p.get("type").getAsString().equals(type)) {
                for (JsonObject sco : each(p.getAsJsonArray("scos"))) {
                    out.add(sco);
                }
            }
        }
        return out;
    }

    /** The lesson of a "module_lesson" id, or null. */
    private static JsonObject lesson(JsonObject cw, String id) {
        for (JsonObject m : each(cw.getAsJsonArray("modules"))) {
            for (JsonObject l : each(m.getAsJsonArray("lessons"))) {
                if ((m.get("id").getAsString() + "_" + l.get("id").getAsString()).equals(id)) {
                    return l;
                }
            }
        }
        return null;
    }

    private static JsonObject progress(StubServer s, String passport, JsonObject cw, boolean create) {
        long id = cw.get("id").getAsLong();
        for (JsonObject p : each(s.data.getAsJsonArray("studyProgress"))) {
            if (p.get("passport").getAsString().equals(passport) && p.get("coursewareId").getAsLong() == id) {
                return p;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.addProperty("passport", passport);
        p.addProperty("coursewareId", id);
        p.add("coreLesson", new JsonObject());
        p.addProperty("onlineTime", 0);
        p.addProperty("order", 0);
        s.data.getAsJsonArray("studyProgress").add(p);
        return p;
    }

    /** The courseware of the product that the learner saved progress in last, or null. */
    private static JsonObject lastStudied(StubServer s, String passport, long productId) {
        JsonObject last = null;
        for (JsonObject p : each(s.data.getAsJsonArray("studyProgress"))) {
            JsonObject cw = courseware(s, p.get("coursewareId").getAsLong());
            if (p.get("passport").getAsString().equals(passport) && productOf(s, cw) == productId
                    && (last == null || p.get("order").getAsInt() > last.get("order").getAsInt())) {
                last = p;
            }
        }
        return last == null ? null : courseware(s, last.get("coursewareId").getAsLong());
    }

    /** A courseware as the lists give it, with the learner's score: the percentage of its lessons finished (c, s). */
    private static JsonObject row(StubServer s, String passport, JsonObject cw) {
        int lessons = 0;
        int finished = 0;
        JsonObject p = progress(s, passport, cw, false);
        for (JsonObject m : each(cw.getAsJsonArray("modules"))) {
            for (JsonObject l : each(m.getAsJsonArray("lessons"))) {
                lessons++;
                JsonElement status = p == null ? null
                        : p.getAsJsonObject("coreLesson").get(m.get("id").getAsString() + "_" + l.get("id").getAsString());
                if (status != null && status.getAsString().matches("[cs]")) {
                    finished++;
                }
            }
        }
        JsonObject r = new JsonObject();
        for (String k : new String[] {"id", "skillPointId", "name", "rewardPeas", "rewardSkills", "referTime",
                "difficulty", "isSupportDownLoad"}) {
            r.add(k, cw.get(k));
        }
        r.addProperty("webBrowseScore", lessons == 0 ? 0 : finished * 100 / lessons);
        return r;
    }

    // ---- crypto helpers

    static byte[] aesEcb(byte[] key, byte[] plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return c.doFinal(plain);
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}
