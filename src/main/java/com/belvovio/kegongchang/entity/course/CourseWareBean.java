/*
 * Holds one courseware description: display flags, name, id, objective, suggestion, difficulties
 * and a nested content tree of modules, lessons, parts and Sco entries. calScoMap walks that tree
 * once and fills two derived collections, an ordered key-to-Sco map and a flat Sco list. The last
 * two getters hand out those collections themselves, not copies. calScoMap has to run after
 * setContent, or both collections stay empty.
 */
package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseWareBean implements Serializable {
    private CourseContent content;
    private Boolean isGuide;
    private Boolean isPagination;
    private Boolean isSkip;
    /**
     * Filled only by calScoMap; LinkedHashMap keeps keys in walk order, so iteration follows
     * module, lesson, part order.
     */
    private Map<String, Sco> scoMap = new LinkedHashMap<>();
    /**
     * Every Sco visited by calScoMap, in walk order; unlike scoMap it also keeps Sco entries that
     * share a part key.
     */
    private List<Sco> scoList = new ArrayList<>();
    private String name;
    private String id;
    private String objective;
    private String suggestion;
    private List<Difficulty> difficulties;

    /**
     * 解析CourseWareBean生成模块、知识点、课后习题等id与ScoBean的映射
     */
    public void calScoMap() {
        // Needs content and every nested list to be non-null, or a NullPointerException stops the
        // walk; both collections are appended to, never cleared first.
        List<Module> moduleList = content.getModuleList();
        for (Module module : moduleList) {
            String moduleId = module.getId();
            List<Lesson> lessons = module.getLessonList();
            for (Lesson lesson : lessons) {
                String lessonId = lesson.getId();
                List<Part> parts = lesson.getPartList();
                for (Part part : parts) {
                    List<Sco> scoList = part.getScoList();
                    for (Sco sco : scoList) {
                        this.scoList.add(sco);
                        String partId = part.getId();
                        // Key is the module, lesson and part ids joined by underscores, e.g. ids
                        // 1, 6, 7 give "1_6_7"; a second Sco in the same part replaces the first
                        // under that key.
                        scoMap.put(moduleId + "_" + lessonId + "_" + partId, sco);
                    }
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public List<Difficulty> getDifficulties() {
        return difficulties;
    }

    public void setDifficulties(List<Difficulty> difficulties) {
        this.difficulties = difficulties;
    }

    public CourseContent getContent() {
        return content;
    }

    public void setContent(CourseContent content) {
        this.content = content;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(Boolean isGuide) {
        this.isGuide = isGuide;
    }

    public Boolean getIsPagination() {
        return isPagination;
    }

    public void setIsPagination(Boolean isPagination) {
        this.isPagination = isPagination;
    }

    public Boolean getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(Boolean isSkip) {
        this.isSkip = isSkip;
    }

    public List<Sco> getScoList() {
        return scoList;
    }

    public Map<String, Sco> getScoMap() {
        return scoMap;
    }
}
