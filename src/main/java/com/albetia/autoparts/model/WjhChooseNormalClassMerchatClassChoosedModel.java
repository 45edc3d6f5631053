/*
 * Holds one already-selected merchant class as an id and name, both Strings with plain accessors.
 * It is the element type of the selected list in the class-choice wrapper.
 */
package com.albetia.autoparts.model;

public class WjhChooseNormalClassMerchatClassChoosedModel
{
    private String merchant_class_id;
    private String merchant_class_name;

    public String getMerchant_class_id()
    {
        return merchant_class_id;
    }

    public void setMerchant_class_id(String merchant_class_id)
    {
        this.merchant_class_id = merchant_class_id;
    }

    public String getMerchant_class_name()
    {
        return merchant_class_name;
    }

    public void setMerchant_class_name(String merchant_class_name)
    {
        this.merchant_class_name = merchant_class_name;
    }
}
