/*
 * Base for scheduler jobs: run wraps execute so that a thrown exception becomes a broadcast
 * instead of reaching the scheduler thread. message builds every intent a job sends, and those
 * intents carry the message name in extra m.
 */
package ir.talriza.core.scheduler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * A job made from a Context and its parameters. It reports by broadcasts whose action is the
 * "j_l_i" parameter; an exception that stops it is reported as "m_e".
 */
public abstract class RunnableJob implements Runnable {

    protected final Context context;
    protected final Map<String, Object> parameters;

    public RunnableJob(Context context, Map<String, Object> parameters) {
        this.context = context;
        this.parameters = parameters;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            // Only Exception is caught; an Error still escapes to the scheduler thread.
            context.sendBroadcast(message("m_e").putExtra("data", e));
        }
    }

    protected abstract void execute() throws Exception;

    /**
     * A message for the ad that scheduled this job, kept inside this app.
     */
    protected Intent message(String message) {
        return new Intent((String) parameters.get("j_l_i"))
                .setPackage(context.getPackageName())
                .putExtra("m", message);
    }
}
