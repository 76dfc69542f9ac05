package com.oblatia.period.base.activity;

import io.reactivex.aa;

public interface LifecycleProvider {
	public aa bindUntilEvent(Integer event);
}
