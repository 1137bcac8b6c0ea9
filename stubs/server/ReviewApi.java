/*
 * Part of the stand-in servers (see StubServer): review and statistics on the exam server, worked out from the stored
 * papers and answers of ExamApi. The wrong-question book and the favourites of a course (page by page) with the
 * learner's last answer, deleting a wrong question, collecting or uncollecting a question, the analyses written for
 * questions, the self-test history, a finished paper's solutions, the learner's analysis by skill, by course and of the
 * simulation exams, the four-week answer report, and the class, school and country rankings of the students.
 *
 * Data (data.json): examQuestions[].analyses [{name, time, content}] (up to three per question), users[].className
 * and .organization (the ranking scopes), examWrongDeletions {passport, questionId, deletedTime} (kept by ExamApi's
 * wrongQuestionIds: a deleted question stays out of the book until it is answered wrong again).
 * Periods run back from now: a week is 7 days, a month 30, a season 90; "last week" / "last month" is the period
 * before that. Simulation scores are given on a 100-point scale.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class ReviewApi {

    private static final long DAY = 24 * 3600 * 1000L;
    /** Self-test papers (the unified exams have a history of their own). */
    private static final List<String> SELF_TESTS = Arrays.asList("fuxiAuto", "jinengAuto", "moniAuto");

    private ReviewApi() {
    }

    static void register(final StubServer s) {
        // One page of the wrong questions, or of the favourites, of a course, with the learner's last answer.
        s.exam("exam/app/incorrectList", call ->
                courseQuestions(s, call, ExamApi.wrongQuestionIds(s, call.passport())));
        s.exam("exam/app/favoriteList", call ->
                courseQuestions(s, call, ExamApi.favoriteIds(s, call.passport())));
        s.exam("exam/app/getMutilQuestionAnalysises", call -> {
            List<JsonObject> qs = new ArrayList<JsonObject>();
            for (String id : call.need("questionIds").split(",")) {
                qs.add(ExamApi.question(s, Long.parseLong(id.trim())));
            }
            JsonObject r = StubServer.result(1);
            r.add("qAnalysisList", analyses(qs));
            return r;
        });
        s.exam("exam/app/deleteCorrect", call -> {
            JsonObject q = ExamApi.question(s, Long.parseLong(call.need("questionId")));
            if (q == null) {
                return StubServer.result(0, "没有找到该试题");
            }
            JsonObject d = new JsonObject();
            d.addProperty("passport", call.passport());
            d.add("questionId", q.get("id"));
            d.addProperty("deletedTime", System.currentTimeMillis());
            s.data.getAsJsonArray("examWrongDeletions").add(d);
            return StubServer.result(1);
        });
        // The collect toggle answers its code as text.
        s.exam("exam/app/collect/question", call -> {
            JsonObject q = ExamApi.question(s, Long.parseLong(call.need("questionId")));
            if (q == null) {
                return StubServer.result("0", "没有找到该试题");
            }
            boolean collect = Boolean.parseBoolean(call.need("isCollect"));
            JsonArray favorites = s.data.getAsJsonArray("examFavorites");
            if (collect && !ExamApi.favoriteIds(s, call.passport()).contains(q.get("id").getAsLong())) {
                JsonObject f = new JsonObject();
                f.addProperty("passport", call.passport());
                f.add("questionId", q.get("id"));
                favorites.add(f);
            }
            for (int i = favorites.size() - 1; i >= 0 && !collect; i--) {
                JsonObject f = favorites.get(i).getAsJsonObject();
                if (f.get("passport").getAsString().equals(call.passport())
                        && f.get("questionId").getAsLong() == q.get("id").getAsLong()) {
                    favorites.remove(i);
                }
            }
            return StubServer.result("1");
        });

        // The learner's submitted self tests of the current product, newest first; a page past the last gives the last.
        s.exam("exam/app/paper/history", call -> {
            long productId = currentProduct(s, call);
            List<JsonObject> done = new ArrayList<JsonObject>();
            for (JsonObject p : ExamApi.papers(s, call.passport())) {
                if (p.get("submitted").getAsBoolean() && p.get("productId").getAsLong() == productId
                        && SELF_TESTS.contains(p.get("examType").getAsString())) {
                    done.add(p);
                }
            }
            done.sort((a, b) -> Long.compare(b.get("submitTime").getAsLong(), a.get("submitTime").getAsLong()));
            int size = Integer.parseInt(call.need("size"));
            int pages = Math.max(1, (done.size() + size - 1) / size);
            int page = Math.min(Math.max(1, Integer.parseInt(call.need("page"))), pages);
            JsonArray list = new JsonArray();
            for (JsonObject p : done.subList((page - 1) * size, Math.min(done.size(), page * size))) {
                JsonObject h = ExamApi.paperInfo(s, p);
                h.add("erId", p.get("examResultId"));
                h.add("examSubmitTime", p.get("submitTime"));
                h.add("outlineCode", p.get("outlineCode"));
                h.add("skillId", p.get("skillId"));
                h.add("isBlock", p.get("isBlock"));
                long seconds = 0;
                for (JsonObject q : ExamApi.paperQuestions(s, p)) {
                    JsonObject a = ExamApi.answer(s, p, q.get("id").getAsLong());
                    seconds += a == null ? 0 : a.get("time").getAsLong();
                }
                h.addProperty("useTime",
                        String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
                list.add(h);
            }
            JsonObject r = StubServer.result(1);
            r.add("pagination", pagination(done.size(), size, null));
            r.add("paperList", list);
            return r;
        });
        // A submitted paper's questions with the learner's answers and scores, choice and subjective apart.
        s.exam("exam/app/paper/solutions", call -> {
            JsonObject paper = ExamApi.ownPaper(s, call, Long.parseLong(call.need("paperId")));
            if (paper.get("examResultId").getAsLong() != Long.parseLong(call.need("examResultId"))) {
                return StubServer.result(0, "没有找到该答题记录");
            }
            if (!paper.get("submitted").getAsBoolean()) {
                return StubServer.result(0, "试卷尚未提交");
            }
            JsonObject info = ExamApi.paperInfo(s, paper);
            if (paper.has("unifiedId")) {
                JsonObject exam = ExamApi.unified(s, paper.get("unifiedId").getAsLong());
                if (System.currentTimeMillis() < exam.get("examEndTime").getAsLong()) {
                    return StubServer.result(0, "考试结束后才能查看解析");
                }
                info.add("cPageHead", exam.get("cPageHead"));
                info.add("sPageHead", exam.get("sPageHead"));
            }
            JsonArray cq = new JsonArray();
            JsonArray sq = new JsonArray();
            for (JsonObject q : ExamApi.paperQuestions(s, paper)) {
                JsonObject a = ExamApi.answer(s, paper, q.get("id").getAsLong());
                (ExamApi.subjective(q) ? sq : cq).add(withAnswer(s, call.passport(), q, a));
            }
            JsonObject r = StubServer.result(1);
            r.add("paper", info);
            r.addProperty("cqList", cq.toString());
            r.addProperty("sqList", sq.toString());
            return r;
        });
        s.exam("exam/app/paperAnalysis", call -> {
            JsonObject paper = ExamApi.ownPaper(s, call, Long.parseLong(call.need("paperId")));
            JsonObject r = StubServer.result(1);
            r.add("qaList", analyses(ExamApi.paperQuestions(s, paper)));
            return r;
        });

        // My analysis: the skills (of one course, or all) from the skill papers, the courses from the course-review
        // papers, each in the chosen period; and the simulation exams.
        s.exam("exam/app/loadUserSkillAnalysis", call -> {
            JsonObject outline = ExamApi.outlineOfProduct(s, currentProduct(s, call));
            List<JsonObject> answers = answersSince(s, call, "jinengAuto", days(call.need("monthOrWeek")));
            String courseId = call.param("courseId");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : outline == null ? new ArrayList<JsonObject>() : ExamApi.courses(outline)) {
                if (courseId != null && !courseId.isEmpty() && !courseId.equals(c.get("id").getAsString())) {
                    continue;
                }
                for (JsonElement p : c.getAsJsonArray("parts")) {
                    for (JsonElement k : p.getAsJsonObject().getAsJsonArray("skills")) {
                        JsonObject skill = k.getAsJsonObject();
                        List<JsonObject> of = new ArrayList<JsonObject>();
                        for (JsonObject a : answers) {
                            if (ExamApi.question(s, a.get("questionId").getAsLong()).get("skill").getAsString()
                                    .equals(skill.get("id").getAsString())) {
                                of.add(a);
                            }
                        }
                        JsonObject row = counts(of);
                        row.addProperty("skillId", skill.get("id").getAsLong());
                        row.add("skillName", skill.get("name"));
                        row.add("outlineCode", "1".equals(outline.get("chapterStatus").getAsString())
                                ? p.getAsJsonObject().get("code") : c.get("code"));
                        rows.add(row);
                    }
                }
            }
            return analysis(call, rows, null);
        });
        s.exam("exam/app/loadCourseAnalysis", call -> {
            JsonObject outline = ExamApi.outlineOfProduct(s, currentProduct(s, call));
            List<JsonObject> answers = answersSince(s, call, "fuxiAuto", days(call.need("monthOrWeek")));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : outline == null ? new ArrayList<JsonObject>() : ExamApi.courses(outline)) {
                List<JsonObject> of = new ArrayList<JsonObject>();
                Set<Long> papers = new HashSet<Long>();
                for (JsonObject a : answers) {
                    if (c.get("code").getAsString().equals(
                            ExamApi.paper(s, a.get("paperId").getAsLong()).get("outlineCode").getAsString())) {
                        of.add(a);
                        papers.add(a.get("paperId").getAsLong());
                    }
                }
                JsonObject row = counts(of);
                row.add("courseName", c.get("name"));
                row.add("outlineCode", c.get("code"));
                row.addProperty("paperNo", papers.size());
                rows.add(row);
            }
            return analysis(call, rows, null);
        });
        s.exam("exam/app/loadFuxiAnalysis", call -> {
            long productId = currentProduct(s, call);
            List<JsonObject> done = new ArrayList<JsonObject>();
            for (JsonObject p : ExamApi.papers(s, call.passport())) {
                if (p.get("submitted").getAsBoolean() && p.get("productId").getAsLong() == productId
                        && "moniAuto".equals(p.get("examType").getAsString())) {
                    done.add(p);
                }
            }
            done.sort((a, b) -> Long.compare(b.get("submitTime").getAsLong(), a.get("submitTime").getAsLong()));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            double recent = 0;
            for (JsonObject p : done) {
                double full = ExamApi.paperInfo(s, p).get("totalScore").getAsDouble();
                double score = ExamApi.report(s, p).getAsJsonObject("examReport").get("totalScore").getAsDouble();
                JsonObject row = new JsonObject();
                row.add("examBeginTime", p.get("createdTime"));
                row.addProperty("examScore", Math.round(score * 1000 / full) / 10.0);
                recent += rows.size() < 3 ? row.get("examScore").getAsDouble() : 0;
                rows.add(row);
            }
            return analysis(call, rows, done.isEmpty() ? 0 : Math.round(recent * 10 / Math.min(3, done.size())) / 10.0);
        });

        // The four weeks up to now: the answers given each week and the time spent on them.
        s.exam("exam/app/getLas4WeekAnswerCount", call -> {
            long productId = ExamApi.usable(s, call.user, Long.parseLong(call.need("productId")));
            long now = System.currentTimeMillis();
            long from = now - 28 * DAY;
            int[] count = new int[4];
            long[] time = new long[4];
            int graded = 0;
            int correct = 0;
            Set<String> courses = new HashSet<String>();
            for (JsonObject a : ExamApi.submittedAnswers(s, call.passport())) {
                long at = a.get("answeredTime").getAsLong();
                if (ExamApi.paper(s, a.get("paperId").getAsLong()).get("productId").getAsLong() != productId
                        || at < from || at > now || a.get("uAnswers").getAsString().isEmpty()) {
                    continue;
                }
                int week = (int) Math.min(3, (at - from) / (7 * DAY));
                count[week]++;
                time[week] += a.get("time").getAsLong() * 1000;
                graded += a.has("correct") ? 1 : 0;
                correct += a.has("correct") && a.get("correct").getAsBoolean() ? 1 : 0;
                courses.add(ExamApi.question(s, a.get("questionId").getAsLong()).get("course").getAsString());
            }
            JsonArray records = new JsonArray();
            long total = 0;
            for (int i = 0; i < 4; i++) {
                JsonObject record = new JsonObject();
                record.addProperty("xAxis",
                        new SimpleDateFormat("MM.dd", Locale.CHINA).format(new Date(from + i * 7 * DAY)));
                record.addProperty("answerNo", count[i]);
                record.addProperty("useTime", time[i]);
                records.add(record);
                total += time[i];
            }
            JsonObject r = StubServer.result(1);
            r.add("recordList", records);
            r.addProperty("studyTime", total / 60000 + "分钟");
            r.addProperty("avgCorrectRate", percent(correct, graded));
            r.addProperty("coursewareCount", String.valueOf(courses.size()));
            return r;
        });

        s.exam("exam/app/classRanking", call -> ranking(s, call, "className", 0, 0));
        s.exam("exam/app/organizationRanking", call -> ranking(s, call, "organization", 100, 40));
        s.exam("exam/app/countryRanking", call -> ranking(s, call, null, 500, 50));
    }

    private static long currentProduct(StubServer s, StubServer.Call call) {
        return ExamApi.usable(s, call.user, s.currentProduct(call.user).get("productId").getAsLong());
    }

    /** A page (page, size) of the course's questions among the given ones, in the order of their ids. */
    private static JsonObject courseQuestions(StubServer s, StubServer.Call call, Set<Long> ids) {
        JsonObject course = ExamApi.course(s, call.need("outlineCode"));
        ExamApi.usableOutline(s, call.user, course == null ? null : ExamApi.outlineOfCourse(s, course));
        List<JsonObject> qs = new ArrayList<JsonObject>();
        for (JsonObject q : ExamApi.questionsOf(s, course.get("code").getAsString(), null, null)) {
            if (ids.contains(q.get("id").getAsLong())) {
                qs.add(q);
            }
        }
        int page = Integer.parseInt(call.need("page"));
        int size = Integer.parseInt(call.need("size"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(qs.size(), page * size); i++) {
            JsonObject a = lastAnswer(s, call.passport(), qs.get(i));
            JsonObject q = withAnswer(s, call.passport(), qs.get(i), a);
            if (a != null) {
                q.add("lastAnswer", a.get("uAnswers"));
            }
            out.add(q);
        }
        JsonObject r = StubServer.result(1);
        r.addProperty("qeList", out.toString());
        return r;
    }

    /** The learner's latest given answer to the question in a submitted paper, or null. */
    private static JsonObject lastAnswer(StubServer s, String passport, JsonObject q) {
        JsonObject last = null;
        for (JsonObject a : ExamApi.submittedAnswers(s, passport)) {
            if (a.get("questionId").getAsLong() == q.get("id").getAsLong() && !a.get("uAnswers").getAsString().isEmpty()
                    && (last == null || a.get("answeredTime").getAsLong() >= last.get("answeredTime").getAsLong())) {
                last = a;
            }
        }
        return last;
    }

    /** The question as the app reads it, with the answer and its score (none while a teacher has not scored it). */
    private static JsonObject withAnswer(StubServer s, String passport, JsonObject q, JsonObject a) {
        JsonObject o = ExamApi.questionOut(s, passport, q, a == null ? 0 : a.get("psqId").getAsLong(),
                a == null ? null : a.get("uAnswers").getAsString());
        if (a != null && a.has("score")) {
            o.add("userScore", a.get("score"));
        }
        return o;
    }

    /** The analyses (QaObject) of the questions that have some. */
    private static JsonArray analyses(List<JsonObject> qs) {
        JsonArray out = new JsonArray();
        for (JsonObject q : qs) {
            if (q == null || !q.has("analyses")) {
                continue;
            }
            JsonObject qa = new JsonObject();
            qa.add("questionId", q.get("id"));
            JsonArray list = q.getAsJsonArray("analyses");
            for (int i = 0; i < Math.min(3, list.size()); i++) {
                JsonObject a = list.get(i).getAsJsonObject();
                qa.add("chineseName" + (i + 1), a.get("name"));
                qa.add("time" + (i + 1), a.get("time"));
                qa.add("content" + (i + 1), a.get("content"));
            }
            out.add(qa);
        }
        return out;
    }

    private static int days(String period) {
        switch (period) {
            case "week":
                return 7;
            case "month":
                return 30;
            case "season":
                return 90;
            default:
                throw new StubServer.Status(400, "unknown period " + period);
        }
    }

    /** The learner's answers in submitted papers of the type in the current product, given in the last days. */
    private static List<JsonObject> answersSince(StubServer s, StubServer.Call call, String examType, int days) {
        long productId = currentProduct(s, call);
        long from = System.currentTimeMillis() - days * DAY;
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : ExamApi.submittedAnswers(s, call.passport())) {
            JsonObject p = ExamApi.paper(s, a.get("paperId").getAsLong());
            if (p.get("productId").getAsLong() == productId && examType.equals(p.get("examType").getAsString())
                    && a.get("answeredTime").getAsLong() >= from) {
                out.add(a);
            }
        }
        return out;
    }

    /** Answered, correct, the rate and what to do next, of a row of my analysis. */
    private static JsonObject counts(List<JsonObject> answers) {
        int answered = 0;
        int correct = 0;
        for (JsonObject a : answers) {
            answered += a.get("uAnswers").getAsString().isEmpty() ? 0 : 1;
            correct += a.has("correct") && a.get("correct").getAsBoolean() ? 1 : 0;
        }
        JsonObject row = new JsonObject();
        row.addProperty("answerNo", answered);
        row.addProperty("correctNo", correct);
        row.addProperty("correctRate", percent(correct, answered));
        row.addProperty("cRate", answered == 0 ? 0 : Math.round(correct * 1000.0 / answered) / 10.0);
        row.addProperty("showMsg", answered == 0 ? "开始测试" : "继续测试");
        return row;
    }

    private static JsonObject analysis(StubServer.Call call, List<JsonObject> rows, Double moniAvgScore) {
        int page = Integer.parseInt(call.need("page"));
        int size = Integer.parseInt(call.need("size"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject r = StubServer.result(1);
        r.add("pagination", pagination(rows.size(), size, list));
        if (moniAvgScore != null) {
            r.addProperty("moniAvgScore", moniAvgScore);
        }
        return r;
    }

    private static JsonObject pagination(int count, int size, JsonArray list) {
        JsonObject p = new JsonObject();
        p.addProperty("totalPage", (count + size - 1) / size);
        p.addProperty("totalCount", count);
        if (list != null) {
            p.add("list", list);
        }
        return p;
    }

    private static String percent(int part, int whole) {
        return String.format(Locale.US, "%.1f%%", whole == 0 ? 0.0 : part * 100.0 / whole);
    }

    // ---- rankings

    /**
     * The students of the caller's scope (the users sharing the field's value, or all) ranked by the answers they gave
     * in papers of the product submitted in the period, then by their rate. The board holds those who answered; on a
     * school or country board only the first ten who gave enough answers (per week; four times as many per month) at
     * the rate asked for. rankingNo is the caller's place on the class board (0 = not on it), else among all.
     */
    private static JsonObject ranking(StubServer s, StubServer.Call call, String scope, int minAnswers, int minRate) {
        if (call.user.get("userType").getAsInt() != 1) {
            throw new StubServer.Status(481, "students only");
        }
        long productId = currentProduct(s, call);
        String period = call.need("monthOrWeek");
        long length = (period.toLowerCase().endsWith("week") ? 7 : 30) * DAY;
        long now = System.currentTimeMillis();
        long to = period.startsWith("now") ? now : now - length;
        long from = to - length;
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : s.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("userType").getAsInt() == 1
                    && (scope == null || u.has(scope) && u.get(scope).equals(call.user.get(scope)))) {
                JsonObject row = stats(s, u, productId, from, to);
                row.addProperty("actualQuestionNoNow",
                        stats(s, u, productId, now - length, now).get("questions").getAsInt());
                row.addProperty("actualQuestionNoPrev",
                        stats(s, u, productId, now - 2 * length, now - length).get("questions").getAsInt());
                all.add(row);
            }
        }
        all.sort(Comparator.comparingInt((JsonObject r) -> -r.get("answerNo").getAsInt())
                .thenComparingDouble(r -> -rate(r)).thenComparing(r -> r.get("passport").getAsString()));
        int need = minAnswers * (length > 7 * DAY ? 4 : 1);
        JsonArray board = new JsonArray();
        int answered = 0;
        int questions = 0;
        int graded = 0;
        int correct = 0;
        int active = 0;
        JsonObject mine = null;
        int rankingNo = 0;
        for (int i = 0; i < all.size(); i++) {
            JsonObject r = all.get(i);
            int n = r.get("answerNo").getAsInt();
            if (n > 0) {
                active++;
                answered += n;
                questions += r.get("questions").getAsInt();
                graded += r.get("graded").getAsInt();
                correct += r.get("correct").getAsInt();
                if (board.size() < (minAnswers > 0 ? 10 : all.size()) && n >= need
                        && rate(r) * 100 >= minRate) {
                    board.add(r);
                }
            }
            if (r.get("passport").getAsString().equals(call.passport())) {
                mine = r;
                rankingNo = minAnswers == 0 && n == 0 ? 0 : i + 1;
            }
        }
        mine.addProperty("avgAnswerNo", active == 0 ? 0 : Math.round((float) answered / active));
        mine.addProperty("avgTotalAnswerNo", active == 0 ? 0 : Math.round((float) questions / active));
        mine.addProperty("avgPercentage", percent(correct, graded));
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        JsonObject r = StubServer.result(1);
        r.addProperty("intervalDate", "时间：" + day.format(new Date(from)) + "-" + day.format(new Date(to)));
        r.addProperty("rankingNo", rankingNo);
        r.add("userId", call.user.get("userId"));
        r.add("organizationName", call.user.get("organization"));
        r.add("myRanking", mine);
        r.add("studentList", board);
        return r;
    }

    /** A student's row for the period: the questions of the papers submitted in it, those answered, the rate. */
    private static JsonObject stats(StubServer s, JsonObject user, long productId, long from, long to) {
        int questions = 0;
        int answered = 0;
        int graded = 0;
        int correct = 0;
        String passport = user.get("passport").getAsString();
        for (JsonObject p : ExamApi.papers(s, passport)) {
            if (!p.get("submitted").getAsBoolean() || p.get("productId").getAsLong() != productId
                    || p.get("submitTime").getAsLong() < from || p.get("submitTime").getAsLong() >= to) {
                continue;
            }
            for (JsonObject q : ExamApi.paperQuestions(s, p)) {
                JsonObject a = ExamApi.answer(s, p, q.get("id").getAsLong());
                questions++;
                answered += a == null || a.get("uAnswers").getAsString().isEmpty() ? 0 : 1;
                graded += a != null && a.has("correct") ? 1 : 0;
                correct += a != null && a.has("correct") && a.get("correct").getAsBoolean() ? 1 : 0;
            }
        }
        JsonObject r = new JsonObject();
        r.add("userId", user.get("userId"));
        r.add("userName", user.get("userName"));
        r.add("passport", user.get("passport"));
        r.add("sex", user.get("sexType"));
        r.add("className", user.get("className"));
        r.add("organization", user.get("organization"));
        r.addProperty("answerNo", answered);
        r.addProperty("percentage", percent(correct, graded));
        r.addProperty("questions", questions);
        r.addProperty("graded", graded);
        r.addProperty("correct", correct);
        return r;
    }

    private static double rate(JsonObject row) {
        int graded = row.get("graded").getAsInt();
        return graded == 0 ? 0 : row.get("correct").getAsDouble() / graded;
    }
}
