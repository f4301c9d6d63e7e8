// Stand-in for the cocos2d-x engine's activity (org.cocos2dx.lib): the engine is not part of this repo.
// A plain Activity that keeps the package name the engine would read its assets from.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    private static String s_strPackageName = "";

    protected void setPackageName(String packageName) {
        s_strPackageName = packageName;
    }
}
