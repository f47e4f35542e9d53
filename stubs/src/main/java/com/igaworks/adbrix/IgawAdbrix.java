// Stand-in for the IGAWorks (adbrix) ad-tracking SDK's IgawAdbrix, which no registry serves: logs the call, sends nothing.
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {
    public static void firstTimeExperience(String name) {
        Log.d("IgawAdbrix", "firstTimeExperience " + name);
    }

    public static void retention(String name) {
        Log.d("IgawAdbrix", "retention " + name);
    }
}
