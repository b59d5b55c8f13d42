// Stand-in for ParallaxBackLayout's com.github.anzewei.parallaxbacklayout.ParallaxHelper (the library is not
// served here): the activity callbacks the application registers for swipe-back. The stand-in adds no swipe-back
// layout, so the activities look and behave as without it.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ParallaxHelper implements Application.ActivityLifecycleCallbacks {

    private static ParallaxHelper instance;

    public static synchronized ParallaxHelper getInstance() {
        if (instance == null) instance = new ParallaxHelper();
        return instance;
    }

    private ParallaxHelper() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
