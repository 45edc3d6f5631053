/*
 * Implemented by models that can produce an HHVersionImp version model.
 */
package com.albetia.hhbaseutils.model;

import com.albetia.hhbaseutils.imp.HHVersionImp;

/**
 * 可以转换成版本信息的接口
 */
public interface HHVersionConvertImp {
	HHVersionImp convertToVersionModel();
}
