/*
 * Stand-in for the Android-PickerView library (com.contrarywind.interfaces), which no registry serves: an item
 * of an options picker that names the text its column shows. Items that do not implement it show toString().
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
