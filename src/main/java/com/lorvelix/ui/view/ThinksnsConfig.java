package com.lorvelix.ui.view;

import com.lorvelix.campus.CampusUrls;

/**
 * The address of the server that serves the app's help pages; a page's path from Constant
 * follows it.
 */
public class ThinksnsConfig {

    public static String getDomain() {
        return CampusUrls.getHomeUrl();
    }
}
