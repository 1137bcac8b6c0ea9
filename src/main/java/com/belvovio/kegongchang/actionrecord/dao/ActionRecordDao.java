/*
 * Storage contract for built action URLs: commit stores each one through insert, and the other
 * methods list, remove or look up stored entries.
 */
package com.belvovio.kegongchang.actionrecord.dao;

import com.belvovio.kegongchang.actionrecord.entity.ActionUrl;

import java.util.List;

public interface ActionRecordDao {
    public List<ActionUrl> getActionUrlList();

    public void insert(String actionUrl);

    public void insertCourse(String courseId, String actionUrl);

    public void remove(int id);

    public void removeByActionUrl(String actionUl);

    public void findByActionUrl(String actionUl);
}
