// Stand-in for the game's render system, not the real class: a queue of calls for the render
// thread.
package com.mojang.blaze3d.systems;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class RenderSystem {
    private static final Queue<Runnable> CALLS = new ConcurrentLinkedQueue<>();

    public static void recordRenderCall(Runnable call) {
        CALLS.add(call);
    }

    /** The host runs the queued calls, in order, before each frame. */
    public static void runRenderCalls() {
        for (Runnable call; (call = CALLS.poll()) != null; ) call.run();
    }
}
