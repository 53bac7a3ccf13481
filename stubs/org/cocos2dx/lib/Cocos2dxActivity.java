// Stand-in for the Cocos2d-x engine's host activity: it shows a Cocos2dxGLSurfaceView, focused, and runs no engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    protected void setEnableVirtualButton(boolean value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
        setContentView(view);
        view.requestFocus();
    }
}
