/*
 * Filter option contract: an id, a display name and a "1"-means-chosen flag.
 */
package com.albetia.autoparts.utils.popup;

/**   * 筛选条件接口 
 */
public interface FilterCondition {

    String getId();

    String getName();

    //是否选中，"1"为选中
    String isChoose();
}
