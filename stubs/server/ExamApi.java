/*
 * Part of the stand-in servers (see StubServer): the exam server's question bank (paths relative to
 * Constant.BDQN_QUESTION_BANK): exam types and tiles, upcoming exams, units and courses, blocks or chapters and their
 * skills, papers assembled from the question pool, answers, grading, reports, training on wrong and favourite
 * questions, and unified (class-wide) exams.
 *
 * Data (data.json): examOutlines (one per product: exam types, units, courses, parts = blocks or chapters, skills),
 * examQuestions (the pool), examPlans (upcoming exams per product), unifiedExams, examFavorites, and the stored state
 * examPapers and examAnswers (seeded with a few of student1's, changed at run time):
 *   examPapers  {id, examResultId, passport, productId, examType ("fuxiAuto", "jinengAuto", "moniAuto" or "unified"),
 *                title, outlineCode, skillId, chapterCode, isBlock, unifiedId, questions [{questionId, psqId}],
 *                totalTime (s), createdTime, openedTime, submitted, submitTime, submitWay}
 *   examAnswers {passport, paperId, questionId, psqId, uAnswers ("0,2" or text), time (s), answeredTime,
 *                correct (true/false; absent when unanswered or subjective), score (absent while a subjective answer
 *                waits for a teacher)}
 * Report state codes: choice 1 = correct, 2 = wrong, 0 = not answered; subjective 3 = answered, 5 = not answered.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExamApi {

    /** Seconds after the end of a unified exam in which its last answers are still taken. */
    private static final long GRACE_MS = 60000;

    private ExamApi() {
    }

    static void register(final StubServer s) {
        resolveTimes(s);

        s.exam("exam/app/index", call -> {
            long productId = Long.parseLong(call.need("productId"));
            usable(s, call.user, productId);
            JsonObject outline = outlineOfProduct(s, productId);
            if (outline == null) {
                return StubServer.result(2, "移动端暂未开放此功能");
            }
            JsonObject r = StubServer.result(1);
            JsonObject next = nextPlan(s, productId);
            if (next == null) {
                r.addProperty("content", "");
                r.addProperty("subContent", "");
            } else if (next.get("dayOffset").getAsInt() == 0) {
                r.addProperty("content", "今天有考试：" + next.get("name").getAsString() + "，加油！");
                r.addProperty("subContent", "");
            } else {
                r.addProperty("content", "距离" + next.get("name").getAsString());
                r.addProperty("subContent", "还有" + next.get("dayOffset").getAsInt() + "天");
            }
            JsonArray types = new JsonArray();
            for (JsonElement e : outline.getAsJsonArray("examTypes")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("outlineId", outline.get("id").getAsString());
                types.add(t);
            }
            r.add("examTypes", types);
            JsonObject o = new JsonObject();
            for (String k : new String[] {"id", "code", "name", "chapterStatus"}) {
                o.add(k, outline.get(k));
            }
            r.add("outline", o);
            r.addProperty("courseAnswerCount", answerCount(s, call.passport(), outline, "fuxiAuto"));
            r.addProperty("jinengAnswerCount", answerCount(s, call.passport(), outline, "jinengAuto"));
            r.addProperty("moniAnswerCount", answerCount(s, call.passport(), outline, "moniAuto"));
            return r;
        });
        // The exams of the learner's product still to come, nearest first.
        s.exam("exam/app/examList", call -> {
            long productId = usable(s, call.user, s.currentProduct(call.user).get("productId").getAsLong());
            List<JsonObject> plans = new ArrayList<JsonObject>();
            for (JsonElement e : s.data.getAsJsonArray("examPlans")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("productId").getAsLong() == productId && p.get("dayOffset").getAsInt() >= 0) {
                    plans.add(p);
                }
            }
            plans.sort(Comparator.comparingInt(p -> p.get("dayOffset").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject p : plans) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, p.get("dayOffset").getAsInt());
                JsonObject info = new JsonObject();
                info.addProperty("dayCount", p.get("dayOffset").getAsInt());
                info.add("examType", p.get("examType"));
                info.addProperty("examBeginTime",
                        new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + p.get("time").getAsString());
                info.add("name", p.get("name"));
                list.add(info);
            }
            JsonObject r = StubServer.result(1);
            r.add("examlist", list);
            return r;
        });

        // Units and their courses (course review).
        s.exam("exam/app/unitList", call -> {
            JsonObject outline = usableOutline(s, call.user, outlineById(s, call.need("outlineId")));
            JsonArray units = new JsonArray();
            for (JsonElement u : outline.getAsJsonArray("units")) {
                JsonArray courses = new JsonArray();
                for (JsonElement c : u.getAsJsonObject().getAsJsonArray("courses")) {
                    courses.add(named(c.getAsJsonObject()));
                }
                JsonObject unit = new JsonObject();
                unit.add("name", u.getAsJsonObject().get("name"));
                unit.add("courseList", courses);
                units.add(unit);
            }
            JsonObject r = StubServer.result(1);
            r.add("unitList", units);
            return r;
        });
        s.exam("exam/app/skill/BlockList", call -> partList(s, call, "blockList"));
        s.exam("exam/app/skill/ChapterList", call -> partList(s, call, "chapterList"));
        s.exam("exam/app/skillListForBlock", call -> {
            JsonObject course = course(s, call.need("outlineCode"));
            usableOutline(s, call.user, course == null ? null : outlineOfCourse(s, course));
            return skillList(s, call.passport(), part(course, call.need("parentId")));
        });
        s.exam("exam/app/skillListForChapter", call -> {
            JsonObject[] found = partByCode(s, call.need("chapterCode"));
            usableOutline(s, call.user, found == null ? null : outlineOfCourse(s, found[0]));
            return skillList(s, call.passport(), found[1]);
        });

        // A paper assembled from the pool: course review, skill (a skill, a block or a chapter) or simulation.
        s.exam("exam/app/exam/random", call -> {
            String type = call.need("examType");
            String passport = call.passport();
            if ("fuxiAuto".equals(type)) {
                JsonObject course = course(s, call.need("outlineCode"));
                JsonObject outline = usableOutline(s, call.user, course == null ? null : outlineOfCourse(s, course));
                List<JsonObject> qs = questionsOf(s, course.get("code").getAsString(), null, null);
                return newPaper(s, passport, outline, type, course.get("name").getAsString() + "-课程复习试卷",
                        pick(s, passport, qs, outline.get("paperSize").getAsInt()), outline.get("paperTime").getAsInt(),
                        course.get("code").getAsString(), null);
            }
            if ("jinengAuto".equals(type)) {
                boolean isBlock = Boolean.parseBoolean(call.need("isBlock"));
                JsonObject course;
                JsonObject part;
                String chapterCode = call.param("chapterCode");
                if (chapterCode != null) {
                    JsonObject[] found = partByCode(s, chapterCode);
                    course = found == null ? null : found[0];
                    part = found == null ? null : found[1];
                } else {
                    course = course(s, call.need("outlineCode"));
                    part = isBlock ? part(course, call.need("skillId")) : partOfSkill(course, call.need("skillId"));
                }
                JsonObject outline = usableOutline(s, call.user, course == null ? null : outlineOfCourse(s, course));
                if (part == null) {
                    return StubServer.result(0, "没有找到该章节");
                }
                JsonObject skill = isBlock ? null : skill(part, call.need("skillId"));
                if (!isBlock && skill == null) {
                    return StubServer.result(0, "没有找到该技能点");
                }
                List<JsonObject> qs = questionsOf(s, course.get("code").getAsString(), part.get("id").getAsString(),
                        isBlock ? null : skill.get("id").getAsString());
                JsonObject r = newPaper(s, passport, outline, type,
                        (isBlock ? part : skill).get("name").getAsString() + "-专项技能试卷",
                        pick(s, passport, qs, outline.get("paperSize").getAsInt()), outline.get("paperTime").getAsInt(),
                        chapterCode != null ? chapterCode : course.get("code").getAsString(), null);
                JsonObject paper = paper(s, r.getAsJsonObject("paper").get("id").getAsLong());
                paper.addProperty("isBlock", isBlock);
                paper.addProperty("skillId", isBlock ? part.get("id").getAsString() : skill.get("id").getAsString());
                return r;
            }
            if ("moni".equals(type)) {
                JsonObject outline = usableOutline(s, call.user, outlineByCode(s, call.need("outlineCode")));
                List<JsonObject> qs = new ArrayList<JsonObject>();
                for (JsonObject c : courses(outline)) {
                    qs.addAll(questionsOf(s, c.get("code").getAsString(), null, null));
                }
                // The server keeps simulation papers as "moniAuto", the type that the test history knows.
                return newPaper(s, passport, outline, "moniAuto", outline.get("name").getAsString() + "-模拟真题试卷",
                        pick(s, passport, qs, qs.size()), outline.get("moniTime").getAsInt(),
                        outline.get("code").getAsString(), null);
            }
            return StubServer.result(0, "不支持的考试类型");
        });

        // The courses in which the learner has wrong questions, and those with favourite questions.
        s.exam("exam/app/incorrect", call -> courseCounts(s, call.user, wrongQuestionIds(s, call.passport()),
                "courseEXList"));
        s.exam("exam/app/favorite", call -> courseCounts(s, call.user, favoriteIds(s, call.passport()), "courseList"));
        // Training papers of a course: its wrong questions, or its favourite questions (sent as qeList).
        s.exam("exam/app/unified/history/randomIncorrectPaper", call ->
                trainingPaper(s, call, wrongQuestionIds(s, call.passport()), "-错题练习试卷", "qcList"));
        s.exam("exam/app/unified/history/collectionQuestion", call ->
                trainingPaper(s, call, favoriteIds(s, call.passport()), "-收藏练习试卷", "qeList"));

        // Answers of a paper: one, or several with repeated keys; each is graded as it is stored.
        s.exam("exam/app/question/answer", call -> {
            JsonObject paper = ownPaper(s, call, Long.parseLong(call.need("paperId")));
            if (paper.get("submitted").getAsBoolean()) {
                return StubServer.result(0, "试卷已提交");
            }
            return storeAnswers(s, call, paper);
        });
        s.exam("exam/app/saveExamPaper", call -> {
            JsonObject paper = ownPaper(s, call, Long.parseLong(call.need("paperId")));
            if (paper.get("submitted").getAsBoolean()) {
                return StubServer.result(0, "试卷已提交，请勿重复交卷");
            }
            submit(paper, 1);
            return StubServer.result(1);
        });
        s.exam("exam/app/paper/report", call -> {
            JsonObject paper = ownPaper(s, call, Long.parseLong(call.need("paperId")));
            if (paper.get("examResultId").getAsLong() != Long.parseLong(call.need("examResultId"))) {
                return StubServer.result(0, "没有找到该答题记录");
            }
            if (!paper.get("submitted").getAsBoolean()) {
                return StubServer.result(0, "试卷尚未提交");
            }
            if (paper.has("unifiedId") && System.currentTimeMillis()
                    < unified(s, paper.get("unifiedId").getAsLong()).get("examEndTime").getAsLong()) {
                return StubServer.result(0, "考试结束后才能查看报告");
            }
            return report(s, paper);
        });

        // Unified exams of the learner's class, timed by the server's clock.
        s.exam("exam/app/nowTime", call -> {
            JsonObject r = StubServer.result("1");
            r.addProperty("nowTime", System.currentTimeMillis());
            return r;
        });
        s.exam("exam/app/unified/classExam", call -> {
            long productId = usable(s, call.user, s.currentProduct(call.user).get("productId").getAsLong());
            List<JsonObject> exams = new ArrayList<JsonObject>();
            for (JsonElement e : s.data.getAsJsonArray("unifiedExams")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("productId").getAsLong() == productId
                        && u.get("examEndTime").getAsLong() > System.currentTimeMillis()) {
                    exams.add(u);
                }
            }
            exams.sort(Comparator.comparingLong(u -> u.get("examBeginTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject u : exams) {
                JsonObject t = new JsonObject();
                for (String k : new String[] {"id", "title", "examBeginTime", "examEndTime"}) {
                    t.add(k, u.get(k));
                }
                list.add(t);
            }
            JsonObject r = StubServer.result(1);
            r.add("unifiedList", list);
            return r;
        });
        s.exam("exam/app/unified/exam", call -> {
            JsonObject exam = unified(s, Long.parseLong(call.need("unifiedId")));
            if (exam == null) {
                return StubServer.result(0, "没有找到该考试");
            }
            usable(s, call.user, exam.get("productId").getAsLong());
            long now = System.currentTimeMillis();
            if (now < exam.get("examBeginTime").getAsLong()) {
                return StubServer.result(3, "考试尚未开始");
            }
            JsonObject paper = null;
            for (JsonObject p : papers(s, call.passport())) {
                if (p.has("unifiedId") && p.get("unifiedId").getAsLong() == exam.get("id").getAsLong()) {
                    paper = p;
                }
            }
            if (paper != null && paper.get("submitted").getAsBoolean()) {
                JsonObject r = StubServer.result(2, "试卷已提交");
                r.add("unifiedPaper", unifiedPaper(s, paper));
                r.add("unifiedResult", unifiedResult(s, paper));
                return r;
            }
            if (now >= exam.get("examEndTime").getAsLong()) {
                return StubServer.result(4, "考试已结束");
            }
            if (paper == null) {
                List<JsonObject> qs = new ArrayList<JsonObject>();
                for (JsonElement id : exam.getAsJsonArray("questions")) {
                    qs.add(question(s, id.getAsLong()));
                }
                JsonObject made = newPaper(s, call.passport(), outlineOfProduct(s, exam.get("productId").getAsLong()),
                        "unified", exam.get("title").getAsString(), choiceFirst(qs), 0, null, exam.get("id").getAsLong());
                paper = paper(s, made.getAsJsonObject("paper").get("id").getAsLong());
            }
            paper.addProperty("openedTime", now);
            JsonObject r = StubServer.result(1);
            JsonObject p = paperInfo(s, paper);
            p.add("cPageHead", exam.get("cPageHead"));
            p.add("sPageHead", exam.get("sPageHead"));
            r.add("paper", p);
            JsonArray cq = new JsonArray();
            JsonArray sq = new JsonArray();
            for (JsonElement e : paper.getAsJsonArray("questions")) {
                JsonObject pq = e.getAsJsonObject();
                JsonObject q = question(s, pq.get("questionId").getAsLong());
                JsonObject a = answer(s, paper, q.get("id").getAsLong());
                (subjective(q) ? sq : cq).add(questionOut(s, call.passport(), q, pq.get("psqId").getAsLong(),
                        a == null ? null : a.get("uAnswers").getAsString()));
            }
            r.addProperty("cqList", cq.toString());
            r.addProperty("sqList", sq.toString());
            r.addProperty("countDown", (exam.get("examEndTime").getAsLong() - now) / 1000);
            return r;
        });
        s.exam("exam/app/unified/secondsToExamEnd", call -> {
            JsonObject paper = currentUnifiedPaper(s, call);
            if (paper == null) {
                return StubServer.result("0", "没有正在进行的考试");
            }
            long end = unified(s, paper.get("unifiedId").getAsLong()).get("examEndTime").getAsLong();
            JsonObject r = StubServer.result("1");
            r.addProperty("countDown", Math.max(0, (end - System.currentTimeMillis()) / 1000));
            return r;
        });
        s.exam("exam/app/unified/answer", call -> {
            JsonObject paper = currentUnifiedPaper(s, call);
            if (paper == null) {
                return StubServer.result("0", "没有正在进行的考试");
            }
            if (System.currentTimeMillis()
                    > unified(s, paper.get("unifiedId").getAsLong()).get("examEndTime").getAsLong() + GRACE_MS) {
                return StubServer.result("0", "考试已结束");
            }
            return storeAnswers(s, call, paper);
        });
        // Submits the unified paper in progress, once: a second submit finds none.
        s.exam("exam/app/unified/submitExam", call -> {
            int way = Integer.parseInt(call.need("submitWay"));
            JsonObject paper = currentUnifiedPaper(s, call);
            if (paper == null) {
                return StubServer.result("0", "没有待提交的试卷");
            }
            submit(paper, way);
            JsonObject r = StubServer.result("1");
            r.add("unifiedResult", unifiedResult(s, paper));
            r.add("unifiedPaper", unifiedPaper(s, paper));
            return r;
        });
        // The learner's submitted unified papers whose exam has ended, newest first.
        s.exam("exam/app/unified/history/classExam", call -> {
            int page = Integer.parseInt(call.need("page"));
            int size = Integer.parseInt(call.need("size"));
            long productId = usable(s, call.user, s.currentProduct(call.user).get("productId").getAsLong());
            List<JsonObject> done = new ArrayList<JsonObject>();
            for (JsonObject p : papers(s, call.passport())) {
                if (p.has("unifiedId") && p.get("submitted").getAsBoolean()
                        && p.get("productId").getAsLong() == productId && System.currentTimeMillis()
                        >= unified(s, p.get("unifiedId").getAsLong()).get("examEndTime").getAsLong()) {
                    done.add(p);
                }
            }
            done.sort((a, b) -> Long.compare(b.get("submitTime").getAsLong(), a.get("submitTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(done.size(), page * size); i++) {
                JsonObject h = paperInfo(s, done.get(i));
                h.add("erId", done.get(i).get("examResultId"));
                h.addProperty("pageType", hasSubjective(s, done.get(i)) ? 2 : 1);
                h.add("examSubmitTime", done.get(i).get("submitTime"));
                list.add(h);
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("totalPage", (done.size() + size - 1) / size);
            pagination.addProperty("totalCount", done.size());
            JsonObject r = StubServer.result(1);
            r.add("pagination", pagination);
            r.add("paperList", list);
            return r;
        });
    }

    // ---- test controls: Java calls for the tests, not reachable by the app

    /** Sets the status of an exam type ("fuxi", "jineng", "moni") of a product's outline. Only a test calls this. */
    public static void setExamTypeStatus(StubServer s, long productId, String examType, int status) {
        for (JsonElement e : outlineOfProduct(s, productId).getAsJsonArray("examTypes")) {
            if (e.getAsJsonObject().get("examType").getAsString().equals(examType)) {
                e.getAsJsonObject().addProperty("status", status);
            }
        }
    }

    // ---- rules shared with the review area

    /**
     * The questions whose latest answer of the learner, in a submitted paper, was wrong; a question that the learner
     * took out of the wrong-question book (examWrongDeletions) stays out until it is answered wrong again.
     */
    static Set<Long> wrongQuestionIds(StubServer s, String passport) {
        List<JsonObject> answers = submittedAnswers(s, passport);
        answers.sort(Comparator.comparingLong(a -> a.get("answeredTime").getAsLong()));
        Set<Long> wrong = new HashSet<Long>();
        Map<Long, Long> wrongAt = new HashMap<Long, Long>();
        for (JsonObject a : answers) {
            if (a.has("correct")) {
                if (a.get("correct").getAsBoolean()) {
                    wrong.remove(a.get("questionId").getAsLong());
                } else {
                    wrong.add(a.get("questionId").getAsLong());
                    wrongAt.put(a.get("questionId").getAsLong(), a.get("answeredTime").getAsLong());
                }
            }
        }
        for (JsonElement e : s.data.getAsJsonArray("examWrongDeletions")) {
            JsonObject d = e.getAsJsonObject();
            long id = d.get("questionId").getAsLong();
            if (d.get("passport").getAsString().equals(passport) && wrong.contains(id)
                    && wrongAt.get(id) <= d.get("deletedTime").getAsLong()) {
                wrong.remove(id);
            }
        }
        return wrong;
    }

    static Set<Long> favoriteIds(StubServer s, String passport) {
        Set<Long> ids = new HashSet<Long>();
        for (JsonElement e : s.data.getAsJsonArray("examFavorites")) {
            if (e.getAsJsonObject().get("passport").getAsString().equals(passport)) {
                ids.add(e.getAsJsonObject().get("questionId").getAsLong());
            }
        }
        return ids;
    }

    /** The learner's answers in submitted papers. */
    static List<JsonObject> submittedAnswers(StubServer s, String passport) {
        Set<Long> submitted = new HashSet<Long>();
        for (JsonObject p : papers(s, passport)) {
            if (p.get("submitted").getAsBoolean()) {
                submitted.add(p.get("id").getAsLong());
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("examAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("passport").getAsString().equals(passport) && submitted.contains(a.get("paperId").getAsLong())) {
                out.add(a);
            }
        }
        return out;
    }

    static List<JsonObject> papers(StubServer s, String passport) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("examPapers")) {
            if (e.getAsJsonObject().get("passport").getAsString().equals(passport)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject paper(StubServer s, long id) {
        for (JsonElement e : s.data.getAsJsonArray("examPapers")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject answer(StubServer s, JsonObject paper, long questionId) {
        for (JsonElement e : s.data.getAsJsonArray("examAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("paperId").getAsLong() == paper.get("id").getAsLong()
                    && a.get("questionId").getAsLong() == questionId) {
                return a;
            }
        }
        return null;
    }

    static JsonObject question(StubServer s, long id) {
        for (JsonElement e : s.data.getAsJsonArray("examQuestions")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A question as the app reads it (entity.exam.Question); the title DES-encrypted. */
    static JsonObject questionOut(StubServer s, String passport, JsonObject q, long psqId, String userAnswers) {
        JsonObject o = new JsonObject();
        o.add("id", q.get("id"));
        o.addProperty("psqId", psqId);
        o.add("type", q.get("type"));
        o.addProperty("title", StubServer.encryptTitle(q.get("title").getAsString()));
        for (String k : new String[] {"choiceA", "choiceB", "choiceC", "choiceD", "choiceE"}) {
            if (q.has(k)) {
                o.add(k, q.get(k));
            }
        }
        o.addProperty("picurl", "");
        o.addProperty("answers", subjective(q) ? "" : q.get("answers").getAsString());
        o.add("questionScore", q.get("score"));
        if (userAnswers != null) {
            o.addProperty("userAnswers", userAnswers);
        }
        int total = 0;
        int errors = 0;
        for (JsonElement e : s.data.getAsJsonArray("examAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("questionId").getAsLong() == q.get("id").getAsLong() && a.has("correct")) {
                total++;
                errors += a.get("correct").getAsBoolean() ? 0 : 1;
            }
        }
        o.addProperty("answerTotalCount", total);
        o.addProperty("answerErrorCount", errors);
        o.addProperty("collection", favoriteIds(s, passport).contains(q.get("id").getAsLong()));
        return o;
    }

    // ---- papers, answers, grading

    /** Makes and stores a paper of the questions; the answer is an ExamPaperResult. */
    private static JsonObject newPaper(StubServer s, String passport, JsonObject outline, String examType, String title,
                                       List<JsonObject> qs, int totalTime, String outlineCode, Long unifiedId) {
        // New paper ids are the highest stored id plus one, never below 10001, and each
        // examResultId is that id plus 50000; papers and answers live only in the in-memory data
        // that register was given, so they are lost when the stub stops.
        long id = 10001;
        for (JsonElement e : s.data.getAsJsonArray("examPapers")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("id", id);
        paper.addProperty("examResultId", id + 50000);
        paper.addProperty("passport", passport);
        paper.add("productId", outline.get("productId"));
        paper.addProperty("examType", examType);
        paper.addProperty("title", title);
        if (outlineCode != null) {
            paper.addProperty("outlineCode", outlineCode);
        }
        if (unifiedId != null) {
            paper.addProperty("unifiedId", unifiedId);
        }
        JsonArray questions = new JsonArray();
        JsonArray out = new JsonArray();
        for (int i = 0; i < qs.size(); i++) {
            JsonObject pq = new JsonObject();
            pq.add("questionId", qs.get(i).get("id"));
            pq.addProperty("psqId", id * 100 + i + 1);
            questions.add(pq);
            out.add(questionOut(s, passport, qs.get(i), id * 100 + i + 1, null));
        }
        paper.add("questions", questions);
        paper.addProperty("totalTime", totalTime);
        paper.addProperty("createdTime", System.currentTimeMillis());
        paper.addProperty("submitted", false);
        s.data.getAsJsonArray("examPapers").add(paper);
        JsonObject r = StubServer.result(1);
        r.add("paper", paperInfo(s, paper));
        r.addProperty("examResultId", id + 50000);
        r.addProperty("qcList", out.toString());
        return r;
    }

    /** The paper as the app reads it (entity.exam.Paper). */
    static JsonObject paperInfo(StubServer s, JsonObject paper) {
        double choice = 0;
        double subjective = 0;
        for (JsonObject q : paperQuestions(s, paper)) {
            if (subjective(q)) {
                subjective += q.get("score").getAsDouble();
            } else {
                choice += q.get("score").getAsDouble();
            }
        }
        JsonObject p = new JsonObject();
        p.add("id", paper.get("id"));
        p.add("title", paper.get("title"));
        p.addProperty("totalNum", paper.getAsJsonArray("questions").size());
        p.add("totalTime", paper.get("totalTime"));
        p.addProperty("totalScore", choice + subjective);
        p.addProperty("choiceScore", choice);
        p.addProperty("subjectiveScore", subjective);
        p.add("examType", paper.get("examType"));
        return p;
    }

    static List<JsonObject> paperQuestions(StubServer s, JsonObject paper) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            out.add(question(s, e.getAsJsonObject().get("questionId").getAsLong()));
        }
        return out;
    }

    static JsonObject ownPaper(StubServer s, StubServer.Call call, long id) {
        JsonObject paper = paper(s, id);
        if (paper == null || !paper.get("passport").getAsString().equals(call.passport())) {
            throw new StubServer.Status(481, "not this user's paper");
        }
        usable(s, call.user, paper.get("productId").getAsLong());
        return paper;
    }

    /** Stores the answers of the request (parallel lists questionId, psqId, uAnswers, time) and grades them. */
    private static JsonObject storeAnswers(StubServer s, StubServer.Call call, JsonObject paper) {
        List<String> ids = call.all("questionId");
        List<String> psqIds = call.all("psqId");
        List<String> answers = call.all("uAnswers");
        List<String> times = call.all("time");
        if (psqIds.size() != ids.size() || answers.size() != ids.size() || times.size() != ids.size()) {
            throw new StubServer.Status(400, "uneven answer lists");
        }
        for (int i = 0; i < ids.size(); i++) {
            long questionId = Long.parseLong(ids.get(i));
            boolean inPaper = false;
            for (JsonElement e : paper.getAsJsonArray("questions")) {
                JsonObject pq = e.getAsJsonObject();
                inPaper |= pq.get("questionId").getAsLong() == questionId
                        && pq.get("psqId").getAsString().equals(psqIds.get(i));
            }
            if (!inPaper) {
                return StubServer.result(paper.has("unifiedId") ? "0" : 0, "试题不在该试卷中");
            }
        }
        for (int i = 0; i < ids.size(); i++) {
            long questionId = Long.parseLong(ids.get(i));
            JsonObject a = answer(s, paper, questionId);
            if (a == null) {
                a = new JsonObject();
                a.addProperty("passport", call.passport());
                a.add("paperId", paper.get("id"));
                a.addProperty("questionId", questionId);
                a.addProperty("psqId", Long.parseLong(psqIds.get(i)));
                s.data.getAsJsonArray("examAnswers").add(a);
            }
            a.addProperty("uAnswers", answers.get(i));
            a.addProperty("time", Integer.parseInt(times.get(i)));
            a.addProperty("answeredTime", System.currentTimeMillis());
            grade(question(s, questionId), a);
        }
        return StubServer.result(paper.has("unifiedId") ? "1" : 1);
    }

    /** A choice answer is right when it holds the same options as the question's; subjective answers wait. */
    static void grade(JsonObject q, JsonObject a) {
        // No code in this stub ever scores an answered subjective question. The call to grade in
        // resolveTimes also removes any seeded score, so a report whose paper has an answered
        // subjective question stays pending, with a null subjectiveScore.
        String given = a.get("uAnswers").getAsString();
        a.remove("correct");
        a.remove("score");
        if (given.isEmpty()) {
            a.addProperty("score", 0);
        } else if (!subjective(q)) {
            boolean right = options(given).equals(options(q.get("answers").getAsString()));
            a.addProperty("correct", right);
            a.addProperty("score", right ? q.get("score").getAsDouble() : 0);
        }
    }

    private static String options(String answer) {
        String[] parts = answer.replace(" ", "").split(",");
        Arrays.sort(parts);
        return String.join(",", parts);
    }

    private static void submit(JsonObject paper, int way) {
        paper.addProperty("submitted", true);
        paper.addProperty("submitTime", System.currentTimeMillis());
        paper.addProperty("submitWay", way);
    }

    /** The report of a submitted paper (ExamReportResult), worked out from its stored answers. */
    static JsonObject report(StubServer s, JsonObject paper) {
        JsonObject countAnswerMap = new JsonObject();
        JsonObject subjectiveAnswerMap = new JsonObject();
        int correct = 0;
        double choiceScore = 0;
        double subjectiveScore = 0;
        boolean pending = false;
        for (JsonObject q : paperQuestions(s, paper)) {
            JsonObject a = answer(s, paper, q.get("id").getAsLong());
            boolean answered = a != null && !a.get("uAnswers").getAsString().isEmpty();
            if (subjective(q)) {
                subjectiveAnswerMap.addProperty(String.valueOf(subjectiveAnswerMap.size() + 1), answered ? 3 : 5);
                if (answered && !a.has("score")) {
                    pending = true;
                } else if (answered) {
                    subjectiveScore += a.get("score").getAsDouble();
                }
            } else {
                boolean right = answered && a.get("correct").getAsBoolean();
                countAnswerMap.addProperty(String.valueOf(countAnswerMap.size() + 1), !answered ? 0 : right ? 1 : 2);
                correct += right ? 1 : 0;
                choiceScore += right ? a.get("score").getAsDouble() : 0;
            }
        }
        JsonObject examReport = new JsonObject();
        examReport.addProperty("correctCount", correct);
        examReport.addProperty("totalCount", paper.getAsJsonArray("questions").size());
        examReport.addProperty("choiceScore", choiceScore);
        if (pending) {
            examReport.add("subjectiveScore", JsonNull.INSTANCE);
            examReport.addProperty("totalScore", choiceScore);
        } else {
            examReport.addProperty("subjectiveScore", subjectiveScore);
            examReport.addProperty("totalScore", choiceScore + subjectiveScore);
        }
        examReport.add("examSubmitTime", paper.get("submitTime"));
        JsonObject r = StubServer.result(1);
        r.add("countAnswerMap", countAnswerMap);
        r.add("subjectiveAnswerMap", subjectiveAnswerMap);
        r.add("paper", paperInfo(s, paper));
        r.add("examReport", examReport);
        return r;
    }

    private static JsonObject unifiedResult(StubServer s, JsonObject paper) {
        JsonObject examReport = report(s, paper).getAsJsonObject("examReport");
        JsonObject r = new JsonObject();
        r.add("examScore", examReport.get("totalScore"));
        r.add("choiceScore", examReport.get("choiceScore"));
        r.addProperty("subjectiveScore", examReport.get("subjectiveScore").isJsonNull()
                ? 0 : examReport.get("subjectiveScore").getAsDouble());
        return r;
    }

    private static JsonObject unifiedPaper(StubServer s, JsonObject paper) {
        JsonObject r = new JsonObject();
        r.add("title", paper.get("title"));
        r.add("totalScore", paperInfo(s, paper).get("totalScore"));
        r.addProperty("pageType", hasSubjective(s, paper) ? 2 : 1);
        return r;
    }

    private static boolean hasSubjective(StubServer s, JsonObject paper) {
        for (JsonObject q : paperQuestions(s, paper)) {
            if (subjective(q)) {
                return true;
            }
        }
        return false;
    }

    /** The unified paper that the learner opened last and has not submitted, of a product still usable. */
    private static JsonObject currentUnifiedPaper(StubServer s, StubServer.Call call) {
        JsonObject current = null;
        for (JsonObject p : papers(s, call.passport())) {
            if (p.has("unifiedId") && !p.get("submitted").getAsBoolean() && p.has("openedTime") && (current == null
                    || p.get("openedTime").getAsLong() >= current.get("openedTime").getAsLong())) {
                current = p;
            }
        }
        if (current != null) {
            usable(s, call.user, current.get("productId").getAsLong());
        }
        return current;
    }

    static JsonObject unified(StubServer s, long id) {
        for (JsonElement e : s.data.getAsJsonArray("unifiedExams")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean subjective(JsonObject q) {
        return q.get("type").getAsInt() == 3;
    }

    /** The questions of a course, optionally of one of its parts and one skill, by id. */
    static List<JsonObject> questionsOf(StubServer s, String course, String part, String skill) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("examQuestions")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("course").getAsString().equals(course) && (part == null || q.get("part").getAsString().equals(part))
                    && (skill == null || q.get("skill").getAsString().equals(skill))) {
                out.add(q);
            }
        }
        return out;
    }

    /** Up to size questions, those the learner has not answered yet first; choice questions before subjective. */
    private static List<JsonObject> pick(StubServer s, String passport, List<JsonObject> qs, int size) {
        final Set<Long> answered = answeredIds(s, passport);
        List<JsonObject> sorted = new ArrayList<JsonObject>(qs);
        sorted.sort(Comparator.comparing((JsonObject q) -> answered.contains(q.get("id").getAsLong()))
                .thenComparingLong(q -> q.get("id").getAsLong()));
        return choiceFirst(sorted.subList(0, Math.min(size, sorted.size())));
    }

    private static List<JsonObject> choiceFirst(List<JsonObject> qs) {
        List<JsonObject> out = new ArrayList<JsonObject>(qs);
        out.sort(Comparator.comparing((JsonObject q) -> subjective(q)).thenComparingLong(q -> q.get("id").getAsLong()));
        return out;
    }

    /** The questions that the learner has answered in submitted papers. */
    private static Set<Long> answeredIds(StubServer s, String passport) {
        Set<Long> ids = new HashSet<Long>();
        for (JsonObject a : submittedAnswers(s, passport)) {
            if (!a.get("uAnswers").getAsString().isEmpty()) {
                ids.add(a.get("questionId").getAsLong());
            }
        }
        return ids;
    }

    /** How many answers the learner gave in submitted papers of the type within the outline. */
    private static int answerCount(StubServer s, String passport, JsonObject outline, String examType) {
        int n = 0;
        for (JsonObject a : submittedAnswers(s, passport)) {
            JsonObject paper = paper(s, a.get("paperId").getAsLong());
            if (paper.get("examType").getAsString().equals(examType)
                    && paper.get("productId").getAsLong() == outline.get("productId").getAsLong()
                    && !a.get("uAnswers").getAsString().isEmpty()) {
                n++;
            }
        }
        return n;
    }

    // ---- outlines, courses, parts (blocks or chapters), skills

    private static JsonObject partList(StubServer s, StubServer.Call call, String listName) {
        JsonObject outline = usableOutline(s, call.user, outlineById(s, call.need("outlineId")));
        Set<Long> answered = answeredIds(s, call.passport());
        JsonArray list = new JsonArray();
        for (JsonObject c : courses(outline)) {
            JsonArray parts = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("parts")) {
                JsonObject part = e.getAsJsonObject();
                JsonObject b = named(part);
                b.add("id", part.get("id"));
                counts(b, questionsOf(s, c.get("code").getAsString(), part.get("id").getAsString(), null), answered,
                        "answer", "total");
                parts.add(b);
            }
            JsonObject course = named(c);
            course.add(listName, parts);
            list.add(course);
        }
        JsonObject r = StubServer.result(1);
        r.add("courseList", list);
        return r;
    }

    private static JsonObject skillList(StubServer s, String passport, JsonObject part) {
        if (part == null) {
            return StubServer.result(0, "没有找到该章节");
        }
        Set<Long> answered = answeredIds(s, passport);
        JsonArray list = new JsonArray();
        for (JsonElement e : part.getAsJsonArray("skills")) {
            JsonObject skill = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("id", skill.get("id"));
            o.add("name", skill.get("name"));
            List<JsonObject> qs = new ArrayList<JsonObject>();
            for (JsonElement q : s.data.getAsJsonArray("examQuestions")) {
                if (q.getAsJsonObject().get("skill").getAsString().equals(skill.get("id").getAsString())) {
                    qs.add(q.getAsJsonObject());
                }
            }
            counts(o, qs, answered, "answerNum", "totalNum");
            list.add(o);
        }
        JsonObject r = StubServer.result(1);
        r.add("skillList", list);
        return r;
    }

    /** Adds how many of the questions the learner has answered, and how many there are, as text. */
    private static void counts(JsonObject o, List<JsonObject> qs, Set<Long> answered, String answerKey, String totalKey) {
        int n = 0;
        for (JsonObject q : qs) {
            n += answered.contains(q.get("id").getAsLong()) ? 1 : 0;
        }
        o.addProperty(answerKey, String.valueOf(n));
        o.addProperty(totalKey, String.valueOf(qs.size()));
    }

    /** The units of the learner's outline with the courses that hold some of the questions, and how many. */
    private static JsonObject courseCounts(StubServer s, JsonObject user, Set<Long> ids, String listName) {
        long productId = usable(s, user, s.currentProduct(user).get("productId").getAsLong());
        JsonObject outline = outlineOfProduct(s, productId);
        JsonArray units = new JsonArray();
        for (JsonElement u : outline == null ? new JsonArray() : outline.getAsJsonArray("units")) {
            JsonArray courses = new JsonArray();
            for (JsonElement c : u.getAsJsonObject().getAsJsonArray("courses")) {
                int n = 0;
                for (JsonObject q : questionsOf(s, c.getAsJsonObject().get("code").getAsString(), null, null)) {
                    n += ids.contains(q.get("id").getAsLong()) ? 1 : 0;
                }
                if (n > 0) {
                    JsonObject course = named(c.getAsJsonObject());
                    course.addProperty("questionCount", n);
                    courses.add(course);
                }
            }
            if (courses.size() > 0) {
                JsonObject unit = new JsonObject();
                unit.add("name", u.getAsJsonObject().get("name"));
                unit.add(listName, courses);
                units.add(unit);
            }
        }
        JsonObject r = StubServer.result(1);
        r.add("unitList", units);
        return r;
    }

    private static JsonObject trainingPaper(StubServer s, StubServer.Call call, Set<Long> ids, String suffix,
                                            String listName) {
        JsonObject course = course(s, call.need("outlineCode"));
        JsonObject outline = usableOutline(s, call.user, course == null ? null : outlineOfCourse(s, course));
        List<JsonObject> qs = new ArrayList<JsonObject>();
        for (JsonObject q : questionsOf(s, course.get("code").getAsString(), null, null)) {
            if (ids.contains(q.get("id").getAsLong())) {
                qs.add(q);
            }
        }
        JsonObject r = newPaper(s, call.passport(), outline, "fuxiAuto", course.get("name").getAsString() + suffix,
                choiceFirst(qs.subList(0, Math.min(qs.size(), outline.get("paperSize").getAsInt()))),
                outline.get("paperTime").getAsInt(), course.get("code").getAsString(), null);
        if (!"qcList".equals(listName)) {
            r.add(listName, r.remove("qcList"));
        }
        return r;
    }

    private static JsonObject named(JsonObject o) {
        JsonObject n = new JsonObject();
        if (o.has("id")) {
            n.add("id", o.get("id"));
        }
        n.add("code", o.get("code"));
        n.add("name", o.get("name"));
        return n;
    }

    static List<JsonObject> courses(JsonObject outline) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement u : outline.getAsJsonArray("units")) {
            for (JsonElement c : u.getAsJsonObject().getAsJsonArray("courses")) {
                out.add(c.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject outlineOfProduct(StubServer s, long productId) {
        for (JsonElement e : s.data.getAsJsonArray("examOutlines")) {
            if (e.getAsJsonObject().get("productId").getAsLong() == productId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject outlineById(StubServer s, String id) {
        for (JsonElement e : s.data.getAsJsonArray("examOutlines")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject outlineByCode(StubServer s, String code) {
        for (JsonElement e : s.data.getAsJsonArray("examOutlines")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject outlineOfCourse(StubServer s, JsonObject course) {
        for (JsonElement e : s.data.getAsJsonArray("examOutlines")) {
            if (courses(e.getAsJsonObject()).contains(course)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject course(StubServer s, String code) {
        for (JsonElement e : s.data.getAsJsonArray("examOutlines")) {
            for (JsonObject c : courses(e.getAsJsonObject())) {
                if (c.get("code").getAsString().equals(code)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static JsonObject part(JsonObject course, String id) {
        if (course != null) {
            for (JsonElement e : course.getAsJsonArray("parts")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The course and the part (chapter) with the code, or null. */
    private static JsonObject[] partByCode(StubServer s, String code) {
        for (JsonElement e : s.data.getAsJsonArray("examOutlines")) {
            for (JsonObject c : courses(e.getAsJsonObject())) {
                for (JsonElement p : c.getAsJsonArray("parts")) {
                    if (p.getAsJsonObject().get("code").getAsString().equals(code)) {
                        return new JsonObject[] {c, p.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject partOfSkill(JsonObject course, String skillId) {
        if (course != null) {
            for (JsonElement e : course.getAsJsonArray("parts")) {
                if (skill(e.getAsJsonObject(), skillId) != null) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject skill(JsonObject part, String id) {
        for (JsonElement e : part.getAsJsonArray("skills")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- products and times

    /** The product id, when the learner has it and it is usable (status 6); otherwise 481. */
    static long usable(StubServer s, JsonObject user, long productId) {
        if (s.productOf(user, productId).get("status").getAsInt() != 6) {
            throw new StubServer.Status(481, "product not usable");
        }
        return productId;
    }

    /** The outline, when it exists and belongs to a product that the learner may use. */
    static JsonObject usableOutline(StubServer s, JsonObject user, JsonObject outline) {
        if (outline == null) {
            throw new StubServer.Status(404, "no such outline, course or chapter");
        }
        usable(s, user, outline.get("productId").getAsLong());
        return outline;
    }

    /** The product's nearest exam from today on, or null. */
    private static JsonObject nextPlan(StubServer s, long productId) {
        JsonObject next = null;
        for (JsonElement e : s.data.getAsJsonArray("examPlans")) {
            JsonObject p = e.getAsJsonObject();
            int day = p.get("dayOffset").getAsInt();
            if (p.get("productId").getAsLong() == productId && day >= 0
                    && (next == null || day < next.get("dayOffset").getAsInt())) {
                next = p;
            }
        }
        return next;
    }

    /** Turns the data's times relative to now (minutes) into times in ms, and grades the seeded answers. */
    private static void resolveTimes(StubServer s) {
        // Unified exam times and seeded submit times are set relative to the moment register runs
        // (offset minutes × 60000 ms). Each start of the stub therefore moves them, rather than
        // keeping fixed dates.
        long now = System.currentTimeMillis();
        for (JsonElement e : s.data.getAsJsonArray("unifiedExams")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("examBeginTime", now + u.remove("beginOffsetMinutes").getAsLong() * 60000);
            u.addProperty("examEndTime", now + u.remove("endOffsetMinutes").getAsLong() * 60000);
        }
        for (JsonElement e : s.data.getAsJsonArray("examPapers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("submitOffsetMinutes")) {
                long at = now + p.remove("submitOffsetMinutes").getAsLong() * 60000;
                p.addProperty("createdTime", at - p.get("totalTime").getAsLong() * 1000);
                p.addProperty("submitTime", at);
                p.addProperty("openedTime", at);
            }
        }
        for (JsonElement e : s.data.getAsJsonArray("examAnswers")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject paper = paper(s, a.get("paperId").getAsLong());
            a.add("answeredTime", paper.get("submitTime"));
            grade(question(s, a.get("questionId").getAsLong()), a);
        }
    }
}
