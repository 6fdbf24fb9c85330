// Stand-in for NineOldAndroids' Animator (com.nineoldandroids.animation.Animator), under the name the
// SDK's loading indicators call: a() starts, b() cancels, c() ends, f() tells whether it runs; the
// platform animator it wraps does the work.
package com.nineoldandroids.a;

public class a_2 {
    private final android.animation.Animator animator;

    public a_2(android.animation.Animator animator) {
        this.animator = animator;
    }

    public void a() {
        animator.start();
    }

    public void b() {
        animator.cancel();
    }

    public void c() {
        animator.end();
    }

    public boolean f() {
        return animator.isRunning();
    }
}
