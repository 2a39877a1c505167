/*
 * Lets a test run an engine answer alongside itself and collect its outcome later.
 */
package im.zego.zegoexpress.internal;

/**
 * Runs one answer of the engine on a thread of its own, as the native engine does, and returns
 * once that thread has finished or waits for a lock. join() then waits for it and rethrows what it
 * threw.
 */
final class EngineThread {
    private final Thread thread;
    private volatile Throwable thrown;

    EngineThread(Runnable answer) {
        thread = new Thread(() -> {
            try {
                answer.run();
            } catch (Throwable t) {
                thrown = t;
            }
        });
        thread.start();
        // Only BLOCKED, a wait to enter a synchronized block or method, ends the loop early; a
        // thread parked on a java.util.concurrent lock, sleeping or in wait() is WAITING or
        // TIMED_WAITING, and the loop keeps yielding.
        while (thread.isAlive() && thread.getState() != Thread.State.BLOCKED) {
            Thread.yield();
        }
    }

    void join() throws Throwable {
        thread.join();
        if (thrown != null) {
            throw thrown;
        }
    }
}
