package com.albetia.autoparts.imp;

import android.view.View;

/**
 * 评论引入的接口
 */
public interface SecondLevelClickImp {
    /**
     * 适配器监听
     * groupPosition:listview中条目的监听  childPosition：二级listview中具体哪一条被点击
     */
    void secondLevelClickPosi(int groupPosition, int childPosition,View view);

}
