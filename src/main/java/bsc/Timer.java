package bsc;

import java.util.Vector;

/**
 * Timer class to generate action event, which initiates after a certain delay
 * if they are repeating, they might repeat the action periodically.
 */
public class Timer {
	
	/**
	 * List of the listeners to be processed by this timer
	 */
	private Vector listeners = new Vector();
	
	/**
	 * action command to be processed when the timer is fired
	 */
	private String actionCommand = null;
	
	/**
	 * flag to allow repeattion of the timer
	 */
	private boolean repeat = false;
	
	/**
	 * delay between the timer shall be triggered
	 */
	private long delay = 1000;
	
	/**
	 * flag to indicate, that the timer shall be terminated
	 */
	private volatile boolean terminated = false;
	
	/**
	 * thread to run this timer in
	 */
	private Thread thread = null;
	
	/**
	 * Constructor of the class
	 */
	public Timer() {
		super();
	}
	
	/**
	 * Method for the addition of action listeners
	 * @param l ActionListener to be added to the timer
	 */
	public void addActionListener(final ActionListener l) {
		listeners.addElement(l);
	}
	
	/**
	 * REmove of a certain ActionListener from the list of the ActionListeners
	 * of this timer
	 * @param l ActionListener to be removed from this timer
	 */
	public void removeActionListener(final ActionListener l) {
		listeners.removeElement(l);
	}
	
	/**
	 * defines the action command to be fired when the timer is triggered
	 * @param command String containing the action command
	 */
	public void setActionCommand(final String command) {
		actionCommand = command;
	}
	
	/**
	 * used to determine if the timer repeats itself
	 * @return boolean indicating the repetition of the Timer
	 */
	public boolean isRepeats() {
		return repeat;
	}
	
	/**
	 * defines if the Timer repeats itselfs
	 * @param repeat Boolean indicating if the timer repeats itself
	 */
	public void setRepeat(final boolean repeat) {
		this.repeat = repeat;
	}
	
	/**
	 * defines the delay before the next event will be fired
	 * @param delay Long Value indicating the delay
	 */
	public void setDelay(final long delay) {
		this.delay = delay;
	}
	
	/**
	 * Command to stop the timer
	 */
	public void stop() {
		// Nothing to stop if the timer was never started or is already stopped.
		if (thread == null)
			return;
		
		// The worker checks this flag between 10 ms sleeps and before firing, so it exits within
		// about one sleep unless a listener call is still running.
		terminated = true;
		
		// wait until the thread stops
		while (thread.isAlive()) {
			// Must not be called from a listener, which runs on the worker thread: isAlive would
			// then stay true and this loop would never end.
			Thread.yield();
		}
		
		thread = null;
	}
	
	/**
	 * start the timer
	 */
	public void start() {
		// Only one worker runs at a time: a running one is stopped before the new one starts.
		if (thread != null)
			stop();
		
		// Cleared before the new thread starts, otherwise it would exit at once.
		terminated = false;
		thread = new Thread(getRunnable());
		thread.start();
	}
	
	/**
	 * restart the timer
	 */
	public void restart() {
		start();
	}
	
	/**
	 * initiates the actionPerformed event and handle it on all listeners
	 */
	private void fireActionPerformed() {
		// A copy, so that a listener removed meanwhile on another thread cannot shorten the list.
		Object[] current;
		synchronized (listeners) {
			current = new Object[listeners.size()];
			listeners.copyInto(current);
		}
		for (int i = 0x00; i < current.length; i++) {
			// The list is untyped, so each entry is type-checked before the call.
			if (current[i] instanceof ActionListener) {
				ActionListener actionListener = (ActionListener) current[i];
				actionListener.actionPerformed(actionCommand);
			}
		}
	}
	
	/**
	 * generate a runnable instance which waits for the delay and fires the
	 * action event, repeatedly if the timer repeats
	 * @return runnable
	 */
	private Runnable getRunnable() {
		return new Runnable() {
			
			/*
			 * (non-Javadoc)
			 * @see java.lang.Runnable#run()
			 */
			public void run() {
				// Runs at least one cycle; repeat is read after each fire, so clearing it lets the
				// current cycle finish and then ends the thread.
				do {
					
					// store the current time for caluclation of the delay
					long startTime = System.currentTimeMillis();
					
					// wait until the delay time is elapsed
					while (!terminated && ((startTime + delay) > System.currentTimeMillis())) {
						try {
							
							// Polls every 10 ms; delay, in milliseconds, is re-read on each pass,
							// so setDelay also changes a wait already in progress.
							Thread.sleep(0x0A);
							
						} catch (Throwable t){
							
							// ignore all throwables (even interruptes exceptions)
						}
					}
					
					// if the thread is terminated, end the thread
					if (terminated)
						return;
					// Listeners run on the timer thread, not on the thread that called start.
					fireActionPerformed();
					
				} while (repeat);
			}
		};
	}

}
