/*
 * Runnable that defers opening a link: when run, it hands the stored package name, URL and
 * in-application flag, with the service's app context, to Utils.openLinkInApplication.
 */
package com.eldedex.android.services;

import com.eldedex.android.utils.Utils;

class OpenLinkTask
    implements Runnable
{
    final UIService service;
    final String packageName;
    final boolean inApplication;
    final String url;

    OpenLinkTask(UIService uIService, String s, String s1, boolean flag)
    {
        service = uIService;
        packageName = s;
        url = s1;
        inApplication = flag;
    }

    public void run()
    {
        Utils.openLinkInApplication(service.appContext, packageName, url, inApplication);
    }
}
