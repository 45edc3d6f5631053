/*
 * Parameterless callback whose one method is productOrder.
 */
package com.albetia.autoparts.imp;

public interface ProductOrderImp {

    void productOrder();
}
