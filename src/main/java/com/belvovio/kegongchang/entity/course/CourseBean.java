/*
 * Serializable course record holding scalar settings, a Difficulty list, a CourseContent and two
 * indexes of Sco objects. calScoMap builds both indexes by walking content's modules, lessons and
 * parts, so it must run after setContent, or getScoList and getScoMap return empty collections.
 */
package com.belvovio.kegongchang.entity.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseBean implements Serializable {

    private String id;
    /**
     * Boolean wrappers stay null until set, so unboxing a getter result in a condition then throws
     * NullPointerException.
     */
    private Boolean isGuide;
    private Boolean isPagination;
    private Boolean isSkip;
    private String name;
    private String objective;
    private String suggestion;
    private List<Difficulty> difficulties;
    private CourseContent content; // 课程内容
    /**
     * getScoList returns this same list, so changes made through it alter the bean.
     */
    private List<Sco> scoList = new ArrayList<>();
    private Map<String, Sco> scoMap = new LinkedHashMap<>();

    /**
     * content and every list on the path must be non-null, or a for-each loop throws
     * NullPointerException. Each call appends to scoList without clearing it, so a second call
     * holds every Sco twice.
     */
    public void calScoMap() {
        List<Module> moduleList = content.getModuleList();
        for (Module module : moduleList) {
            List<Lesson> lessonList = module.getLessonList();
            for (Lesson lesson : lessonList) {
                List<Part> partList = lesson.getPartList();
                for (Part part : partList) {
                    List<Sco> scoLists = part.getScoList();
                    for (Sco sco : scoLists) {
                        scoList.add(sco);
                        // Ids "m1", "l2", "p3" give key "m1_l2_p3"; all Scos of one part share
                        // that key, so the map keeps the last one while scoList keeps them all, in
                        // the walk order the LinkedHashMap also preserves.
                        String id = module.getId() + "_" + lesson.getId() + "_" + part.getId();
                        scoMap.put(id, sco);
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

    public void setIsGuide(Boolean guide) {
        isGuide = guide;
    }

    public Boolean getIsPagination() {
        return isPagination;
    }

    public void setIsPagination(Boolean pagination) {
        isPagination = pagination;
    }

    public Boolean getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(Boolean skip) {
        isSkip = skip;
    }

    public List<Sco> getScoList() {
        return scoList;
    }


    public Map<String, Sco> getScoMap() {
        return scoMap;
    }
}
