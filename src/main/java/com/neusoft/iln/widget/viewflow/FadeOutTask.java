package com.neusoft.iln.widget.viewflow;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

/**
 * A Async task, which counts up in steps of about one millisecond until the
 * indicator's fade out time is reached and then fades the indicator out.
 * 
 */
class FadeOutTask extends AsyncTask<Void, Void, Void> {

    /** Flag indicating if the Task is running */
    boolean running = true;

    /** Reference to the wrapped Indicator */
    final CircleFlowIndicator indicator;

    /** Counter */
    private int counter = 0;

    /**
     * Constructor
     * 
     * @param i
     *            the wrapped indicator
     */
    FadeOutTask(CircleFlowIndicator i) {
		super();
		this.indicator = i;
	}
    
    /**
     * Runs off the UI thread. Each pass sleeps about one millisecond, so fadeOutTime is roughly a
     * delay in milliseconds. The loop ends only when counter equals it exactly.
     */
    @Override
    protected Void doInBackground(Void... params) {
    	while (running) {
            try {
                Thread.sleep(1);
                counter++;
                if (counter == indicator.fadeOutTime) {
                    running = false;
                }
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the loop keeps counting.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * onPostExecute runs on the UI thread, which is where the view animation has to start.
     */
    @Override
    protected void onPostExecute(Void result) {
        fadeOut();
    }

    /**
     * Reset the Task <br>
     * sets counter to 0.
     */
    public void reset() {
        // Starting again from zero puts off the fade by another full fadeOutTime while the task is
        // still running.
        counter = 0;
    }

    /**
     * Starts the fade out animation on the CircleFlowIndicator
     */
    protected void fadeOut() {
    	indicator.animation = AnimationUtils.loadAnimation(indicator.getContext(),
                android.R.anim.fade_out);
    	indicator.animation.setAnimationListener(indicator.animationListener);
    	indicator.startAnimation(indicator.animation);
	}

}
