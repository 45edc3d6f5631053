package com.albetia.autoparts.imp;

/**
 * 评论引入的接口
 */
public interface PingLunAdapterClicklistener {
    /**
     * 适配器监听
     * position:listview中条目的监听  childPosition：评论中具体哪一条被点击
     */
    void onAdapterClick(int position, int childPosition);

}
