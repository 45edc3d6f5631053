/*
 * Contract exposing an id and a name, both as strings.
 */
package com.albetia.autoparts.imp;

public interface ClazzImp {

    String getId();

    String getName();
}
