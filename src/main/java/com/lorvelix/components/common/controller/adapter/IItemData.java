/*
 * Lets a list item report its data type as an integer.
 */
package com.lorvelix.components.common.controller.adapter;

public interface IItemData {
    int getDataType();
}
