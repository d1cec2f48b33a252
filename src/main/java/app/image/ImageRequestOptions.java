package app.image;

import c.c.a.g;
import c.c.a.u.i;
import c.c.a.u.m;
import c.c.a.u.o.x;
import c.c.a.u.q.c.r;

/**
 * Each chaining method is overridden only to return this subclass type, so chained calls keep
 * ImageRequestOptions. If a super call returns another type, the cast throws ClassCastException.
 */
public final class ImageRequestOptions extends c.c.a.y.d_2 implements Cloneable {

    @Override
    public c.c.a.y.a_2 a(c.c.a.y.a_2 options) {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public c.c.a.y.a_2 b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public Object clone() {
        // clone and d_4 share one implementation, so both give the same result.
        return (ImageRequestOptions) super.d_4();
    }

    @Override
    public c.c.a.y.a_2 d_4() {
        return (ImageRequestOptions) super.d_4();
    }

    @Override
    public c.c.a.y.a_2 e(Class resourceClass) {
        return (ImageRequestOptions) super.e(resourceClass);
    }

    @Override
    public c.c.a.y.a_2 f(x strategy) {
        return (ImageRequestOptions) super.f(strategy);
    }

    @Override
    public c.c.a.y.a_2 h(r downsample) {
        return (ImageRequestOptions) super.h(downsample);
    }

    @Override
    public c.c.a.y.a_2 j() {
        // Unlike the other methods, this sets u on this instance and returns it without calling
        // super.
        u = true;
        return this;
    }

    @Override
    public c.c.a.y.a_2 k() {
        return (ImageRequestOptions) super.k();
    }

    @Override
    public c.c.a.y.a_2 l() {
        return (ImageRequestOptions) super.l();
    }

    @Override
    public c.c.a.y.a_2 m() {
        return (ImageRequestOptions) super.m();
    }

    @Override
    public c.c.a.y.a_2 o(int width, int height) {
        return (ImageRequestOptions) super.o(width, height);
    }

    @Override
    public c.c.a.y.a_2 p(int value) {
        return (ImageRequestOptions) super.p(value);
    }

    @Override
    public c.c.a.y.a_2 q(g priority) {
        return (ImageRequestOptions) super.q(priority);
    }

    @Override
    public c.c.a.y.a_2 s(i option, Object value) {
        return (ImageRequestOptions) super.s(option, value);
    }

    @Override
    public c.c.a.y.a_2 t(c.c.a.u.f key) {
        return (ImageRequestOptions) super.t(key);
    }

    @Override
    public c.c.a.y.a_2 u(boolean flag) {
        return (ImageRequestOptions) super.u(flag);
    }

    @Override
    public c.c.a.y.a_2 v(m transformation) {
        // Goes through w with true instead of calling super.v.
        return (ImageRequestOptions) w(transformation, true);
    }

    @Override
    public c.c.a.y.a_2 z(boolean flag) {
        return (ImageRequestOptions) super.z(flag);
    }

    /**
     * Public entry that ImageRequestManager uses to merge plain options into a new instance of
     * this type.
     */
    public ImageRequestOptions applyOptions(c.c.a.y.a_2<?> options) {
        return (ImageRequestOptions) super.a(options);
    }
    
}
