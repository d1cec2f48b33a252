/*
 * Keeps one floating icon view, held by the FloatingView.get() singleton, on whichever activity
 * extending this class is in front. onCreate creates the view once and pins it to the bottom end
 * of its container. onStart moves it into this activity's content root, and onStop takes it out
 * and forgets the container if that container is still this activity's root. mEnFloatingView,
 * mContainer and mLayoutParams on the singleton are shared by every such activity, so the
 * lifecycle order of two activities decides where the view ends up.
 */
package app.community.base;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.imuxuan.floatingview.EnFloatingView;
import com.imuxuan.floatingview.FloatingView;
import com.imuxuan.floatingview.FloatingViewRemover;

import com.app.huochewang.community.fast.R;

import java.lang.ref.WeakReference;

// 社区模块悬浮界面

public abstract class BaseFloatingActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置悬浮视图图标资源ID
        FloatingView.get().mIconRes = R.drawable.vector_kf;

        // 悬浮视图尚未创建时创建它，并加入当前容器
        FloatingView manager = FloatingView.get();
        // The null check and the assignment run under one lock on FloatingView.get(), so onCreate calls that
        // hold it create the view at most once.
        synchronized (manager) {
            if (manager.mEnFloatingView == null) {
                EnFloatingView floatingView = new EnFloatingView(getApplicationContext(), R.layout.en_floating_view);
                manager.mEnFloatingView = floatingView;
                floatingView.setLayoutParams(manager.mLayoutParams);
                floatingView.setIconImage(manager.mIconRes);
                // Until some onStart has recorded a container there is nowhere to add the view;
                // onStart attaches it later.
                if (manager.getContainer() != null) {
                    manager.getContainer().addView(floatingView);
                }
            }
        }

        // 悬浮视图放在右下角
        FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lay.gravity = Gravity.BOTTOM | Gravity.END;
        // setMargins takes pixels in left, top, right, bottom order: 13 on the left, top and right
        // kept at the new params' 0, and 300 at the bottom.
        lay.setMargins(13, lay.topMargin, lay.rightMargin, 300);
        // These params replace the ones just given to a newly made view, and they also reposition
        // a view made by an earlier activity.
        manager.mLayoutParams = lay;
        FrameLayout shownView = manager.mEnFloatingView;
        if (shownView != null) {
            shownView.setLayoutParams(lay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在主线程中移除悬浮视图
        FloatingView manager = FloatingView.get();
        // Removal is posted to the main looper rather than done in place, so it runs after
        // onDestroy returns.
        new Handler(Looper.getMainLooper()).post(new FloatingViewRemover(manager));
    }

    @Override
    public void onStart() {
        super.onStart();
        // 将悬浮视图移到当前界面的容器中
        FloatingView manager = FloatingView.get();
        FrameLayout container = manager.getActivityRoot(this);
        if (container != null) {
            FrameLayout floatingView = manager.mEnFloatingView;
            if (floatingView != null) {
                // The view is already in this root, so return to avoid adding it twice.
                if (floatingView.getParent() == container) {
                    return;
                }
                // A view can have only one parent, so it is detached from the previous root first;
                // addView would throw otherwise.
                if (manager.mEnFloatingView.getParent() != null) {
                    ((ViewGroup) manager.mEnFloatingView.getParent()).removeView(manager.mEnFloatingView);
                }
                manager.mContainer = new WeakReference<>(container);
                container.addView(manager.mEnFloatingView);
                return;
            }
        }
        // Reached when there is no root or no floating view yet. The root, possibly null, is still
        // recorded.
        manager.mContainer = new WeakReference<>(container);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 从当前界面的容器中移除悬浮视图
        FloatingView manager = FloatingView.get();
        FrameLayout container = manager.getActivityRoot(this);
        View floatingView = manager.mEnFloatingView;
        if (floatingView != null && container != null) {
            if (floatingView.isAttachedToWindow()) {
                container.removeView(manager.mEnFloatingView);
            }
        }
        // Clears the container only if it is still this activity's root, so a root that another
        // activity already claimed in its own onStart stays set.
        if (manager.getContainer() == container) {
            manager.mContainer = null;
        }
    }
}
