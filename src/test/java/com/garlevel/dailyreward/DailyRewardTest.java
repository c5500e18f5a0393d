/*
 * The NtpResponder subclass answers with the wall clock plus clockOffset, so raising the offset by
 * a day makes the time server report the next day without changing the JVM clock. The listener
 * puts -1 or a reward count into a blocking queue, which the tests poll with a timeout because the
 * checker answers from another thread. Each GameHost start is expected to move
 * GameStateController.dailyRewardDay forward, and waitForRewardDay polls for that.
 */
package com.garlevel.dailyreward;

import static org.junit.Assert.assertEquals;

import com.garlevel.GameHost;
import com.garlevel.frontlinesoldier.FrontlineSoldierMidlet;
import com.garlevel.frontlinesoldier.GameStateController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import timeserver.NtpResponder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The daily reward asks the time server (here a local NtpResponder, named time-a.nist.gov by the
 * test hosts file) and rewards each new day once.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * The server reads this on every answer, so changing it mid-test shifts every later answer.
	 */
	private long clockOffset = 0;
	private NtpResponder server;
	private final BlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();

	/**
	 * -1 in the queue marks onNoReward, apart from any reward count.
	 */
	private final DailyRewardListener recorder = new DailyRewardListener() {
		public void onNoReward() {
			results.add(-1);
		}

		public void onReward(int rewardCount) {
			results.add(rewardCount);
		}
	};

	@Before
	public void startTimeServer() throws Exception {
		server = new NtpResponder(0) {
			@Override
			protected long currentTime() {
				return System.currentTimeMillis() + clockOffset;
			}
		};
		server.start();
		System.setProperty("ntp.port", "" + server.getPort());
	}

	@After
	public void stopTimeServer() {
		server.close();
	}

	@Test
	public void firstLaunchRewardsDayOneThenOnlyANewDayRewardsAgain() throws Exception {
		// Resetting the static day makes the first start count as day 1.
		GameStateController.dailyRewardDay = 0;
		FrontlineSoldierMidlet activity = new GameHost().activity;
		waitForRewardDay(1);

		// The start has already rewarded today, so a second check on the same day must report no
		// reward.
		new DailyRewardChecker().start(recorder, activity, true);
		assertEquals(Integer.valueOf(-1), results.poll(20, TimeUnit.SECONDS));

		// With the server a day ahead, a new start reaches day 2, and a check straight after it
		// again finds nothing new.
		clockOffset = DAY;
		new GameHost();
		waitForRewardDay(2);

		new DailyRewardChecker().start(recorder, activity, true);
		assertEquals(Integer.valueOf(-1), results.poll(20, TimeUnit.SECONDS));
	}

	/**
	 * Polls up to 200 times at 50 ms intervals, about 10 seconds, then asserts so that a timeout
	 * reports the day actually reached.
	 */
	private void waitForRewardDay(int day) throws InterruptedException {
		for (int i = 0; i < 200 && GameStateController.dailyRewardDay != day; i++) {
			Thread.sleep(50);
		}
		assertEquals(day, GameStateController.dailyRewardDay);
	}

	@Test
	public void noAnswerFromTheTimeServerGivesNoReward() throws Exception {
		// The server is closed before the game starts, so no time answer ever comes; the check
		// must still report no reward within 30 seconds.
		server.close();
		FrontlineSoldierMidlet activity = new GameHost().activity;
		activity.dailyRewardChecker.start(recorder, activity, true);
		assertEquals(Integer.valueOf(-1), results.poll(30, TimeUnit.SECONDS));
	}
}
