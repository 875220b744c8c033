/*
 * Runnable that, when run, forwards a task's code, data and extra to the owner's handler along
 * with the owner's target.
 */
package unnamed;

public final class DispatchTask implements Runnable {

    public final OwnerHolder owner;
    public final TaskData task;

    public DispatchTask(OwnerHolder owner, TaskData task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        owner.handler.onTaskResult(OwnerHolder.getTarget(owner), task.getCode(), task.getData(), task.getExtra());
    }

}
