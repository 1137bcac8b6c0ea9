/*
 * Declares three void methods: getData, onCategoryItemClick and the paged getCiddifiCationData.
 */
package com.belvovio.kegongchang.community.parsel;

public interface ICommunityCategoryListPresenter {

    void getData();

    void onCategoryItemClick(int position, int fid);

    void getCiddifiCationData( int fid, int tid, int page );
}
