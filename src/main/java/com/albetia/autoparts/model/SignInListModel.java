package com.albetia.autoparts.model;

/**
 * 签到记录：与积分明细 MyPointsListModel 相同
 */
public class SignInListModel extends MyPointsListModel {
}
