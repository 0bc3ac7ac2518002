/*
 * Drives video playback in a native ad's MediaViewVideoRenderer. Setup in a(Context, ...) builds
 * the sy helper c over the renderer and adds b and an sh overlay to the first mv child. It also
 * hands the container a callback that binds or unbinds an ad. Lifecycle overrides feed d(), which
 * calls c.a() or c.c() from renderer visibility, window focus and the flag j. The listener d
 * auto-starts playback when the flags k, l and o allow it. Visibility reports reach the optional
 * callback h only after the video view has inflated, a handoff held by the shared flags m and n.
 */
package com.facebook.ads.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.ads.MediaViewVideoRenderer;
import com.facebook.ads.NativeAd;
import com.facebook.ads.internal.settings.AdInternalSettings;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class hq extends ef implements dd {
    public static final String a = "hq";

    public sg b;
    public sy c;
    public sy.a d;
    public MediaViewVideoRenderer e;

    @Nullable
    public mv g;
    @Nullable
    public a h;
    public Context i;

    /**
     * Set in a_() and cleared in b(); d() requires it before calling c.a().
     */
    public boolean j;
    /**
     * Set through a(hq, boolean) and cleared on each bind and after each run of d.a(); while true,
     * d.a() auto-starts even when o is not ON.
     */
    public boolean k;
    /**
     * Set when d() finds the player PAUSED while stepping down, and cleared on bind and after
     * d.a(); while set, d.a() does not auto-start, so a paused video stays paused.
     */
    public boolean l;

    // Notifies the callback once the video view implementation has been inflated.
    public final qr.a f = new qr.a() {
        // n is set before forwarding so that later changes seen by the oe listener also reach h.
        // The value sent is the latest one stored in m, so a report that arrived before inflation
        // is not lost.
        @Override
        public void a() {
            hq.a(hq.this).set(true);
            if (hq.b(hq.this) != null) {
                hq.b(hq.this).a(hq.c(hq.this).get());
            }
        }
    };

    /**
     * Last visibility reported by the oe listener given to b; starts false.
     */
    public final AtomicBoolean m = new AtomicBoolean(false);

    // Set once the video view implementation has been inflated.
    public final AtomicBoolean n = new AtomicBoolean(false);

    /**
     * Copied from the ad's J() on bind and reset to DEFAULT on unbind; h(hq) reads it.
     */
    public ia o = ia.DEFAULT;

    public static AtomicBoolean a(hq controller) {
        return controller.n;
    }

    /**
     * Bind: clears k and l and stores the callback, which is null for child type 0. It hooks the
     * inflation listener f and passes b the value of nativeAd.E().a(), or null when E() is null,
     * with a listener that records visibility. It then copies J() into o and calls c.a().
     */
    public static void a(final hq controller, ht nativeAd, a callback) {
        controller.k = false;
        controller.l = false;
        controller.h = callback;

        qo videoView = controller.g;
        if (videoView != null) {
            ((qr) videoView.getVideoView()).setViewImplInflationListener(controller.f);
        }
        controller.b.a(
                nativeAd != null && nativeAd.E() != null ? nativeAd.E().a() : null,
                new oe() {
                    @Override
                    public void a(boolean visible) {
                        hq.c(controller).set(visible);
                        // Before inflation the value is only stored in m, for f to send later.
                        if (hq.a(controller).get() && hq.b(controller) != null) {
                            hq.b(controller).a(visible);
                        }
                    }
                });
        controller.o = nativeAd.J();
        controller.c.a();
    }

    /**
     * Forwards the reason to the mv child when setup found one.
     */
    public static void a(hq controller, qt reason) {
        qo videoView = controller.g;
        if (videoView != null) {
            videoView.a(reason);
        } else {
            AdInternalSettings.isDebugBuild();
        }
    }

    /**
     * This setter and b(hq, boolean) return the value they store.
     */
    public static boolean a(hq controller, boolean autoStarted) {
        controller.k = autoStarted;
        return autoStarted;
    }

    public static a b(hq controller) {
        return controller.h;
    }

    public static boolean b(hq controller, boolean paused) {
        controller.l = paused;
        return paused;
    }

    public static AtomicBoolean c(hq controller) {
        return controller.m;
    }

    /**
     * Calls c.a() only when the renderer is VISIBLE, j is set and the renderer has window focus.
     * Otherwise a PAUSED player is remembered in l before c.c(), so the next d.a() leaves it
     * paused.
     */
    private void d() {
        if (e.getVisibility() == View.VISIBLE &&
                j && e.hasWindowFocus()) {
            c.a();
        } else {
            if (g != null && g.getState() == sw.PAUSED) {
                l = true;
            }
            c.c();
        }
    }

    /**
     * Unbind: resetting o makes h(hq) false, and f is detached; k, l, m, n and h are left as they
     * are.
     */
    public static void d(hq controller) {
        controller.o = ia.DEFAULT;
        if (controller.g != null) {
            ((qr) controller.g.getVideoView()).setViewImplInflationListener(null);
        }
    }

    public static mv e(hq controller) {
        return controller.g;
    }

    public static boolean f(hq controller) {
        return controller.l;
    }

    public static boolean g(hq controller) {
        return controller.k;
    }

    /**
     * True only when an mv child is present, playback is not completed and o is ON; an ad whose
     * J() gave OFF auto-starts only when k is set.
     */
    public static boolean h(hq controller) {
        return controller.g != null &&
                controller.g.getState() != sw.PLAYBACK_COMPLETED &&
                controller.o == ia.ON;
    }

    /**
     * Registers with container.a() first. Child type 0 builds a callback that calls
     * container.a(0f) and binds with no visibility callback. Type 1 calls container.a(1.0f) and
     * binds with a b_2 that forwards visibility to the ad. Any other type throws before any field
     * of this object is set.
     */
    @Override public void a(Context context, MediaViewVideoRenderer videoRenderer, final di container, int childType) {
        ((ef) container.a()).a(this);
        hs callback;
        switch (childType) {
            case 0:
                callback = new hs() {
                    @Override
                    public void a() {
                        container.a(0f);
                    }

                    @Override
                    public void a(NativeAd media) {
                        hq.a(hq.this, (ht) media.getInternalNativeAd(), null);
                    }

                    @Override
                    public void b() {
                        hq.d(hq.this);
                    }
                };
                break;
            case 1:
                callback = new hs() {
                    @Override
                    public void a() {
                        container.a(1.0f);
                    }

                    @Override
                    public void a(NativeAd media) {
                        hq.a(hq.this, (ht) media.getInternalNativeAd(),
                                new b_2((ht) media.getInternalNativeAd()));
                    }

                    @Override
                    public void b() {
                        hq.d(hq.this);
                    }
                };
                break;
            default:
                throw new IllegalArgumentException("Invalid renderer child config.");
        }
        ((ek) container).a(callback);
        this.i = context;
        this.e = videoRenderer;
        b = new sg(this.i);

        // The first callback auto-starts when l is clear and either k or h(hq) allows it, then
        // clears both k and l so each flag covers one run. Both callbacks return early without an
        // mv child.
        d = new sy.a() {
            @Override
            public void a() {
                if (hq.e(hq.this) == null) { return; }
                if (!hq.f(hq.this) && (hq.g(hq.this) || hq.h(hq.this))) {
                    hq.a(hq.this, qt.AUTO_STARTED);
                }
                hq.a(hq.this, false);
                hq.b(hq.this, false);
            }

            @Override
            public void b() {
                if (hq.e(hq.this) == null) { return; }

                hq.e(hq.this).e();
            }
        };
        // c is built before the mv child search, with the arguments 50 and true as they stand.
        c = new sy(videoRenderer, 50, true,
                d);

        // Overlay padding is 2 units left and bottom and 25 top and right, each scaled by lg.b;
        // the overlay sits at the bottom-left of its parent.
        int padding = (int) (2 * lg.b);
        int overlayPaddingBottom = (int) (25 * lg.b);
        sh overlay = new sh(this.i);
        RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        overlayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        overlayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        overlay.setPadding(padding, overlayPaddingBottom, overlayPaddingBottom, padding);
        overlay.setLayoutParams(overlayLayoutParams);


        // Takes the first direct child of the renderer that is an mv; deeper descendants are not
        // searched.
        for (int i = 0; i < this.e.getChildCount(); i++) {
            View child = this.e.getChildAt(i);
            if (child instanceof mv) {
                g = (mv)child;
                break;
            }
        }
        if (g == null) {
            AdInternalSettings.isDebugBuild();
        } else {
            g.b(b);
            g.b(overlay);
        }
        // The callback runs last, once c and g are ready.
        c.a(0);
        c.b(250);
        callback.a();
    }

    /**
     * The visibility, focus, a_() and b() events each re-run d() after the superclass has handled
     * them.
     */
    @Override
    public void a(View view, int visibility) {
        super.a(view, visibility);
        d();
    }

    @Override
    public void a(boolean focused) {
        super.a(focused);
        d();
    }

    @Override
    public void a_() {
        super.a_();
        j = true;
        d();
    }

    @Override
    public void b() {
        super.b();
        j = false;
        d();
    }

    /**
     * The video view's own listener turns each ACTION_UP into g.a() and also consumes every event.
     */
    @Override
    public void c() {
        // Consume all touch events on the renderer.
        e.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        if (g != null) {
            g.getVideoView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (hq.e(hq.this) != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        hq.e(hq.this).a();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Forwards visibility to the ad as a(visible, false) through a weak reference, so it does
     * nothing once the ad has been collected.
     */
    public static class b_2 implements a {
        public WeakReference<ht> a;

        public b_2(ht ad) {
            this.a = new WeakReference<ht>(ad);
        }

        @Override public void a(boolean visible) {
            if (a.get() != null) {
                a.get().a(visible, false);
            }
        }
    }

    /**
     * Called by f and by the oe listener, and only after inflation.
     */
    public interface a {
        void a(boolean visible);
    }
}
