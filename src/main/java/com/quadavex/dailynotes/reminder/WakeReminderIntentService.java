/*
 * Holds one reference-counted partial wake lock, shared by all subclasses across the process, so
 * the device stays awake from acquireStaticLock until the service's work ends. onHandleIntent runs
 * the subclass's doReminderWork and then releases one hold in a finally block, so the release
 * happens even when the work throws.
 */
package com.quadavex.dailynotes.reminder;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Base of ReminderService and ReminderServiceCal. The receivers take the static partial wake lock
 * before starting the service; it is released when doReminderWork returns.
 */
public abstract class WakeReminderIntentService extends IntentService {

	abstract void doReminderWork(Intent intent);

	public static final String LOCK_NAME_STATIC = "com.quadavex.dailynotes.reminder.Static";
	private static PowerManager.WakeLock lockStatic = null;

	public static void acquireStaticLock(Context context) {
		getLock(context).acquire();
	}

	/**
	 * Synchronized so that two first callers cannot create two separate locks.
	 */
	synchronized private static PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
			lockStatic.setReferenceCounted(true);
		}
		return (lockStatic);
	}

	public WakeReminderIntentService(String name) {
		super(name);
	}

	@Override
	final protected void onHandleIntent(Intent intent) {
		try {
			doReminderWork(intent);
		} finally {
			if (getLock(this).isHeld()) {
				getLock(this).release();
			}
		}
	}
}
