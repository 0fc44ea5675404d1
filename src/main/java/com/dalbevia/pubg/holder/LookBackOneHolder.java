/*
 * Holds a MatchData row but builds no view: initView returns null and FillView does nothing.
 */
package com.dalbevia.pubg.holder;

import android.view.View;

import com.dalbevia.pubg.base.BaseHolder;
import com.dalbevia.pubg.bean.MatchData;

public class LookBackOneHolder extends BaseHolder<MatchData> {
	@Override
	public View initView() {
		return null;
	}

	@Override
	public void FillView() {
	}
}
