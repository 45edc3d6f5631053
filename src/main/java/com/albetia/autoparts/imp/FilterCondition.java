/*
 * Contract exposing id and name strings, the same two methods as ClazzImp.
 */
package com.albetia.autoparts.imp;

public interface FilterCondition {

    String getId();

    String getName();
}
