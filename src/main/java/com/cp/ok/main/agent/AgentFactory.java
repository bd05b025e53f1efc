/*
 * Hands out one shared Agent whose methods pass each screen's resume and pause on to MobclickAgent
 * for session analytics.
 */
package com.cp.ok.main.agent;

import android.content.Context;

import com.mobclick.android.MobclickAgent;

public class AgentFactory {
	private static final Agent agent = new Agent();

	public static Agent getAgent() {
		return agent;
	}

	public static class Agent {
		public void onResume(Context ctx) {
			MobclickAgent.onResume(ctx);
		}

		public void onPause(Context ctx) {
			MobclickAgent.onPause(ctx);
		}
	}
}
