package com.albetia.autoparts.model;

/**
 * 积分商品的图片：与 GalleryModel 相同
 */
public class MallGoodsGrallyModel extends GalleryModel {
}
