/*
 * Runs each post as its own executor task: enqueue adds one PendingPost and schedules one run, and
 * each run takes one post from the queue and passes it to invokeSubscriber.
 */
package eventbus.async;

public final class QueuedEventPoster implements Runnable, Poster {
    public final EventBus eventBus;
    public final PostQueue queue = new PostQueue();

    public QueuedEventPoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override // eventbus.async.Poster
    public void enqueue(EventClass cls, Object obj) {
        this.queue.add(PendingPost.obtain(cls, obj));
        this.eventBus.executor.execute(this);
    }

    @Override
    public void run() {
        PendingPost poll = this.queue.poll();
        if (poll != null) {
            this.eventBus.invokeSubscriber(poll);
            return;
        }
        // Reached only when a run finds the queue empty, meaning runs have outnumbered added
        // posts.
        throw new IllegalStateException("No pending post available");
    }
}
