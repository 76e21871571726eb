/*
 * Delivers queued posts to subscribers from one executor task at a time. enqueue adds a
 * PendingPost and schedules this runner only when running is false. run then hands posts one by
 * one to invokeSubscriber, and stops once the queue is still empty after a timed wait, so the next
 * enqueue starts a fresh runner.
 */
package eventbus.async;

import java.util.logging.Level;

public final class BackgroundEventPoster implements Runnable, Poster {
    public final EventBus eventBus;
    public final PostQueue queue = new PostQueue();
    /**
     * True from the enqueue that schedules a runner until that runner exits; it is set and cleared
     * under this object's lock.
     */
    public volatile boolean running;

    public BackgroundEventPoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override // eventbus.async.Poster
    public void enqueue(EventClass cls, Object obj) {
        PendingPost pendingPost = PendingPost.obtain(cls, obj);
        synchronized (this) {
            this.queue.add(pendingPost);
            if (!this.running) {
                this.running = true;
                this.eventBus.executor.execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                PendingPost pendingPost;
                // Wait up to a second for a post before checking whether to stop.
                synchronized (this.queue) {
                    if (this.queue.head == null) {
                        this.queue.wait(1000);
                    }
                    pendingPost = this.queue.poll();
                }
                // The second poll holds the same lock as enqueue, so a post added after the timed
                // wait is either taken here or seen by an enqueue that finds running false and
                // schedules a new runner.
                if (pendingPost == null) {
                    synchronized (this) {
                        pendingPost = this.queue.poll();
                        if (pendingPost == null) {
                            this.running = false;
                            return;
                        }
                    }
                }
                this.eventBus.invokeSubscriber(pendingPost);
            }
        } catch (InterruptedException e) {
            this.eventBus.getLogger().log(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            // Clearing running here as well means that after an interrupt, the next enqueue
            // schedules a new runner.
            this.running = false;
        }
    }
}
