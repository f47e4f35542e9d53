// Stand-in for the IGAWorks (adbrix) ad-tracking SDK's IgawCommon, which no registry serves: logs the call, sends nothing.
package com.igaworks;

import android.app.Application;
import android.util.Log;

public class IgawCommon {
    public static void autoSessionTracking(Application app) {
        Log.d("IgawCommon", "autoSessionTracking");
    }
}
