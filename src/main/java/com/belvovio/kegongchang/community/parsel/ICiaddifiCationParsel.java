/*
 * Declares one void getData call taking an id, a page and a type.
 */
package com.belvovio.kegongchang.community.parsel;

public interface ICiaddifiCationParsel {
        void getData(int id,int page,String type);
    }
