/*
 * Chart series that takes Date x values by storing their epoch milliseconds, and reports a fixed
 * padding of 1.0 for any range.
 */
package com.cyradex.smartapps.util;

import java.util.Date;

import org.achartengine.model.XYSeries;

public class MyTimeSeries extends XYSeries
{
	public MyTimeSeries(String title) {
		super(title);
	}

	public MyTimeSeries(String title, int scaleNumber) {
		super(title, scaleNumber);
	}

    public synchronized void add(Date x, double y) {
        super.add(x.getTime(), y);
    }
	
	protected double getPadding(double range) {
		return 1.0;
	}
}
