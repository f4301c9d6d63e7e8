// Stand-in for the cocos2d-x engine's GL view (org.cocos2dx.lib): a plain view, no renderer here.
// Pausing stops its drawing, resuming starts it again.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private Cocos2dxEditText mTextField;

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextField(Cocos2dxEditText textField) {
        mTextField = textField;
    }

    /**
     * Only flips willNotDraw, with no render thread to pause.
     */
    public void onPause() {
        setWillNotDraw(true);
    }

    public void onResume() {
        setWillNotDraw(false);
    }
}
