/*
 * Orders Parameter objects ascending by key, cutting compareTo's result down to -1, 0 or 1; any
 * other argument type throws ClassCastException.
 */
package com.belvovio.kegongchang.utils;

import com.belvovio.kegongchang.entity.Parameter;

import java.util.Comparator;

/**
 * 升序排列
 */
class SortByKey implements Comparator {
    @Override
    public int compare(Object o1,Object o2){
        Parameter s1=(Parameter)o1;
        Parameter s2=(Parameter)o2;
        return  s1.getKey().compareTo(s2.getKey())<0?-1 :(s1.getKey().compareTo(s2.getKey())>0?1:0);
    }
}
