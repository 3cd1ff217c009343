/*
 * Empty QDActivity subclass that adds no behaviour of its own.
 */
package com.lorvelix.ui.activity;

public class BasePickerAlbumActivity extends QDActivity {
}
