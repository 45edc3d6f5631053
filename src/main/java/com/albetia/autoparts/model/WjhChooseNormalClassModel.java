/*
 * Wraps the merchant class choice data: the full top-level class tree and the list of classes
 * already selected. Both lists start null and are returned as stored.
 */
package com.albetia.autoparts.model;

import java.util.ArrayList;

public class WjhChooseNormalClassModel
{
    /**
     * Both fields are package-private. The capital L in merchant_class_List carries into its
     * getter and setter names.
     */
    ArrayList<WjhChooseNormalClassMerchatClassListModel> merchant_class_List;
    ArrayList<WjhChooseNormalClassMerchatClassChoosedModel> merchant_class_selected_list;

    public ArrayList<WjhChooseNormalClassMerchatClassListModel> getMerchant_class_List()
    {
        return merchant_class_List;
    }

    public void setMerchant_class_List(ArrayList<WjhChooseNormalClassMerchatClassListModel> merchant_class_List)
    {
        this.merchant_class_List = merchant_class_List;
    }

    public ArrayList<WjhChooseNormalClassMerchatClassChoosedModel> getMerchant_class_selected_list()
    {
        return merchant_class_selected_list;
    }

    public void setMerchant_class_selected_list(ArrayList<WjhChooseNormalClassMerchatClassChoosedModel> merchant_class_selected_list)
    {
        this.merchant_class_selected_list = merchant_class_selected_list;
    }
}
