package com.albetia.hhbaseutils.model;

/**
 * 以数组参数上传的模型的基类：子类的每个字段是一对名称/值，
 * HHWebDataUtils 把列表第 i 个元素的字段 name 发送为 key[i][name]=value
 */
public abstract class HHAbsNameValueModel {
}
