/*
 * Holds a link, a target package and an openNew flag so that opening the link in that application
 * through Utils.openLinkInApplication can be posted to run later.
 */
package com.eldedex.android.services;

import com.eldedex.android.utils.Utils;

class OpenLinkTask
    implements Runnable
{
    final UIService service;
    final String link;
    final boolean openNew;
    final String packageName;

    OpenLinkTask(UIService service, String link, String packageName, boolean openNew)
    {
        this.service = service;
        this.link = link;
        this.packageName = packageName;
        this.openNew = openNew;
    }

    public void run()
    {
        Utils.openLinkInApplication(service.appContext, link, packageName, openNew);
    }
}
