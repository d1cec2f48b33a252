package app.community.base;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import c.f.a.e_2;
import c.f.a.f;

import com.app.huochewang.community.fast.R;

import java.lang.ref.WeakReference;

// 社区模块悬浮界面

public abstract class BaseFloatingActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置悬浮视图图标资源ID
        f.a().d = R.drawable.vector_kf;

        // 悬浮视图尚未创建时创建它，并加入当前容器
        f manager = f.a();
        // The null check and the assignment run under one lock on f.a(), so onCreate calls that
        // hold it create the view at most once.
        synchronized (manager) {
            if (manager.b == null) {
                c.f.a.a_2 floatingView = new c.f.a.a_2(getApplicationContext(), R.layout.en_floating_view);
                manager.b = floatingView;
                floatingView.setLayoutParams(manager.e);
                floatingView.setIconImage(manager.d);
                if (manager.c() != null) {
                    manager.c().addView(floatingView);
                }
            }
        }

        // 悬浮视图放在右下角
        f layoutManager = f.a();
        FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lay.gravity = Gravity.BOTTOM | Gravity.END;
        // Margins are in pixels: left 13, bottom 300. Top and right reuse the values of the new
        // params, which are 0.
        lay.setMargins(13, lay.topMargin, lay.rightMargin, 300);
        layoutManager.e = lay;
        FrameLayout shownView = layoutManager.b;
        if (shownView != null) {
            shownView.setLayoutParams(lay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在主线程中移除悬浮视图
        f manager = f.a();
        // Posted to the main looper, so the removal runs after onDestroy has returned.
        new Handler(Looper.getMainLooper()).post(new e_2(manager));
    }

    @Override
    public void onStart() {
        super.onStart();
        // 将悬浮视图移到当前界面的容器中
        f manager = f.a();
        FrameLayout container = manager.b(this);
        if (container != null) {
            FrameLayout floatingView = manager.b;
            if (floatingView != null) {
                // Already attached to this container, so nothing moves.
                if (floatingView.getParent() == container) {
                    return;
                }
                // A view can have only one parent. addView throws IllegalStateException if the old
                // parent is not removed first.
                if (manager.b.getParent() != null) {
                    ((ViewGroup) manager.b.getParent()).removeView(manager.b);
                }
                // Held weakly, so this reference does not keep the container from being collected.
                manager.c = new WeakReference<>(container);
                container.addView(manager.b);
                return;
            }
        }
        // Reached when the container or the view is null. The container stored here may itself be
        // null.
        manager.c = new WeakReference<>(container);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 从当前界面的容器中移除悬浮视图
        f manager = f.a();
        FrameLayout container = manager.b(this);
        View floatingView = manager.b;
        if (floatingView != null && container != null) {
            if (floatingView.isAttachedToWindow()) {
                container.removeView(manager.b);
            }
        }
        // Cleared only if it still points here. The next activity's onStart runs before this
        // onStop, and its container must not be dropped.
        if (manager.c() == container) {
            manager.c = null;
        }
    }
}
